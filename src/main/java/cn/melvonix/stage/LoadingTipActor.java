/*
 * Plays a loading animation, then switches screens. Two gears spin in opposite directions, six
 * sprites hop one after another in a repeating wave, and a random tip is printed. act steps the
 * wave through phases 0 to 6, each raising the next sprite while the previous one drops; draw
 * renders the sprites at the heights act left and adds the frame time to elapsedTime. Once
 * elapsedTime reaches 2 s, act opens a MainMenuScreen (false for mode 1, true for mode 2) and
 * disposes itself; building the actor also stops the music.
 */
package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;
import cn.melvonix.screen.ParkourGame;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class LoadingTipActor extends Actor implements Disposable{

	private float holdTime;
	private float elapsedTime;
	/**
	 * Non-null once the switch has happened, so setScreen runs at most once even if act runs
	 * again.
	 */
	private MainMenuScreen nextScreen;
	private byte phase;
	/**
	 * Only 1 and 2 lead to a screen switch; any other mode still disposes the actor after 2 s.
	 */
	private byte mode=1;
	
	private final String[] tips={
			"有胆你就来，无尽模式等你挑战！",
			"升级角色，可以提升成绩哦！",
			"抓住有翅膀的金币，会有意外收获哦！",
			"收集金币可以为游戏加分！",
			"宠物可以帮助你提高游戏得分！",
			"完成成就就可以拿到相应奖励！",
			"百变萝莉身手敏捷，自带复活！",
			"神秘抽奖，大把钻石等你拿！",
			"设置中关闭音效，会使游戏更流畅！",
			"通关闯关模式，无尽模式会出现更多\n     的场景哦！",
	};
    /**
     * Bar heights: peakY is the peak, dropY is the drop level that lets the next bar start rising,
     * restY is the rest height. Bars move by step per frame.
     */
    private float peakY=95.0f;
    private float dropY=85.0f;
    private float restY=75.0f;
    private float step=7.0f;
	private ParkourGame game;
	
	private TextureAtlas atlas;
	
    private float bar6Y,bar5Y,bar4Y;
    private float bar3Y,bar2Y,bar1Y;
    private BitmapFont tipFont;
    private String tip;
    
    private TextureRegion font1Region,font2Region,font3Region,fontBarRegion;
    private Sprite gear0Sprite,gear1Sprite;
    
	public LoadingTipActor(ParkourGame game,byte mode){
		this.game=game;
		this.mode=mode;
		atlas=new TextureAtlas(Gdx.files.internal("game/loading/loading"));
		Array<AtlasRegion> atlasRegions=atlas.getRegions();
		String name;
		for(int i=0,len=atlasRegions.size;i<len;i++){
			AtlasRegion region=atlasRegions.get(i);
			name=region.name;
			if(name.equals("font1")) font1Region=region;
			else if(name.equals("font2")) font2Region=region;
			else if(name.equals("font3")) font3Region=region;
			else if(name.equals("font_")) fontBarRegion=region;
			else if(name.equals("gear0")){
				gear0Sprite=new Sprite(region);
				gear0Sprite.setPosition(1180,50);
				// Origin at the region centre, so rotate spins the gear in place.
				gear0Sprite.setOrigin(gear0Sprite.getRegionWidth()/2,gear0Sprite.getRegionHeight()/2);
			}else if(name.equals("gear1")){
				gear1Sprite=new Sprite(region);
				gear1Sprite.setPosition(1100,80);
				gear1Sprite.setOrigin(gear1Sprite.getRegionWidth()/2,gear1Sprite.getRegionHeight()/2);
			}
		}
		// All six start at rest, so phase 0 lifts bar1 from 75 to 82, 89 and 96, which is clamped
		// to 95 on the third frame.
		bar1Y=bar2Y=bar3Y=bar4Y=bar5Y=bar6Y=restY;
		tipFont=new BitmapFont(Gdx.files.internal("game/loading/tip.fnt"));
		tipFont.setScale(0.8f);
		
		// Both bounds are inclusive, so any of the ten tips can be chosen.
		tip=tips[MathUtils.random(0,tips.length-1)];
		
		SoundManager.stopMusic();
	}
	
	@Override
	public final void act(float delta){
		super.act(delta);
		float deltaTime=Gdx.graphics.getDeltaTime();
		// Rotation is 180 degrees per second from the graphics frame time, not from the delta
		// argument.
		gear1Sprite.rotate(180f*deltaTime);
		gear0Sprite.rotate(-180f*deltaTime);
		// each phase lifts the next letter while the previous one drops back
		switch(phase){
		case 0:
			if((bar1Y+=step)>peakY){
				bar1Y=peakY;
				phase++;
			}
			break;
		case 1:
			// The && short-circuits, so bar2 stays still until bar1 drops below dropY. From 95 that
			// takes two frames (88, then 81). The clamp below then stops bar1 at restY.
			if((bar1Y-=step)<dropY && (bar2Y+=step)>peakY){
				bar2Y=peakY;
				phase++;
			}
			if(bar1Y<restY) bar1Y=restY;
			break;
		case 2:
			if((bar2Y-=step)<dropY && (bar3Y+=step)>peakY){
				bar3Y=peakY;
				phase++;
			}
			if(bar2Y<restY) bar2Y=restY;
			break;
		case 3:
			// Sprites 4 to 6 use a lower arc: peak 85, with the hand-off once the previous sprite
			// falls below 75. From 95, bar3 falls to 88, 81 and 74 before bar4 starts; bar4
			// reaches 82, then is clamped to 85 on the next frame.
			if((bar3Y-=step)<dropY-10f && (bar4Y+=step)>peakY-10f){
				bar4Y=peakY-10f;
				phase++;
			}
			if(bar3Y<restY) bar3Y=restY;
			break;
		case 4:
			if((bar4Y-=step)<dropY-10f && (bar5Y+=step)>peakY-10f){
				bar5Y=peakY-10f;
				phase++;
			}
			if(bar4Y<restY) bar4Y=restY;
			break;
		case 5:
			if((bar5Y-=step)<dropY-10f && (bar6Y+=step)>peakY-10f){
				bar6Y=peakY-10f;
				phase++;
			}
			if(bar5Y<restY) bar5Y=restY;
			break;
		case 6:
			// Once bar6 rests at restY, every later frame adds to holdTime. After 1.5 s the whole
			// cycle restarts from phase 0.
			if((bar6Y-=step)<restY){
				bar6Y=restY;
				holdTime+=Gdx.graphics.getDeltaTime();
				if(holdTime>1.5f){
					phase=0;
					holdTime=0.0f;
				}
			}
			break;
		}
		// elapsedTime grows only in draw, so this waits for two seconds of drawn frames while the
		// wave keeps running.
		if(elapsedTime<2f) return;
		switch(mode){
		case 1:
			if(nextScreen==null){
				nextScreen=new MainMenuScreen(game,false);
				game.setScreen(nextScreen);
			}
			break;
		case 2:
			if(nextScreen==null){
				nextScreen=new MainMenuScreen(game,true);
				game.setScreen(nextScreen);
			}
			break;
		}
		dispose();
	}
	
	@Override
	public final void dispose(){
		remove();
		atlas.dispose();
		tipFont.dispose();
	}
	
	@Override
	public final void draw(SpriteBatch batch,float parentAlpha){
		super.draw(batch, parentAlpha);
		// Resets the batch tint to opaque white before the sprites are drawn.
		batch.setColor(1.0f,1.0f,1.0f,1.0f);
		gear1Sprite.draw(batch);
		gear0Sprite.draw(batch);
		batch.draw(font1Region,850f,bar1Y);
		batch.draw(font2Region,898f,bar2Y);
		batch.draw(font3Region,946f,bar3Y);
		batch.draw(fontBarRegion,994f,bar4Y);
		batch.draw(fontBarRegion,1012f,bar5Y);
		batch.draw(fontBarRegion,1030f,bar6Y);
		elapsedTime+=Gdx.graphics.getDeltaTime();
		// drawMultiLine keeps the line break in the last tip.
		tipFont.drawMultiLine(batch,"TIP:"+tip,55.0f,110.0f);
	}

}
