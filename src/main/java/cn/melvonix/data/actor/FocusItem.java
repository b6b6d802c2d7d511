/*
 * Pairs a focusable actor with its listeners and with the actors whose positions add up to its
 * stage position. MouseCursor reads getX/getY to place itself and fires the listeners on ENTER and
 * BACK.
 */
package cn.melvonix.data.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * One focusable button. The cursor sits at the actor's position plus the positions of the offset
 * actors, which are the actor's ancestors (or plain actors used as a shift).
 */
public final class FocusItem {
	/**
	 * Fired for ENTER or D-pad centre through MouseCursor's synthetic tap; null makes the press do
	 * nothing.
	 */
	public InputListener primaryListener;
	/** The BACK action while this item is focused; null falls back to the navigator's. */
	public InputListener secondaryListener;
	/** Items shared by several rows keep UP/DOWN from leaving them. */
	public boolean lockVertical;
	public final Actor actor;
	/**
	 * May be empty, in which case the actor's own position is used as it stands.
	 */
	public final Actor[] offsets;

	public FocusItem(InputListener primaryListener, Actor actor, Actor... offsets) {
		this.primaryListener = primaryListener;
		this.actor = actor;
		this.offsets = offsets;
	}

	/**
	 * Package-private so only the cursor in this package reads it. An actor at x 10 inside a
	 * parent at x 200 gives 210.
	 */
	float getX() {
		float x = actor.getX();
		for (Actor offset : offsets) {
			x += offset.getX();
		}
		return x;
	}

	/**
	 * The same sum for y; scene2d y grows upwards, so this is the lower edge.
	 */
	float getY() {
		float y = actor.getY();
		for (Actor offset : offsets) {
			y += offset.getY();
		}
		return y;
	}
}
