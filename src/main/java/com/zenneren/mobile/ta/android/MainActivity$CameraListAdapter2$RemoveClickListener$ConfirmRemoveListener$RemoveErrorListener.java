/*
 * Volley error callback for the delete-favourite-camera request. It hides the progress overlay
 * that the confirm step showed and reports the failure through the activity's error display. It
 * reaches the activity through the confirm listener, then the remove click listener, then the
 * adapter.
 */
package com.zenneren.mobile.ta.android;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener$RemoveErrorListener implements Response.ErrorListener {

    public final MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener confirmListener;

    public MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener$RemoveErrorListener(MainActivity$CameraListAdapter2$RemoveClickListener$ConfirmRemoveListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // This undoes the VISIBLE set in ConfirmRemoveListener.onClick, and on failure the
        // favourite groups are left untouched.
        MainActivity.getProgressLayout(confirmListener.removeClickListener.cameraAdapter.activity).setVisibility(View.GONE);
        MainActivity.showRequestError(confirmListener.removeClickListener.cameraAdapter.activity, volleyError);
    }
}
