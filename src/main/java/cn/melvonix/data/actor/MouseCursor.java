/*
 * Drives menus with a remote. This actor holds a stack of FocusNavigators, and only the top one
 * takes key presses or places the marker. keyDown changes the top navigator's group or item index,
 * or fires the focused item's listeners through a synthetic touchDown/touchUp pair. act then moves
 * the marker towards that item's summed position each frame, snapping instead after a push or pop.
 * Every input method returns false, so no event is consumed.
 */
package cn.melvonix.data.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * The remote's focus marker. It holds a stack of navigators, of which only the top one is live,
 * draws itself at the focused item and turns D-pad, ENTER and BACK presses into listener calls.
 * It sits in the input multiplexer after the stage and is added to the stage last so it draws on
 * top.
 */
public final class MouseCursor extends Actor implements InputProcessor, Disposable {
	private final Stage stage;
	/**
	 * Stack order matters: pushing a dialog's navigator freezes the page's one below it, and
	 * popping brings the page back with its group and item indexes as they were left.
	 */
	private final Array<FocusNavigator> navigators = new Array<FocusNavigator>();
	private final Texture texture;
	/** Set after a push or pop while the page still moves: the cursor snaps to the item at once. */
	public boolean dirty;
	/** The cursor's position on the stage. */
	public float cursorX;
	public float cursorY;
	/** The top navigator's current group and that group's selected item. */
	public int groupIndex;
	public int itemIndex;

	public MouseCursor(Stage stage) {
		this.stage = stage;
		// No art is named for the cursor: a small solid marker stands in. It is loaded from a file,
		// so libGDX can reload it when the GL context comes back after a pause.
		this.texture = new Texture(Gdx.files.internal("menu/cursor.png"));
		// Sets the actor's bounds only; draw uses the texture's own size, not this one.
		setSize(24, 24);
	}

	public void pushGroup(FocusNavigator navigator) {
		// Clamped before pushing, so a group index left over from an earlier use cannot point past
		// the rows: 4 with two groups becomes 1.
		navigator.clampGroup();
		navigators.add(navigator);
		dirty = true;
	}

	public void popGroup() {
		// Popping an empty stack changes nothing but still marks the cursor to snap.
		if (navigators.size > 0) {
			navigators.pop();
		}
		dirty = true;
	}

	/** Swaps the top navigator for another. */
	public void replace(FocusNavigator navigator) {
		// With an empty stack this only pushes, since popGroup tolerates it.
		popGroup();
		pushGroup(navigator);
	}

	public void clearGroups() {
		// Leaves dirty untouched; the next push sets it.
		navigators.clear();
	}

	public FocusNavigator getNavigator() {
		return navigators.size == 0 ? null : navigators.peek();
	}

	private FocusItem currentItem() {
		FocusNavigator navigator = getNavigator();
		return navigator == null ? null : navigator.currentItem();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Dialogs are added after the cursor; keep the marker drawn above them.
		toFront();
		FocusNavigator navigator = getNavigator();
		FocusItem item = currentItem();
		// No navigator, an empty group or an item without an actor leaves the marker where it was,
		// and dirty stays set until an item appears.
		if (item == null || item.actor == null) {
			return;
		}
		groupIndex = navigator.currentGroup;
		itemIndex = navigator.current().selectedIndex;
		float targetX = item.getX();
		float targetY = item.getY();
		// A snap avoids a visible glide from the previous page's item to the new one.
		if (dirty) {
			cursorX = targetX;
			cursorY = targetY;
			dirty = false;
		} else {
			// Eases a fraction of the gap each frame. At 60 fps delta is about 1/60, so the step
			// is 0.25: a 100 px gap closes by 25 px, then 18.75 px. A frame of 1/15 s or longer
			// gives a step of 1 and lands exactly.
			float step = Math.min(1f, delta * 15f);
			cursorX += (targetX - cursorX) * step;
			cursorY += (targetY - cursorY) * step;
		}
		// Keeps the actor's bounds in step with the values draw reads.
		setPosition(cursorX, cursorY);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		FocusItem item = currentItem();
		if (item == null || item.actor == null) {
			return;
		}
		// Drawn at the item's lower-left corner at the texture's natural size; parentAlpha is not
		// applied.
		batch.draw(texture, cursorX, cursorY);
	}

	@Override
	public boolean keyDown(int keycode) {
		FocusNavigator navigator = getNavigator();
		// Without a live row, the key is left to whatever processor comes next.
		if (navigator == null || navigator.current() == null) {
			return false;
		}
		FocusGroup group = navigator.current();
		// May be null when the current group has no items; each case below checks for that.
		FocusItem item = group.current();
		switch (keycode) {
		case Keys.DPAD_LEFT:
			// Clamps before stepping back: with 3 items and selectedIndex 5, min gives 2, so the
			// result is 1. At 0 it stays 0.
			group.selectedIndex = Math.max(0, Math.min(group.selectedIndex, group.items.length - 1) - 1);
			break;
		case Keys.DPAD_RIGHT:
			// Stops at the last item: with 3 items, index 2 stays 2.
			group.selectedIndex = Math.min(group.items.length - 1, group.selectedIndex + 1);
			break;
		case Keys.DPAD_UP:
			// Rows move by one and stop at the first and last. The new row keeps the item it had
			// selected last time.
			if (item == null || !item.lockVertical) {
				navigator.currentGroup = Math.max(0, navigator.currentGroup - 1);
			}
			break;
		case Keys.DPAD_DOWN:
			if (item == null || !item.lockVertical) {
				navigator.currentGroup = Math.min(navigator.groups.size - 1, navigator.currentGroup + 1);
			}
			break;
		case Keys.ENTER:
		case Keys.DPAD_CENTER:
			if (item != null) {
				// true lets a Button toggle as a real click would.
				tap(item.primaryListener, item.actor, true);
			}
			break;
		case Keys.BACK:
		case Keys.DEL:
			// BACK and DEL share one order: the item's own secondary listener first, then the
			// navigator's backListener, otherwise nothing.
			if (item != null && item.secondaryListener != null) {
				tap(item.secondaryListener, item.actor, false);
			} else if (navigator.backListener != null) {
				tap(navigator.backListener, item == null ? null : item.actor, false);
			}
			break;
		default:
			break;
		}
		// Always false, even after acting on the key, so the press is never marked handled.
		return false;
	}

	/** A synthetic tap at local (5,5), the code's convention, with a real event for ClickListeners. */
	private void tap(InputListener listener, Actor actor, boolean toggle) {
		// A null primary listener makes ENTER a no-op.
		if (listener == null) {
			return;
		}
		InputEvent event = new InputEvent();
		event.setStage(stage);
		// Both are the item's actor, or null when BACK fires the navigator's listener for an empty
		// group.
		event.setListenerActor(actor);
		event.setTarget(actor);
		event.setPointer(0);
		event.setButton(0);
		event.setType(InputEvent.Type.touchDown);
		// The touchDown result is ignored; touchUp is always sent afterwards on the same event.
		listener.touchDown(event, 5, 5, 0, 0);
		// Buttons that are not disabled toggle on a real click; their listeners read the state before it.
		if (toggle && actor instanceof Button && !((Button) actor).isDisabled()) {
			((Button) actor).toggle();
		}
		event.setType(InputEvent.Type.touchUp);
		listener.touchUp(event, 5, 5, 0, 0);
	}

	@Override
	public void dispose() {
		// Frees the marker's texture; the cursor must not be drawn after this.
		texture.dispose();
	}

	/**
	 * Each remaining InputProcessor method returns false, so the cursor reacts only to keyDown.
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
