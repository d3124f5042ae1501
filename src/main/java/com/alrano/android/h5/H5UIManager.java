/*
 * Shows the exit question as an AlertDialog whose yes button finishes the activity, and keeps the
 * last dialog shown so that dispose can dismiss it if it is still open.
 */
package com.alrano.android.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's own dialogs over the H5 page.
 */
public class H5UIManager {

	AlertDialog exitGameDialog;

	/**
	 * Asks whether to leave the game; yes finishes the activity.
	 */
	public boolean showExitGameDialog(final Activity activity) {
		exitGameDialog = new AlertDialog.Builder(activity)
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
		// Always true, so a key handler can report the key as consumed.
		return true;
	}

	public void dispose() {
		if (exitGameDialog != null && exitGameDialog.isShowing()) {
			exitGameDialog.dismiss();
		}
		exitGameDialog = null;
	}
}
