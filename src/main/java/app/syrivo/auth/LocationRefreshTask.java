/*
 * Performs one login refresh. It copies the stored latitude and longitude into slots 2 and 3 of
 * the shared request list and sends that list through AuthTask to the URL picked by the stored
 * ToDev value. RefreshResponseHandler handles the reply. With a positive interval the task reposts
 * itself on the auth handler, so it keeps repeating.
 */
package app.syrivo.auth;

import app.alerts.PrefsHelper;
import app.auth.AuthTask;
import app.upload.FileParam;

import android.content.Context;

import com.calvebex.syrivo.lib.TsAuthentication;
import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.List;

public class LocationRefreshTask implements Runnable {

    public final TsAuthentication auth;
    public final Context context;
    /**
     * Must hold at least four entries. set() replaces slots in place, so this same list object
     * reaches the response handler and every later run.
     */
    public final List items;
    public final long intervalMillis;

    public LocationRefreshTask(TsAuthentication auth, Context context, List items, long intervalMs) {
        this.auth = auth;
        this.context = context;
        this.items = items;
        this.intervalMillis = intervalMs;
    }

    @Override
    public void run() {
        PrefsHelper.initialize(context);
        PrefsHelper prefs = PrefsHelper.instance;
        // send the current position along with the login refresh
        items.set(2, new FileParam(String.valueOf(prefs.getFloat("ts_lat"))));
        items.set(3, new FileParam(String.valueOf(prefs.getFloat("ts_lng"))));
        new AuthTask().authenticate(items, SyriVo.getInstance().getURL(prefs.getInt("ToDev")),
                new RefreshResponseHandler(auth, prefs, items, context));

        if (intervalMillis > 0L) {
            auth.handler.postDelayed(this, intervalMillis);
        }
    }
}
