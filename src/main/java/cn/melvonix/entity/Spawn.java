/*
 * Immutable record of one placement: a kind code, a position, and horizontal and vertical spans.
 */
package cn.melvonix.entity;

public final class Spawn {
	public final int kind;

	public final float x, y;

	public final int spanX, spanY;

	public Spawn(int kind, float x, float y, int spanX, int spanY) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		this.spanX = spanX;
		this.spanY = spanY;
	}
}
