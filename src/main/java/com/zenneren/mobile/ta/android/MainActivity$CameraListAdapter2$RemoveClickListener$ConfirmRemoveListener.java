/*
 * Positive-button handler of the remove confirmation dialog. It dismisses the dialog, shows a
 * removing status and the progress overlay, builds the delete URL from configuration and sends the
 * camera id through ServerDelegate. The outcome goes to RemoveSuccessListener or
 * RemoveErrorListener, and each of them reads this listener's fields and hides the overlay.
 */
package com.zenneren.mobile.ta.android;

import android.content.DialogInterface;
import android.view.View;

import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

public class MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener implements DialogInterface.OnClickListener {

    public final MainActivity$CameraListAdapter2$RemoveClickListener removeClickListener;
    /**
     * Index into the activity's favourite groups, taken from the row tag when the remove control
     * was clicked.
     */
    public final int position;

    public MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener(MainActivity$CameraListAdapter2$RemoveClickListener removeClickListener, int position) {
        this.removeClickListener = removeClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The status view may be absent, so its text is only set when it exists.
        if (MainActivity.getStatusView(removeClickListener.cameraAdapter.activity) != null) {
            MainActivity.getStatusView(removeClickListener.cameraAdapter.activity).setText(removeClickListener.cameraAdapter.activity.getString(R.string.removing));
        }
        MainActivity.getProgressLayout(removeClickListener.cameraAdapter.activity).setVisibility(View.VISIBLE);
        // The id is looked up before the request is sent, while the success listener later acts on
        // the same position.
        final String cameraId = MainActivity.getCameraId(removeClickListener.cameraAdapter.activity, position);
        String baseUrl = TAConfigurations.getString("web_url", "");
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
            TAConfigurations.setString("web_url", baseUrl);
        }
        String urlString = baseUrl + TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera");
        ServerDelegate.favMy511CamerasRequest(urlString, cameraId,
                new MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener$RemoveSuccessListener(this),
                new MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener$RemoveErrorListener(this));
    }
}
