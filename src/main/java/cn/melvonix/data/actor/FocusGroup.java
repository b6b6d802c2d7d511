/*
 * Holds one horizontal row of focusable items and the index of the chosen one; the cursor's LEFT
 * and RIGHT keys change selectedIndex, and current() reads it.
 */
package cn.melvonix.data.actor;

/** One row of items; LEFT and RIGHT move within it. The array is kept, not copied, so callers may swap entries. */
public final class FocusGroup {
	public FocusItem[] items;
	public int selectedIndex = 0;

	public FocusGroup(FocusItem... items) {
		this.items = items;
	}

	public FocusItem current() {
		if (items.length == 0) {
			return null;
		}
		// selectedIndex is not kept in range, so it is clamped on read. With 3 items an index of 7
		// gives items[2] and -1 gives items[0].
		return items[Math.max(0, Math.min(selectedIndex, items.length - 1))];
	}
}
