/*
 * Models the runner character. update moves it each frame: forward run, jump rise, free fall,
 * slide, hitbox choice and bounds, plus off-screen checks that change the screen state or call
 * offerItems. render draws the frame for the current state, the invincibility flash and the
 * power-up effects around the hitbox. nextJump counts taps against maxJumps and calls jump to
 * start a rise. state is shared by all of these. jump and update write it, and render reads it to
 * pick an animation, restarts stateTime when it changes and ends a roll by setting it back to 0.
 * update sizes the sprite from the currentFrame chosen by the last render.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;

/**
 * 玩家角色类
 */
public final class Player implements Disposable {
	/**
	 * Supplies the sounds, screen, track and playerState this class reads and drives.
	 */
	private GameWorld owner;
	public int state;	// 角色状态：0=奔跑,1=起跳,2=二段跳,4=滑行,5=下落,7=翻滚
	/**
	 * Only starts a slide in update while held is also true.
	 */
	public boolean slideRequested;
	public boolean sliding;
	public boolean hitObstacle;	// 是否撞到陷阱
	public float posX;
	public float posY;
	public float spriteWidth;
	public float spriteHeight;
	public int jumpCount;	// 跳跃次数
	public boolean invincible;	// 免死
	public boolean relayUsed;	// 接力棒是否已使用
	private int[] maxJumpsByLevel;	// 不同跳跃等级的最大跳跃次数
	/**
	 * Fixed at construction. nextJump calls jump only while jumpCount is at most this value.
	 */
	public final int maxJumps;
	public boolean hasShield;	// 是否拥有护盾
	public int prevState;	// 上一帧的状态
	/**
	 * Rise and fall speeds are in pixels per second, so this is the pull in pixels per second
	 * squared.
	 */
	private int gravity;	// 重力
	private float riseTime;	// 上升时间（不上升时置为0.01）
	private int launchSpeed;	// 起跳速度
	private float fallTime;	// 下落时间
	private boolean rising;	// 跳起后是否正在上升
	/**
	 * update picks the row by state: 0 uses row 0, states 1, 2 and 5 use row 1, 7 uses row 2 and 4
	 * uses row 3. Every value is multiplied by the big-power scale.
	 */
	private float[][] hitboxes;	// [跑步,跳起,翻滚,滑行] x偏移,y偏移,宽,高
	private float stateTime;
	public Animation runAnim;
	public Animation jumpStartAnim; // 跳跃起跳动画
	public Animation jumpEndAnim; // 跳跃落地屈腿动画
	public Animation jumpAnim;	// 跳跃腾空动画
	public Animation fallAnim;
	public Animation rollAnim;
	private TextureRegion currentFrame;
	/**
	 * Each flash phase lasts frameLimit + 1 render calls, because flashFrames is incremented
	 * before the comparison. With 10, the phase flips on the 11th call.
	 */
	private int frameLimit;
	private int flashFrames;
	private byte flashPhase;	// 无敌时闪烁
	public boolean frozen;	// 冻结：不自动向前跑
	public boolean held;	// 为false且未上升时下落
	private TextureAtlas atlas;
	public TextureAtlas effectAtlas;
	private Animation flyAnim;
	private Animation magnetAnim;
	private Animation shieldAnim;
	private Animation gensuiAnim;
	/**
	 * One animation clock per effect: 0 fly, 1 magnet, 2 shield, 3 gensui. Each clock advances
	 * only on frames where its effect is drawn.
	 */
	public float[] effectTimes;
	/**
	 * Set by update from the scaled hitbox. render also uses its centre to place the effects.
	 */
	public Rectangle bounds;
	public float hitX;
	public float hitOffsetY;
	public float hitWidth;
	public float hitHeight;
	public Rectangle headBounds;
	/**
	 * update moves posX forward at 300 px/s until it passes this value, unless frozen is set.
	 */
	public int maxX = 250;
	public int baseY = 250;
	
