/*
 * Handles the negative button of the remove-favourite confirmation dialog. It only dismisses the
 * dialog, so no delete request is sent and the favourite groups and cached cameras stay as they
 * were.
 */
package com.zenneren.mobile.ta.android;

import android.content.DialogInterface;

public class MainActivity$CameraListAdapter2$RemoveClickListener$CancelRemoveListener implements DialogInterface.OnClickListener {

    public final MainActivity$CameraListAdapter2$RemoveClickListener removeClickListener;

    public MainActivity$CameraListAdapter2$RemoveClickListener$CancelRemoveListener(MainActivity$CameraListAdapter2$RemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
