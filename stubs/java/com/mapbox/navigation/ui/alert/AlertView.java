/* Stand-in for Mapbox Navigation v1's alert view (not served): a plain view that hides. */
package com.mapbox.navigation.ui.alert;

import android.content.Context;
import android.view.View;

public class AlertView extends View {
    public AlertView(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
