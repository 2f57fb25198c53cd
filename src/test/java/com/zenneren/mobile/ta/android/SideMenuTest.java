/*
 * Checks the map screen's side menu and alerts panel against the class's TrafficServer. rows()
 * reads the titles of menu entries through the adapter, and tap() clicks an entry by its title.
 * The first test checks the enabled entries, the alert count badge, the alerts panel marking
 * alerts read, and the screens that entries open. The second signs in, checks the user's name in
 * the menu header and checks that logout clears the token.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map screen's side menu and alerts panel against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        loadServedConfig(server);
    }

    /**
     * Only MenuEntry items are counted, so header and other rows are left out of the titles.
     */
    static List<String> rows(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getItemAtPosition(i) instanceof MainActivity.MenuEntry) {
                titles.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_menu_name)).getText().toString());
            }
        }
        return titles;
    }

    static void tap(ListView menu, String title) {
        // Adds the header count to the title's index among entries. This is right only while
        // entries follow the headers with nothing in between, and a missing title gives index -1,
        // which points at the wrong row.
        int position = menu.getHeaderViewsCount() + rows(menu).indexOf(title);
        menu.performItemClick(null, position, position);
    }

    @Test
    public void menuListsTheEnabledEntriesWhichOpenTheirScreensAndTheAlertsPanel() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.iv_menu_button).performClick();
        ListView menu = main.findViewById(R.id.lv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(Arrays.asList("Alerts", "My Cameras", "My Routes", "Report Traffic", "Settings", "Feedback"), rows(menu));

        // The two served alerts arrive after launch, so the badge is read only once both are in.
        await(() -> main.menuAlerts.size() == 2);
        // The first row after the headers is the Alerts entry.
        View alertsRow = menu.getAdapter().getView(menu.getHeaderViewsCount(), null, menu);
        assertEquals("2", ((TextView) alertsRow.findViewById(R.id.tv_number_of_alerts)).getText().toString());
        tap(menu, "Alerts");
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_alerts).getVisibility());
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_menu_alerts)).getAdapter().getCount());
        // Opening the panel leaves no unread alerts.
        assertEquals(0, main.unreadMenuAlerts());

        tap(menu, "Settings");
        assertEquals(SettingActivity.class.getName(), next(main));
        tap(menu, "Feedback");
        assertEquals(FeedbackActivity.class.getName(), next(main));
    }

    @Test
    public void logOutClearsTheToken() throws Exception {
        signIn();

        MainActivity main = launch(MainActivity.class);
        assertEquals("demo", main.menuHeader.tvUserName.getText().toString());
        // A signed-in header hides its login row, and logout shows it again.
        assertEquals(View.GONE, main.menuHeader.llLogin.getVisibility());
        main.menuHeader.tvLogout.performClick();
        // Logout leaves an empty token, not null.
        assertEquals("", MyApplication.getInstance().getToken());
        assertEquals(View.VISIBLE, main.menuHeader.llLogin.getVisibility());
    }
}