	public Player(GameWorld gameWorld) {
		this.gravity = 3000;
		// Values 1 to 4 select one of four hitbox sets, each row being {x offset, y offset, width,
		// height} in unscaled pixels.
		switch (SaveManager.getSkill() + 1) {
		case 1:
			this.hitboxes = new float[][] {{100.0F, 35.0F, 70.0F, 160.0F}, {90.0F, 35.0F, 50.0F, 160.0F},        {70.0F, 35.0F, 60.0F, 110.0F}, {70.0F, 50.0F, 140.0F, 55.0F}};
			break;
		case 2:
			this.hitboxes = new float[][] {{120.0F, 15.0F, 70.0F, 140.0F}, {100.0F, 15.0F, 50.0F, 140.0F},      {100.0F, 15.0F, 50.0F, 130.0F}, {60.0F, 35.0F, 170.0F, 55.0F}};
			break;
		case 3:
			this.hitboxes = new float[][] {{55.0F, 10.0F, 40.0F, 140.0F}, {58.0F, 10.0F, 30.0F, 140.0F},           {55.0F, 10.0F, 40.0F, 130.0F}, {10.0F, 10.0F, 160.0F, 55.0F}};
			break;
		case 4:
			this.hitboxes = new float[][] { {85.0F, 5.0F, 60.0F, 140.0F},  {80.0F, 25.0F, 30.0F, 140.0F},       {85.0F, 15.0F, 60.0F, 114.0F},  {45.0F, 30.0F, 160.0F, 55.0F}};
			break;
		default:
			this.hitboxes = null;
			break;
		}
		this.frameLimit = 10;
		this.effectTimes = new float[4];
		this.owner = gameWorld;
		int skill = SaveManager.getSkill() + 1;
		// For example, getSkill() returning 1 loads the atlas "boy/2/boy".
		String path = "boy/" + skill + "/";
		
		this.atlas = new TextureAtlas(Gdx.files.internal(path + "boy"));
		Array<AtlasRegion> runFrames = this.atlas.findRegions("run");
		// Skill 4 runs at 0.06 s per frame, slower than the 0.04 s used by the others.
		if (skill != 4) {
			this.runAnim = new Animation(0.04F, runFrames);
		} else {
			this.runAnim = new Animation(0.06F, runFrames);
		}
		this.runAnim.setPlayMode(Animation.LOOP);
		
		// jump1 must hold at least four regions: 0 and 1 form the take-off loop and 2 and 3 the
		// landing loop.
		Array<AtlasRegion> jumpFrames = this.atlas.findRegions("jump1");
		// 起跳 (0,1)
		this.jumpStartAnim = new Animation(0.1F, jumpFrames.get(0), jumpFrames.get(1));
		this.jumpStartAnim.setPlayMode(Animation.LOOP);
		// 落地 (2,3)
		this.jumpEndAnim = new Animation(0.1F, jumpFrames.get(2), jumpFrames.get(3));
		this.jumpEndAnim.setPlayMode(Animation.LOOP);
		Array<AtlasRegion> jumpFrames2 = this.atlas.findRegions("jump2");
		
		this.jumpAnim = new Animation(0.04F, jumpFrames2);
		this.jumpAnim.setPlayMode(Animation.LOOP);
		Array<AtlasRegion> fallFrames = this.atlas.findRegions("down");
		
		this.fallAnim = new Animation(0.1F, fallFrames);
		this.fallAnim.setPlayMode(Animation.LOOP);
		Array<AtlasRegion> rollFrames = this.atlas.findRegions("roll");
		
		this.rollAnim = new Animation(0.07F, rollFrames);
		// NORMAL play mode holds the last roll frame. render switches back to running after five
		// frame durations.
		this.rollAnim.setPlayMode(Animation.NORMAL);
		// Set here so that an update before the first render can read a frame size.
		this.currentFrame = this.runAnim.getKeyFrame(0.05F);
		this.frozen = false;
		this.held = false;
		this.effectAtlas = new TextureAtlas(Gdx.files.internal("effect/effect"));
		
		Array<AtlasRegion> flyFrames = this.effectAtlas.findRegions("fly");
		
		this.flyAnim = new Animation(0.06F, flyFrames);
		this.flyAnim.setPlayMode(Animation.LOOP);
		Array<AtlasRegion> magnetFrames = this.effectAtlas.findRegions("magnet");
		
		this.magnetAnim = new Animation(0.05F, magnetFrames);
		this.magnetAnim.setPlayMode(Animation.LOOP);
		Array<AtlasRegion> shieldFrames = this.effectAtlas.findRegions("shield");
		
		this.shieldAnim = new Animation(0.07F, shieldFrames);
		this.shieldAnim.setPlayMode(Animation.LOOP);
		Array<AtlasRegion> gensuiFrames = this.effectAtlas.findRegions("gensui");
		
		this.gensuiAnim = new Animation(0.05F, gensuiFrames);
		this.gensuiAnim.setPlayMode(Animation.LOOP);
		// Must follow the creation of runAnim, because reset reads its first frame for the sprite
		// size. It also may use up a shield item.
		this.reset(false);
		this.bounds = new Rectangle();
		this.headBounds = new Rectangle();
		this.maxJumpsByLevel = new int[] {2, 2, 3, 3};
		// skill must be 0 to 3. Boys 0 and 1 get 2 jumps, boys 2 and 3 get 3.
		this.maxJumps = this.maxJumpsByLevel[SaveManager.userData.skill];
	}
	
