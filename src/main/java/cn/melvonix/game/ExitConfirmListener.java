/*
 * Handles the exit dialog's confirm button; it ignores which button and which dialog, and simply
 * finishes the hosting activity.
 */
package cn.melvonix.game;

import android.content.DialogInterface;

/** The exit dialog's confirm button: finishes the game activity. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;

	ExitConfirmListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
