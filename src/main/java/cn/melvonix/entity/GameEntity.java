/*
 * Abstract base for on-track objects. Each subclass passes a type code, sets its position, width
 * and collision rectangle, and refreshes bounds in update before draw renders it.
 */
package cn.melvonix.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public abstract class GameEntity {

	/** 实体类型  */
	public int type;//-1:锯子,2:rock,3:pillar,4:tree,5:barrel,6:crate,10:flame,11:coin,12:effect,13:hint

	/** 实体位置  */
	public float x, y;

	/** 实体边界 */
	public final Rectangle bounds = new Rectangle();

	/** 实体宽度 */
	public int width;
	
	/** 实体触发碰撞 */
	public boolean triggered;
	
	public GameEntity(int type) {
		this.type = type;
	}

	public abstract void update();

	public abstract void draw(SpriteBatch batch);
}
