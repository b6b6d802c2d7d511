/*
 * Describes one pit in the ground row of a tile map. Its column bounds and bank tops are map
 * cells. Its draw and spawn fields are floats that move it on screen. The two getters derive its
 * width and right-bank height from those cells.
 */
package cn.melvonix.data;

/**
 * A pit: a run of empty cells in the bottom row of a tile map, found by TileMapLoader. Columns
 * and rows are map cells of 40 px; row 17 is the bottom one and row r lies at y (17 - r) * 40.
 */
public final class Obstacle {
	/** 所在行(最底行) */
	public int row;

	/** 坑左侧最后一列地面 */
	public int leftX;

	/** 坑右侧第一列地面 */
	public int rightX;

	/**
	 * The lowest row, scanning up from the bottom, where column leftX is empty: the left bank's
	 * top. 0 means none was found.
	 */
	public int leftTopY;

	/** The same for column rightX: the right bank's top. */
	public int rightTopY;

	/** Screen position of the pit once the road captures it; moved left as the road scrolls. */
	public float drawX;

	public float drawY;

	/** World distance at which the pit starts, set when its segment is handed to a lane. */
	public float spawnX;

	/** 坑宽(列数) */
	public final int getColumns() {
		// Counts only the empty columns between the two ground columns. For example, leftX 3 and
		// rightX 7 leave columns 4, 5 and 6, which gives 3.
		return this.rightX - this.leftX - 1;
	}

	/** Height of the right bank in rows. */
	public final int getHeightRows() {
		// With row 17 and rightTopY 14 the bank is 3 rows high; when rightTopY is 0 (no top found)
		// the result equals row.
		return this.row - this.rightTopY;
	}
}