	/**
	 * 接力棒复生
	 */
	public final void useRelay() {
		// reset(true) clears relayUsed, so the flag has to be set after it. In the other order the
		// relay could be offered again.
		this.reset(true);
		this.relayUsed = true;
	}
	
	/**
	 * 跳跃
	 * @param type 跳跃次数：1=第一跳,2=第二跳,3=第三跳
	 */
	public final void jump(int type) {
		// Each case restarts riseTime at 0, so update's vy = launchSpeed - gravity * riseTime
		// begins at launchSpeed. With 1200 and gravity 3000, vy falls to 5 after about 0.4 s, a
		// rise of about 240 px. With 1000 the rise lasts about 0.33 s and covers about 167 px. Any
		// other type does nothing.
		switch (type) {
		case 1:
			owner.sounds.playJump();
			this.riseTime = 0.0F;
			this.rising = true;
			this.state = 1;	// 起跳状态
			this.launchSpeed = 1200;	// 起速1200
			break;	// 跳1
		case 2:
			owner.sounds.playJump2();
			this.riseTime = 0.0F;
			this.rising = true;
			this.state = 2;	// 跳跃状态
			this.launchSpeed = 1000;	// 起速1000
			break;
		case 3:
			owner.sounds.playJump2();
			this.riseTime = 0.0F;
			this.rising = true;
			this.state = 2;	// 也是跳跃状态
			this.launchSpeed = 1000;	// 起速1000
			break;
		}
	}
	
