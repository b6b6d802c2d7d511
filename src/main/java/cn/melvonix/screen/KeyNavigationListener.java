/*
 * Maps keys on the running game screen to on-screen controls by replaying touch events at the
 * fixed point (5,5). Up presses and releases every listener of rightButton, and down does the same
 * for leftButton and also requests a slide. Back and delete go to pauseListener, and enter or
 * center fires the skill button. keyDown checks screen.state, allowing up and down in states 1 and
 * 7 and the other keys only in state 1, while keyUp sends its releases in any state.
 */
package cn.melvonix.screen;

import cn.melvonix.stage.Player;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.Iterator;

final class KeyNavigationListener extends InputListener {
    final MainMenuScreen screen;
    private final Player player;

    KeyNavigationListener(MainMenuScreen mainMenuScreen, Player player) {
        screen = mainMenuScreen;
        this.player = player;
    }

    @Override
    public final boolean keyDown(InputEvent inputEvent, int keycode) {
        switch (keycode) {
            case Keys.BACK:
            case Keys.DEL:
                // BACK and DEL act only in state 1. They switch to state 3 and send a release at
                // the fixed point (5,5) to pauseListener.
                if (screen.state == 1) {
                    screen.state = 3;
                    screen.pauseListener.touchUp(null, 5.0f, 5.0f, 0, 0);
                    break;
                }
                break;
            case Keys.DPAD_UP:
                // Nothing is sent while rightButton is checked; each of its listeners must be an
                // InputListener, since it is cast before the call.
                if ((screen.state == 1 || screen.state == 7) && !screen.rightButton.isChecked()) {
                    Iterator<EventListener> it = screen.rightButton.getListeners().iterator();
                    while (it.hasNext()) {
                        ((InputListener) it.next()).touchDown(inputEvent, 5.0f, 5.0f, 0, 0);
                    }
                    break;
                }
                break;
            case Keys.DPAD_DOWN:
                if (screen.state == 1 || screen.state == 7) {
                    // In state 1 or 7 the slide lock and its timestamp are set even when
                    // leftButton is checked and no press follows.
                    MainMenuScreen.slideLocked = true;
                    MainMenuScreen.lastSlideMillis = System.currentTimeMillis();
                    if (!screen.leftButton.isChecked()) {
                        // Down requests a slide directly, in addition to pressing leftButton.
                        this.player.slideRequested = true;
                        MainMenuScreen.slideLocked = true;
                        MainMenuScreen.lastSlideMillis = System.currentTimeMillis();
                        Iterator<EventListener> it2 = screen.leftButton.getListeners().iterator();
                        while (it2.hasNext()) {
                            ((InputListener) it2.next()).touchDown(inputEvent, 5.0f, 5.0f, 0, 0);
                        }
                        break;
                    }
                }
                break;
            case Keys.DPAD_CENTER:
            case Keys.ENTER:
                // With no skill button, ENTER and CENTER only reach the default handling.
                if (screen.state == 1 && screen.mapPanel.skillButton != null) {
                    screen.mapPanel.skillButton.listener.touchUp(inputEvent, 5.0f, 5.0f, 0, 0);
                    break;
                }
        }
        // Every key, handled above or not, ends in the default InputListener.keyDown, whose result
        // is returned.
        return super.keyDown(inputEvent, keycode);
    }

    @Override
    public final boolean keyUp(InputEvent inputEvent, int keycode) {
        // Releases follow the same checked test as the presses, so an unchecked button gets both
        // halves of a press.
        if (keycode == Keys.DPAD_DOWN) {
            if (!screen.leftButton.isChecked()) {
                Iterator<EventListener> it = screen.leftButton.getListeners().iterator();
                while (it.hasNext()) {
                    ((InputListener) it.next()).touchUp(inputEvent, 5.0f, 5.0f, 0, 0);
                }
            }
        } else if (keycode == Keys.DPAD_UP && !screen.rightButton.isChecked()) {
            Iterator<EventListener> it2 = screen.rightButton.getListeners().iterator();
            while (it2.hasNext()) {
                ((InputListener) it2.next()).touchUp(inputEvent, 5.0f, 5.0f, 0, 0);
            }
        }
        return super.keyUp(inputEvent, keycode);
    }
}
