package cn.melvonix.screen;

final class OpenMenuTask implements Runnable {
	 final SceneTapListener owner;
	 OpenMenuTask(SceneTapListener listener) {
		 owner = listener;
	}
	@Override
	public final void run() {
		// showPlayEquip(false) runs only after the screen is installed.
		GameConfig menu = new GameConfig(owner.owner.game);
		owner.owner.game.setScreen(menu);
		menu.showPlayEquip(false);
	}
}