	/**
	 * 绘制角色、特效和无敌闪烁效果
	 * @param spriteBatch 绘图批次
	 */
	public final void render(SpriteBatch spriteBatch) {
		// Restarting stateTime makes every new state's animation begin from its first frame.
		if(prevState != state){	// 状态改变时重置动画
			prevState = state;
			stateTime = 0.0F;
		}
		
		// States with no case here (3, 6) keep drawing the previous frame.
		switch (this.state) {
		case 0: // 跑
			this.currentFrame = this.runAnim.getKeyFrame(this.stateTime);
			break;
		case 1:
			this.currentFrame = this.jumpStartAnim.getKeyFrame(this.stateTime);	// 跳0
			break;
		case 2:
			this.currentFrame = this.jumpAnim.getKeyFrame(this.stateTime);	// 跳1
			break;
		case 4:
			this.currentFrame = this.fallAnim.getKeyFrame(this.stateTime);
			break;
		case 5:
			this.currentFrame = this.jumpEndAnim.getKeyFrame(this.stateTime);	// 跳落
			break;
		case 7:
			this.currentFrame = this.rollAnim.getKeyFrame(this.stateTime);
			break;
		}
		
		// 无敌闪烁：半透明与不透明交替
		if (this.invincible) {
			// Phase 0 draws at alpha 0.2 and any other phase draws opaque. Each phase counts
			// frames in flashFrames.
			switch (this.flashPhase) {
			case 0:	// 半透明阶段
				if (++this.flashFrames > this.frameLimit) {
					this.flashPhase++;
					this.flashFrames = 0;
				}
				spriteBatch.setColor(1.0F, 1.0F, 1.0F, 0.2F);
				break;
			default:	// 不透明阶段
				if (++this.flashFrames > this.frameLimit) {
					this.flashPhase = 0;
					this.flashFrames = 0;
				}
				spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				break;
			}
			spriteBatch.draw(this.currentFrame, this.posX, this.posY, this.spriteWidth, this.spriteHeight);
		} else {	// 非无敌
			this.flashFrames = 0;
			spriteBatch.draw(this.currentFrame, this.posX, this.posY, this.spriteWidth, this.spriteHeight);
		}
		// Resets the batch tint so later draws in the same batch are not left transparent.
		spriteBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);	// 恢复为正常状态
		if (this.owner.screen.state == 1) {	// 奔跑中时绘制特效
			// Effects are centred on the hitbox, not on the sprite rectangle.
			float cx = this.bounds.x + this.bounds.width / 2.0F;
			float cy = this.bounds.y + this.bounds.height / 2.0F;
			float scale = this.owner.playerState.bigActive ? 1.5F : 1.0F;	// 加速时特效1.5倍大
			// While invincible, effects show only in the opaque phase. The roll-end check below is
			// also inside this branch, so a roll ends only while the screen state is 1 and the
			// flash is not transparent.
			if (!this.invincible || this.flashPhase != 0) {	// 无敌时跟随闪烁
				TextureRegion frame;
				if (this.owner.playerState.attacking) {
					frame = this.flyAnim.getKeyFrame(this.effectTimes[0]);
					// The extra 420 in the width term shifts the fly effect 210 * scale px left of
					// centred.
					spriteBatch.draw(frame, cx - (frame.getRegionWidth() + 420) * scale / 2.0F, cy - frame.getRegionHeight() * scale / 2.0F, frame.getRegionWidth() * scale, frame.getRegionHeight() * scale);
					this.effectTimes[0] += Gdx.graphics.getDeltaTime();
				}
				if (this.owner.playerState.magnetActive) {
					frame = this.magnetAnim.getKeyFrame(this.effectTimes[1]);
					spriteBatch.draw(frame, cx - frame.getRegionWidth() * scale / 2.0F, cy - frame.getRegionHeight() * scale / 2.0F, frame.getRegionWidth() * scale, frame.getRegionHeight() * scale);
					this.effectTimes[1] += Gdx.graphics.getDeltaTime();
				}
				if (this.hasShield) {
					frame = this.shieldAnim.getKeyFrame(this.effectTimes[2]);
					spriteBatch.draw(frame, cx - frame.getRegionWidth() * scale / 2.0F, cy - frame.getRegionHeight() * scale / 2.0F, frame.getRegionWidth() * scale, frame.getRegionHeight() * scale);
					this.effectTimes[2] += Gdx.graphics.getDeltaTime();
				}
				if (this.state == 0) {	// 奔跑时绘制跟随粒子
					frame = this.gensuiAnim.getKeyFrame(this.effectTimes[3]);
					// Only the width is not halved, so this effect's right edge sits on the hitbox
					// centre, trailing behind the runner.
					spriteBatch.draw(frame, cx - frame.getRegionWidth() * scale, cy - frame.getRegionHeight() * scale / 2.0F, frame.getRegionWidth() * scale, frame.getRegionHeight() * scale);
					this.effectTimes[3] += Gdx.graphics.getDeltaTime();
				}
				// With the 0.07 s roll frame duration, this is 0.35 s into the roll.
				if(state == 7 && stateTime >= rollAnim.frameDuration*5){
					state = 0;	// 翻滚5帧后回到跑步状态
				}
			}
		}

	}

	/**
	 * @param keepState 为true时保留当前状态与位置（接力复活）
	 */
	public final void reset(boolean keepState) {
		// These flags are cleared in both modes, so a relay revive also ends invincibility and the
		// shield.
		this.invincible = false;			// 失去免死
		this.hasShield = false;				// 失去护盾
		this.relayUsed = false;				// 接力棒可用
		this.hitObstacle = false;			// 未撞陷阱
		this.jumpCount = 0;					// 跳跃次数0
		// With keepState, state, position and the shield item count are left as they are.
		if (!keepState) {
			this.state = 0;					// 跑
			this.posX = -50.0F;
			this.posY = baseY;
			// 有护盾道具时消耗一个并激活护盾
			int remain = SaveManager.userData.itemCounts[3] - 1;
			if (remain >= 0) {
				SaveManager.userData.itemCounts[3] = remain;
				this.hasShield = true;
			}
		}
		// Sets an unscaled size from the first run frame. update rescales it from the current
		// frame.
		this.spriteWidth = this.runAnim.getKeyFrame(0.0F).getRegionWidth();
		this.spriteHeight = this.runAnim.getKeyFrame(0.0F).getRegionHeight();
	}

	public final void update() {
		// 更新状态时间
		this.stateTime += Gdx.graphics.getDeltaTime();
		// 加速时角色尺寸放大1.5倍
		float scale = this.owner.playerState.bigActive ? 1.5F : 1.0F;
		// currentFrame is the frame picked by the most recent render.
		this.spriteWidth = this.currentFrame.getRegionWidth()*scale;
		this.spriteHeight = this.currentFrame.getRegionHeight()*scale;
		
		// 检测角色是否超出屏幕（飞行或暂停时不检测）
		if(!owner.playerState.attacking && !owner.screen.tutorial){
			// Passing the right edge (1280 plus the sprite width) sets screen state 4.
			if(posX > 1280.0F + spriteWidth){
				owner.screen.state = 4;
			} else if((owner.track.scrollSpeed != 0 && posY < -spriteHeight / 2.0F) || posX < -spriteWidth / 2.0F){
				// A fall with no obstacle hit offers rescue items. After an obstacle hit it goes
				// straight to screen state 5.
				if(!hitObstacle){
					offerItems();
				} else{
					owner.screen.state = 5;
				}
			}
		}
		
		
		// An obstacle hit drops hold and rise, so the free-fall branch below takes over in the
		// same update.
		if (this.hitObstacle) {
			this.held = false;
			this.rising = false;
		}
		// While the track is stopped, the player moves at the track's normalSpeed and
		// playerState.update is called from here.
		if (owner.track.scrollSpeed == 0.0F) {	// 场景停止滚动时角色自己前进
			owner.playerState.update();
			this.posX = Gdx.graphics.getDeltaTime() * owner.track.normalSpeed + this.posX;
		}
		// At 300 px/s, the start position of -50 reaches the default maxX of 250 in about one
		// second.
		if (!this.frozen && this.posX < this.maxX) {	// 未冻结时向前跑到maxX
			this.posX += Gdx.graphics.getDeltaTime() * 300.0F;
		}
		// 上升段重力减速
		if (this.rising) {
			float vy;
			this.riseTime += Gdx.graphics.getDeltaTime();
			vy = this.launchSpeed - gravity * this.riseTime; // 初速度逐渐减小
			this.posY += Gdx.graphics.getDeltaTime() * vy;
			// Ends the rise at 5 rather than 0 and switches to state 5 for the landing animation.
			if (vy <= 5.0F) {
				this.rising = false;	// 速度降到接近 0 时结束
				this.state = 5;	// 跳落，准备下落
			}
		} else {
			// 0.01 is the idle value while not rising. jump sets it back to 0 when a rise starts.
			this.riseTime = 0.01F;
		}
		// This sets sliding, which stops nextJump from starting a jump while in screen state 1.
		if (this.slideRequested && this.held) {
			sliding = true;
			this.state = 4;	// 滑行状态
		}
		// 未按着且未上升则以初速5自由落体
		if (!this.held && !this.rising) {
			sliding = false;
			this.state = 5;
			float vy;
			this.fallTime += Gdx.graphics.getDeltaTime();
			// With gravity 3000, after 0.2 s of falling vy = 3000 * 0.2 + 5 = 605 px/s.
			vy = gravity * this.fallTime + 5.0F; // 速度逐渐增大
			this.posY -= vy * Gdx.graphics.getDeltaTime();
		} else {
			// Holding or rising keeps fallTime at 0.01, so each fall restarts slowly.
			this.fallTime = 0.01F;
		}
		// hitboxes = {x偏移,y偏移,宽,高}
		switch (this.state) {
		case 0:
			this.hitX = this.hitboxes[0][0] * scale;
			this.hitOffsetY = this.hitboxes[0][1] * scale;
			this.hitWidth = this.hitboxes[0][2] * scale;
			this.hitHeight = this.hitboxes[0][3] * scale;
			break;
		case 1:
		case 2:
		case 5:
			this.hitX = this.hitboxes[1][0] * scale;
			this.hitOffsetY = this.hitboxes[1][1] * scale;
			this.hitWidth = this.hitboxes[1][2] * scale;
			this.hitHeight = this.hitboxes[1][3] * scale;
			break;
		case 4:
			this.hitX = this.hitboxes[3][0] * scale;
			this.hitOffsetY = this.hitboxes[3][1] * scale;
			this.hitWidth = this.hitboxes[3][2] * scale;
			this.hitHeight = this.hitboxes[3][3] * scale;
			break;
		case 7:
			this.hitX = this.hitboxes[2][0] * scale;
			this.hitOffsetY = this.hitboxes[2][1] * scale;
			this.hitWidth = this.hitboxes[2][2] * scale;
			this.hitHeight = this.hitboxes[2][3] * scale;
			break;
		}
		// Runs while prevState, which only render updates, still holds the old state. For skill 1
		// at scale 1 the shift is 35 - 50 = -15, so bounds.y = posY - 15 + 50 = posY + 35, which
		// keeps the slide box's bottom where the run box's bottom was.
		if(prevState != state && 4 == state){
			posY +=  hitboxes[0][1]*scale - hitOffsetY;	// Y轴根据跑与滑行的高度差修正
		}
		this.bounds.set(this.posX + this.hitX, this.posY	+ this.hitOffsetY, this.hitWidth, this.hitHeight);
		// The head box starts 5 px above the hitbox bottom, is 20 px wider, and always uses the
		// running height scaled.
		this.headBounds.set(this.posX + this.hitX, this.posY + this.hitOffsetY + 5.0F, this.hitWidth + 20.0F, scale*this.hitboxes[0][3]);
	}
	
	/**
	 * 掉出屏幕时，若有可用的复活道具则弹窗供玩家选择使用，否则结束
	 */
	public final void offerItems() {
		// Slot 4 (the relay) is offered only while relayUsed is false, and slot 6 whenever its
		// count is positive.
		Array<String> rescue = new Array<String>();
		// 有接力棒且尚未使用
		if (SaveManager.userData.itemCounts[4] > 0 && !this.relayUsed) {
			rescue.add("relay");
		}
		if (SaveManager.userData.itemCounts[6] > 0) {
			rescue.add("sp7");
		}
		// Screen state 3 is set and a focus navigator over the panel's actions is pushed, so input
		// goes to the panel. With no items, the run ends in screen state 5.
		if (rescue.size > 0) {
			this.owner.screen.state = 3;
			ItemPickPanel panel = new ItemPickPanel(this.owner.screen, rescue, 5);
			this.owner.screen.stage.addActor(panel);
			FocusNavigator navigator = new FocusNavigator();
			navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(panel.actions)));
			this.owner.screen.inputHandler.pushGroup(navigator);
		} else {
			this.owner.screen.state = 5;
		}
	}
	
	/**
	 * 跳跃次数未超过上限时执行下一跳
	 */
	public final void nextJump() {
		// && binds tighter than ||. Screen state 7 allows a jump even while sliding, but state 1
		// does not.
		if (this.owner.screen.state == 7 || this.owner.screen.state == 1 && !sliding) {
			// jumpCount goes up even past maxJumps, so extra taps do nothing until reset clears
			// it. With maxJumps 2, taps one and two call jump(1) and jump(2), and the third tap
			// makes jumpCount 3 and is ignored.
			this.jumpCount++;
			if (this.jumpCount <= this.maxJumps) {
				jump(jumpCount);
			}
		}
	}
	
	/**
	 * The animations and currentFrame use textures from these atlases, so render must not run
	 * after this.
	 */
	public void dispose() {
		this.atlas.dispose();
		this.effectAtlas.dispose();
	}
}
