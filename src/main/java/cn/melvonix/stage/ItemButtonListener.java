/*
 * Handles taps on an `ItemButton`. `touchDown` returns true so the listener receives `touchUp`.
 * The item is used there only while the screen state is 1 and the button exists.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ItemButtonListener extends InputListener {
    final ItemButton owner;

    ItemButtonListener(ItemButton itemButton) {
        owner = itemButton;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        
        if (owner.owner.screen.state == 1 && owner.button != null) {
            switch (owner.kind) {
                case 1:
                    // Kind 1 starts an attack only when none is running, and kind 2 grants a
                    // shield only when the runner has none. Removing and nulling the button makes
                    // `ItemButton.act` start its cooldown.
                    if (!owner.owner.playerState.attacking) {
                        owner.button.remove();
                        owner.button = null;
                        owner.owner.playerState.selectAttack(-1);
                    }
                    break;
                case 2:
                    if (!owner.owner.runner.hasShield) {
                        owner.button.remove();
                        owner.button = null;
                        owner.owner.runner.hasShield = true;
                    }
                    break;
            }
        }
    }
}
