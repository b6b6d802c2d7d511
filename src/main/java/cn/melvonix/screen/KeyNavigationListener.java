package cn.melvonix.screen;

import cn.melvonix.stage.Player;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.Iterator;

/**
 * Maps key presses onto menu buttons by replaying touch events on those buttons' listeners.
 */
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
            // BACK / DEL
            case 4:
            case 67:
                // BACK and DEL act only in state 1. They switch to state 3 and send a release at
                // the fixed point (5,5) to playListener.
                if (screen.state == 1) {
                    screen.state = 3;
                    screen.playListener.touchUp(null, 5.0f, 5.0f, 0, 0);
                    break;
                }
                break;
            // DPAD_UP
            case 19:
                if ((screen.state == 1 || screen.state == 7) && !screen.rightButton.isChecked()) {
                    // Every listener on rightButton is cast to InputListener, so any other kind of
                    // listener there throws ClassCastException.
                    Iterator<EventListener> it = screen.rightButton.getListeners().iterator();
                    while (it.hasNext()) {
                        ((InputListener) it.next()).touchDown(inputEvent, 5.0f, 5.0f, 0, 0);
                    }
                    break;
                }
                break;
            // DPAD_DOWN
            case 20:
                if (screen.state == 1 || screen.state == 7) {
                    MainMenuScreen.transitionLocked = true;
                    MainMenuScreen.lastTransitionMillis = System.currentTimeMillis();
                    if (!screen.leftButton.isChecked()) {
                        // Down requests a jump directly, in addition to pressing leftButton.
                        this.player.slideRequested = true;
                        MainMenuScreen.transitionLocked = true;
                        MainMenuScreen.lastTransitionMillis = System.currentTimeMillis();
                        Iterator<EventListener> it2 = screen.leftButton.getListeners().iterator();
                        while (it2.hasNext()) {
                            ((InputListener) it2.next()).touchDown(inputEvent, 5.0f, 5.0f, 0, 0);
                        }
                        break;
                    }
                }
                break;
            // DPAD_CENTER / ENTER
            case 23:
            case 66:
                // With no skill button, ENTER and CENTER only reach the default handling.
                if (screen.state == 1 && screen.mapPanel.skillButton != null) {
                    screen.mapPanel.skillButton.listener.touchUp(inputEvent, 5.0f, 5.0f, 0, 0);
                    break;
                }
        }
        // Every key ends up here. The default InputListener returns false, so the event is never
        // reported as handled.
        return super.keyDown(inputEvent, keycode);
    }

    @Override
    public final boolean keyUp(InputEvent inputEvent, int keycode) {
        // Releases skip the state check that presses use, so a release still reaches the button
        // after the state has changed.
        if (keycode == 20) {
            if (!screen.leftButton.isChecked()) {
                Iterator<EventListener> it = screen.leftButton.getListeners().iterator();
                while (it.hasNext()) {
                    ((InputListener) it.next()).touchUp(inputEvent, 5.0f, 5.0f, 0, 0);
                }
            }
        } else if (keycode == 19 && !screen.rightButton.isChecked()) {
            Iterator<EventListener> it2 = screen.rightButton.getListeners().iterator();
            while (it2.hasNext()) {
                ((InputListener) it2.next()).touchUp(inputEvent, 5.0f, 5.0f, 0, 0);
            }
        }
        return super.keyUp(inputEvent, keycode);
    }
}
