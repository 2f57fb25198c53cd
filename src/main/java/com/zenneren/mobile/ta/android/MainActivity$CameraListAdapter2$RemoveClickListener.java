/*
 * Click handler for the remove control on a favourite camera row. It reads the row position from
 * the view tag, and if that position is within the favourite groups it shows a yes/no dialog
 * naming the camera. Yes goes to ConfirmRemoveListener with that position, and no goes to
 * CancelRemoveListener.
 */
package com.zenneren.mobile.ta.android;

import android.text.Html;
import android.view.View;

public class MainActivity$CameraListAdapter2$RemoveClickListener implements View.OnClickListener {

    public final MainActivity.CameraListAdapter2 cameraAdapter;

    public MainActivity$CameraListAdapter2$RemoveClickListener(MainActivity.CameraListAdapter2 cameraAdapter) {
        this.cameraAdapter = cameraAdapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer, because unboxing throws on null or on any other type.
        final int position = (int) view.getTag();
        // An out-of-range position, such as a stale tag after the list shrank, shows no dialog.
        if (position < MainActivity.getFavouriteCameraGroups(cameraAdapter.activity).size()) {
            String cameraName = MainActivity.getCameraName(cameraAdapter.activity, position);
            if (cameraName == null) {
                cameraName = "";
            }

            String confirmContent;
            // The same template takes either the favourite or the favorite string, chosen by
            // metric_system_enabled, which defaults to true.
            if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                confirmContent = cameraAdapter.activity.getString(R.string.remove_fav_camera_confirmation, cameraAdapter.activity.getString(R.string.favourite), cameraName);
            } else {
                confirmContent = cameraAdapter.activity.getString(R.string.remove_fav_camera_confirmation, cameraAdapter.activity.getString(R.string.favorite), cameraName);
            }
            // The Yes and No labels pass through Html.fromHtml, so any markup in those strings is
            // rendered.
            MainActivity.showConfirmDialog(cameraAdapter.activity, "", confirmContent,
                    Html.fromHtml(cameraAdapter.activity.getString(R.string.yes)),
                    new MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener(this, position),
                    Html.fromHtml(cameraAdapter.activity.getString(R.string.no)),
                    new MainActivity$CameraListAdapter2$RemoveClickListener$CancelRemoveListener(this), false);
        }
    }
}
