/*
 * When run, moves from the logo activity to ActivityParkourLogo and finishes the logo, so BACK
 * cannot return to it.
 */
package cn.melvonix.game;

import android.content.Intent;

final class LogoJumpTask implements Runnable {
	final IGameLogoActivity logo;

	LogoJumpTask(IGameLogoActivity logo) {
		this.logo = logo;
	}

	@Override
	public final void run() {
		// The logo activity serves as the Context for the explicit intent.
		Intent intent = new Intent(logo, ActivityParkourLogo.class);
		logo.startActivity(intent);
		logo.finish();
	}
}
