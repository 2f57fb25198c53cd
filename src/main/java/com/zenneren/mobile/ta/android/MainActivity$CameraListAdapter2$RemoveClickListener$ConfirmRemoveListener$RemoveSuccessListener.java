/*
 * Volley success callback for the delete-favourite-camera request. It tells the user which camera
 * was removed, drops that group's cameras from the shared CurrentFavouriteLists cache and removes
 * the group from the activity's favourite groups. It then invalidates the list adapter, hides the
 * progress overlay and refreshes the cameras.
 */
package com.zenneren.mobile.ta.android;

import android.view.View;

import com.android.volley.Response;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.My511Camera;

import java.util.ArrayList;

public class MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener$RemoveSuccessListener implements Response.Listener<String> {

    public final MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener confirmListener;

    public MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener$RemoveSuccessListener(MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(String s) {
        // The name is read before the group at this position is removed below.
        String cameraName = MainActivity.getCameraName(confirmListener.removeClickListener.cameraAdapter.activity, confirmListener.position);
        // A null name becomes an empty string so the formatted message still builds.
        if (cameraName == null) {
            cameraName = "";
        }
        MainActivity.showMessage(confirmListener.removeClickListener.cameraAdapter.activity, confirmListener.removeClickListener.cameraAdapter.activity.getString(R.string.remove_fav_camera_successfully, cameraName));

        // The position was captured when the dialog opened, and this bound check skips the removal
        // if the groups list has since shrunk. For example, position 3 with size 3 removes nothing
        // but still refreshes the list and hides the overlay.
        if (confirmListener.position < MainActivity.getFavouriteCameraGroups(confirmListener.removeClickListener.cameraAdapter.activity).size()) {
            final ArrayList<My511Camera> cameras = MainActivity.getFavouriteCameraGroups(confirmListener.removeClickListener.cameraAdapter.activity).get(confirmListener.position);

            final ArrayList<My511Camera> my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
            // removeAll drops every cached camera equal to any camera in this group, so repeated
            // entries in the cache go as well.
            my511Cameras.removeAll(cameras);

            // remove(int) removes by index, shifting every later group down one place.
            MainActivity.getFavouriteCameraGroups(confirmListener.removeClickListener.cameraAdapter.activity).remove(confirmListener.position);
        }
        MainActivity.getAlertPanelHelperAlt(confirmListener.removeClickListener.cameraAdapter.activity).notifyDataSetInvalidated();

        MainActivity.getProgressLayout(confirmListener.removeClickListener.cameraAdapter.activity).setVisibility(View.GONE);

        MainActivity.refreshCameras(confirmListener.removeClickListener.cameraAdapter.activity, true);
    }
}
