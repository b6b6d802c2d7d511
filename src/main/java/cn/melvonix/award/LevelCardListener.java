/*
 * Turns a tap on a LevelCard into a selection: on release it plays a click and stores the card's
 * index in SaveManager, which moves the card's selection marker.
 */
package cn.melvonix.award;

import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class LevelCardListener extends ClickListener {
	final LevelCard card;
    private final int levelIndex;

	LevelCardListener(LevelCard card, int index) {
	    this.card = card;
	    this.levelIndex = index;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	    // Claiming every touchDown makes scene2d deliver the matching touchUp.
	    return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	    // Locked cards ignore taps, and a release that ends a scroll-pane drag is not treated as a
	    // selection.
	    if (card.unlocked && !card.panel.scrollPane.isPanning()) {
	        SoundManager.playClick();
	        SaveManager.setUnlockedSkill(levelIndex);
	    }
	    super.touchUp(event, x, y, pointer, button);
	}
}
