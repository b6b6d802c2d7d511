/*
 * A zodiac pet that travels with the runner. The constructor loads the atlas named by the unlocked
 * skill index. update applies falling or bouncing motion and keeps a small bounds square beside
 * the sprite, and render draws the current frame. onHit sets bounceVelocity, gravity and launchY
 * from an obstacle and sets bouncing, so the next update starts a rise. bouncing, landed and
 * canBounce are public and decide which branches update takes.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.data.Obstacle;
import cn.melvonix.data.SaveManager;

/**
 * 跟随角色的星座宠物
 */
public final class ZodiacSprite implements Disposable {
	/**
	 * One row of five values per zodiac, read by currentOffsets with the same index that selects
	 * the atlas name.
	 */
	public static final byte[][] zodiacOffsets = {{20,20,0,0,0},{0,0,1,20,0},{0,30,0,25,0},{25,25,0,0,0},{0,0,0,50,1},
		{0,0,0,30,2},{0,0,1,50,0},{0,0,0,50,2},{0,0,1,0,2},{20,0,2,0,0},{0,0,0,20,5},{40,25,0,0,0}};
	private float startX = 600.0F;
	public float groundY = 800.0F;
	public boolean canBounce;	// 开关：是否可以触发弹跳
	public boolean bouncing;	// 是否弹跳中
	private float bounceTime;		// 弹跳时长
	public float bounceVelocity;	// 弹跳起速
	public boolean landed;		// 是否落地
	private float gravity;		// 重力
	private final float baseGravity = 1300.0F;
	public int launchY = 150;
	private float stateTime;	// 动画时间
	private float fallTime;		// 下落时长
	public float posX;
	public float posY;
	public int frameWidth;
	public int frameHeight;
	private Animation anim;
	private GameWorld owner;
	private TextureAtlas atlas;
	public Rectangle bounds;
	
	public ZodiacSprite(GameWorld gameWorld) {
		this.bounceVelocity = 800;
		this.owner = gameWorld;
		this.bounds = new Rectangle();
		
		String[] zodiacs = new String[] {"libra", "cancer", "aries", "sagittarius", "leo", "aquarius", "taurus", "virgo", "gemini", "capricornus", "pisces", "scorpio"};
		// This index selects both the atlas name and the zodiacOffsets row, so it must be 0 to 11.
		// For example, 2 loads "animal/aries" and its "aries" regions.
		int unlockedSkill = SaveManager.getUnlockedSkill();
		String path = "animal/" + zodiacs[unlockedSkill];
		
		this.atlas = new TextureAtlas(Gdx.files.internal(path));
		Array<AtlasRegion> frames = this.atlas.findRegions(zodiacs[unlockedSkill]);
		
		this.frameHeight = frames.get(0).getRegionHeight();
		this.frameWidth = frames.get(0).getRegionWidth();
		this.anim = new Animation(0.08F, frames);
		this.anim.setPlayMode(Animation.LOOP);
		
		this.posX = startX;
		this.posY = 175;
		this.landed = false;
		this.gravity = baseGravity;
	}
	/**
	 * 当前星座的偏移数据
	 */
	public static byte[] currentOffsets() {
		return zodiacOffsets[SaveManager.getUnlockedSkill()];
	}
	public final void reset() {
		this.posX = startX;
		this.posY = 175;
		this.landed = false;
		this.canBounce = false;
		this.gravity = baseGravity;
	}
	/**
	 * 碰到障碍时计算弹跳起速与重力，使宠物弹到障碍所在高度
	 */
	public final void onHit(Obstacle obstacle) {
		// With 3 columns at scrollSpeed 100, t = 120 / 120 = 1.0 s.
		float t = (obstacle.getColumns() * 40)/(owner.track.scrollSpeed + 20.0F);		// 通过水平位移反推达到碰撞点所用时间t
		float s = (obstacle.getHeightRows() - (17 - obstacle.leftTopY)) * 40;				// 相对高度
		if(s >= 0){
			// With t = 1 and s = 40: v2y = 1210000 + 88000 = 1298000, giving a speed of about
			// 1139.
			float v2y = t*(1.21e6f*t) + s*2.0f*1100.0f;	// 需要的初速度2次方
			bounceVelocity = (float) Math.sqrt(v2y);	// 需要的初速度
		} else{
			// With s = -40 and t = 1, bounceVelocity = (-40 + 1100) / 1 = 1060.
			bounceVelocity = (s + 1100.0f*t*t)/t;
		}
		// For 1139, gravity becomes 1300 - 239 * 0.8 ≈ 1109 and the speed is capped at 650. The
		// 530 floor is reached once the speed exceeds about 1862.
		if(bounceVelocity > 900.0f){
			gravity = baseGravity - (bounceVelocity-900)*0.8f;	
			System.out.print("curg:"+gravity);
			if(gravity < 530.0f){
				gravity = 530.0f;	// 重力下限
			}
			System.out.println("--curg:"+gravity);
			bounceVelocity = 650.0f;
		} else{
			gravity = baseGravity;
		}
		// update bounces the pet again once it sinks 50 px below this height, if canBounce is set.
		launchY = obstacle.getHeightRows()*40;
		bouncing = true;	// 立即触发弹跳
	}
	public final void render(SpriteBatch spriteBatch) {
		spriteBatch.draw(anim.getKeyFrame(stateTime), posX, posY);
	}
	public final void update() {
		// The animation only advances once landed is set, and nothing in this class sets it.
		if(landed){	// 落地后才播放动画
			stateTime += Gdx.graphics.getDeltaTime();
		}
		if (!this.landed && !this.bouncing) {
			this.fallTime += Gdx.graphics.getDeltaTime();
			float vy = gravity*fallTime;	// 速度逐渐增大
			// Adds a fixed 5 px per update on top of the time-scaled fall.
			posY -= vy * Gdx.graphics.getDeltaTime() + 5;
		} else{
			fallTime = 0;
		}
		if(bouncing){
			float vy;
			bounceTime += Gdx.graphics.getDeltaTime();
			vy = bounceVelocity - gravity*bounceTime; // 初速度逐渐减小
			posY += Gdx.graphics.getDeltaTime() * vy;
			// The rise stops at the apex. The fall branch resumes on the next update unless landed
			// is set.
			if(vy <= 0){
				bouncing = false;
			}
		}else{
			bounceTime = 0;
		}
		if(owner.track.scrollSpeed == 0){	// 场景停止滚动时自己前进
			posX = Gdx.graphics.getDeltaTime() * owner.track.normalSpeed + posX;
		}
		// For example, with launchY 150 a new 300 px/s bounce starts once posY drops below 100.
		if(!bouncing && canBounce && posY < launchY - 50){	// 低于起跳高度时再次弹起
			bounceVelocity = 300;
			bouncing = true;
		}
		// Any height under one frame height snaps to the ground at 0.
		if (posY < frameHeight) { // 低于帧高时贴地
			posY = 0;
		}
		// The bounds are a 20 by 20 square placed 10 px past the sprite's right edge and 5 px
		// below posY.
		this.bounds.set(posX + frameWidth + 10, posY - 5, 20, 20);
	}
	/**
	 * anim's frames use this atlas's textures, so render must not run after this.
	 */
	public void dispose() {
		atlas.dispose();
	}
}
