/*
 * Builds either the pause menu or the revive prompt, as chosen by the revive flag, over a dark
 * backdrop. Pause mode adds three buttons at once. Revive mode shows a hint sprite and, half a
 * second after its first draw, two buttons plus the gem price from reviveCosts at screen.subState.
 * bindButtons ties the buttons to ReviveButtonListener, ReturnListener and PopupListener and fills
 * actions and buttonActions with FocusItems. ReviveButtonListener calls trySpendGems to pay for a
 * revive, and dispose releases the loaded assets and clears screen.tipDialog.
 */
package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class PauseReviveDialog extends Group implements Disposable{

	private float elapsed;
	private boolean ready;
	/**
	 * Gem price per revive, indexed by screen.subState: 5, then 15, then 30; a subState of 3 or
	 * more means no revive is offered.
	 */
	private final int[] reviveCosts={5,15,30};
	
	public Array<FocusItem> actions=new Array<FocusItem>();
	public FocusItem[] buttonActions=new FocusItem[2];

	MainMenuScreen screen;
	HintDialog2 prompt;
	
	private boolean revive;
	private Texture bgTexture;
	TextureAtlas pauseAtlas;
	private Image bgImage;
	
	private BitmapFont reviveFont;
	private TextureAtlas hintAtlas;
	private Sprite hintSprite;
	private float originX,originY;
	public boolean hasReviveButton;

	private ImageButton reviveButton,reviveAdButton;

	private TextureAtlas gemAtlas;
	private TextureRegion diamondRegion;
	private BitmapFont priceFont;
	
	private TextureRegion pauseRegion;
	
	public PauseReviveDialog(MainMenuScreen screen,boolean revive){
		this.screen=screen;
		this.revive=revive;
		bgTexture=new Texture(Gdx.files.internal("menu/dark.png"));
		pauseAtlas=new TextureAtlas(Gdx.files.internal("menu/pause/pause"));
			
		bgImage=new Image(bgTexture);
 
		// The backdrop goes straight onto the screen's stage rather than into this group, so
		// dispose removes it separately.
		screen.stage.addActor(bgImage);
		
		if(revive){
			reviveFont=new BitmapFont(Gdx.files.internal("menu/pause/revive.fnt"));
			
			hintAtlas=new TextureAtlas(Gdx.files.internal("menu/hint"));
			hintSprite=hintAtlas.createSprite("1");
			hintSprite.setColor(1,1,1,0.9f);
			originX=640-hintSprite.getRegionWidth()/2;
			originY=360-hintSprite.getRegionHeight()/2;
			hintSprite.setPosition(originX,originY);
			
			// no revives left
			if(screen.subState>=reviveCosts.length){
				// Leaves before the gem atlas and price font are loaded, so dispose depends on its
				// null checks; the screen's state is then set to 2.
				this.dispose();
				screen.state=2;
				return;
			}
			// Set before bindButtons, which reads it to send the first listener into
			// buttonActions[1] instead of actions.
			hasReviveButton=true;
			// Neither revive button is added to the group here; act adds them once ready turns
			// true.
			reviveButton=new ImageButton(
			new TextureRegionDrawable(pauseAtlas.findRegion("revive1")),
			new TextureRegionDrawable(pauseAtlas.findRegion("revive2")),
			new TextureRegionDrawable(pauseAtlas.findRegion("revive2")));		
			reviveButton.setPosition(originX+353f,originY+50f);
			reviveButton.setDisabled(true);

			reviveAdButton=new ImageButton(
			new TextureRegionDrawable(pauseAtlas.findRegion("4")),
			new TextureRegionDrawable(pauseAtlas.findRegion("5")),
			new TextureRegionDrawable(pauseAtlas.findRegion("5")));		
			reviveAdButton.setPosition(originX+50f,originY+50f);
			reviveAdButton.setDisabled(true);
			
			bindButtons(reviveButton,reviveAdButton,null);
			
			// The buttons take the hint sprite's tint, including its 0.9 alpha.
			reviveButton.setColor(hintSprite.getColor());
			reviveAdButton.setColor(hintSprite.getColor());
		}else{
			pauseRegion=pauseAtlas.findRegion("1");
			originX=640-pauseRegion.getRegionWidth()/2;
			originY=360-pauseRegion.getRegionHeight()/2;
			
			ImageButton menuButton=new ImageButton(
			new TextureRegionDrawable(pauseAtlas.findRegion("2")),
			new TextureRegionDrawable(pauseAtlas.findRegion("3")),
			new TextureRegionDrawable(pauseAtlas.findRegion("3")));
			menuButton.setPosition(originX+100f,originY+198f);
			menuButton.setDisabled(true);

			ImageButton continueButton=new ImageButton(
			new TextureRegionDrawable(pauseAtlas.findRegion("4")),
			new TextureRegionDrawable(pauseAtlas.findRegion("5")),
			new TextureRegionDrawable(pauseAtlas.findRegion("5")));		
			continueButton.setPosition(originX+100f,originY+112f);
			continueButton.setDisabled(true);

			ImageButton returnButton=new ImageButton(
			new TextureRegionDrawable(pauseAtlas.findRegion("6")),
			new TextureRegionDrawable(pauseAtlas.findRegion("7")),
			new TextureRegionDrawable(pauseAtlas.findRegion("7")));
			returnButton.setPosition(originX+100f,originY+27f);
			returnButton.setDisabled(true);

			bindButtons(menuButton,continueButton,returnButton);
			this.addActor(menuButton);
			this.addActor(continueButton);
			this.addActor(returnButton);	
		}
		
		gemAtlas=new TextureAtlas(Gdx.files.internal("menu/achievement/gd"));
		diamondRegion=gemAtlas.findRegion("diamond");
		priceFont=new BitmapFont(Gdx.files.internal("menu/boy/boyPrice.fnt"));
		priceFont.setScale(1.15f);
	}

	/**
	 * In revive mode, actions ends up with only the second button's item and buttonActions holds
	 * [second, first]. In pause mode, actions holds all three in order and buttonActions[0]
	 * repeats the second. thirdButton may be null.
	 */
	private void bindButtons(ImageButton firstButton,ImageButton secondButton,ImageButton thirdButton){
    	ReviveButtonListener firstListener=new ReviveButtonListener(this,firstButton);
    	firstButton.addListener(firstListener);
    	if(hasReviveButton) buttonActions[1]=new FocusItem(firstListener,firstButton);
    	else actions.add(new FocusItem(firstListener,firstButton));
    	
		ReturnListener secondListener=new ReturnListener(this,secondButton);
    	secondButton.addListener(secondListener);
    	actions.add(new FocusItem(secondListener,secondButton));
    	
    	buttonActions[0]=new FocusItem(secondListener,secondButton);
        
    	if(thirdButton!=null){
    		PopupListener thirdListener=new PopupListener(this,thirdButton);
    		thirdButton.addListener(thirdListener);
    		actions.add(new FocusItem(thirdListener,thirdButton));
    	}
    }

	/**
	 * Deducts the current price from skillLevels[1] and returns true. If gems are short, it pushes
	 * a purchase prompt and returns false with the gems untouched. For example, 12 gems at
	 * subState 1 (price 15) shows the prompt. Requires subState < 3.
	 */
	final boolean trySpendGems(){
		boolean pass=true;
		// The difference is tested before the subtraction is applied, so this path never takes the
		// gem count below zero.
		if((SaveManager.userData.skillLevels[1]-reviveCosts[screen.subState])>=0) SaveManager.userData.skillLevels[1]-=reviveCosts[screen.subState];
		else{
			BitmapFont font=new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
			HintDialog2 prompt=new HintDialog2(null,font,"钻石不足，是否购买?",true);
			screen.stage.addActor(prompt);
			prompt.bindListeners(new ItemUseListener(this,prompt),new ItemCancelListener(this,prompt));
			FocusNavigator navigator=new FocusNavigator();
			navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(prompt.listenerBindings)));
			navigator.setSelectedIndex(0,1);
			// Pushing the navigator hands input focus to the prompt's two buttons.
			screen.inputHandler.pushGroup(navigator);
			pass=false;
		}
		return pass;
	}
	
	@Override
	public final void act(float delta){
		// revive buttons appear once the hint has faded in
		if(ready && reviveButton!=null){
			addActor(reviveButton);
			addActor(reviveAdButton);
			reviveButton=null;
		}
		super.act(delta);
	}
	
	@Override
	public final void dispose(){
		remove();
		bgImage.remove();
		pauseAtlas.dispose();
		bgTexture.dispose();
		if(prompt!=null) prompt.dispose();
		if(hintAtlas!=null) hintAtlas.dispose();
		if(reviveFont!=null) reviveFont.dispose();
		if(gemAtlas!=null) gemAtlas.dispose();
		if(priceFont!=null) priceFont.dispose();
		screen.tipDialog=null;
	}
	
	@Override
	public final void draw(SpriteBatch batch,float parentAlpha){
		if(revive){
			// elapsed is raised after this test, so the hint and buttons wait at least half a
			// second after the first draw.
			if(elapsed>0.5f){
				ready=true;
				hintSprite.draw(batch);
				RenderUtils.drawAlignedText(reviveFont,batch,"确定复活吗?",320f+originX,210f+originY,1);
			}
		}else batch.draw(pauseRegion,originX,originY);
		elapsed+=Gdx.graphics.getDeltaTime();
		super.draw(batch,parentAlpha);
		// ready only turns true in revive mode, so the diamond and price appear only there; for
		// example, subState 1 prints 15.
		if(ready){
			batch.draw(diamondRegion,365+originX,65+originY,45f,45f);
			RenderUtils.drawAlignedText(priceFont,batch,""+reviveCosts[screen.subState],415+originX,105+originY,2);
		}
	}

}
