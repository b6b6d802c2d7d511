/*
 * Groups one page's focus rows for the cursor, which keeps a stack of these. currentGroup picks
 * the row, and each row keeps its own selected item. clampGroup runs when the navigator is pushed,
 * and current/currentItem are read on every frame and key press.
 */
package cn.melvonix.data.actor;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;

/** One page's rows, top to bottom; UP and DOWN move between them. */
public final class FocusNavigator {
	public Array<FocusGroup> groups = new Array<FocusGroup>();
	/** 0-based; clamped to the groups there are when the navigator is pushed. */
	public int currentGroup = 0;
	/** Fired by BACK when the focused item has no secondaryListener. */
	public InputListener backListener;

	public void addGroup(FocusGroup group) {
		groups.add(group);
	}

	/**
	 * Neither value is clamped here; currentGroup must name an existing group or groups.get fails,
	 * while an out-of-range item is clamped later by FocusGroup.current.
	 */
	public void setSelectedIndex(int group, int item) {
		currentGroup = group;
		groups.get(group).selectedIndex = item;
	}

	void clampGroup() {
		// With 2 groups a currentGroup of 4 becomes 1. With no groups, min gives -1 and max lifts
		// it to 0.
		currentGroup = Math.max(0, Math.min(currentGroup, groups.size - 1));
	}

	FocusGroup current() {
		// Relies on currentGroup being in range when groups exist, which clampGroup and the
		// cursor's UP/DOWN steps keep.
		return groups.size == 0 ? null : groups.get(currentGroup);
	}

	FocusItem currentItem() {
		FocusGroup group = current();
		return group == null ? null : group.current();
	}
}
