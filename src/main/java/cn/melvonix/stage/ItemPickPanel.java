/*
 * Offers a timed choice of opening items over a dark backdrop. Each item name gets one slot in a
 * centred row, wired to the listener that matches its name. A countdown drives both the fill bar
 * under each icon and the timeout: draw lowers it, and act, once it hits zero, sets screen.state
 * to resultCode and disposes the panel. A pick goes through the slot's listener instead, which
 * disposes the panel itself.
 */
package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;
import cn.melvonix.data.actor.FocusItem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class ItemPickPanel extends Group implements Disposable{
	
	/**
	 * Seconds left, lowered in draw and clamped at 0 so the == test in act can match.
	 */
	private float timer=2.0f;
	public Array<FocusItem> actions=new Array<FocusItem>();
	
	private int resultCode;
    private Texture bgTexture;
    private Image bgImage;
    
    MainMenuScreen screen;
    private Array<TextureRegion> itemRegions;
    private Array<String> items;
    private TextureAtlas atlas;
    private ImageButton[] slotButtons;
    private TextureRegion barBgRegion,barFillRegion;
    private float startX,centerX,centerY;
    private final int slotSpacing;
    private int itemCount;
	
	public ItemPickPanel(MainMenuScreen screen,Array<String> items,int resultCode){
		this.screen=screen;
		this.items=items;
		this.resultCode=resultCode;
		bgTexture=new Texture(Gdx.files.internal("menu/dark.png"));
		bgImage=new Image(bgTexture);
		this.addActor(bgImage);
		itemRegions=new Array<TextureRegion>();
		atlas=new TextureAtlas(Gdx.files.internal("game/opening"));
		
		centerX=640.0f;
		centerY=360.0f;
		
		barBgRegion=atlas.findRegion("progressbk");
		barFillRegion=atlas.findRegion("progress");
		slotSpacing=barBgRegion.getRegionWidth()+10;
		
		for(String item : items) itemRegions.add(atlas.findRegion(item));
		
		itemCount=items.size;
		// Both halves use integer division; for a 140-pixel bar (spacing 150) and three items,
		// startX = 640 - 70 - 150 = 420, giving slots at 420, 570 and 720 with the middle one
		// centred.
		startX=centerX-barBgRegion.getRegionWidth()/2-((itemCount-1)*slotSpacing)/2;
		
		slotButtons=new ImageButton[itemCount];
		
		for(int i=0;i<itemCount;i++){
			float slotY=centerY-barBgRegion.getRegionHeight()/2;
			slotButtons[i]=new ImageButton(new TextureRegionDrawable(barBgRegion));
			slotButtons[i].setPosition(startX+i*slotSpacing,slotY);
			slotButtons[i].setDisabled(true);	
			this.addActor(slotButtons[i]);
			ImageButton button=slotButtons[i];
			String item=this.items.get(i);
	        // Any other name still gets a slot and an icon but no listener or FocusItem, so
	        // actions can be shorter than items.
	        if(item.equals("relay")){
	        	RelayItemListener listener=new RelayItemListener(this);
	        	button.addListener(listener);
	        	actions.add(new FocusItem(listener, button));
	        }else if(item.equals("sp7")){
	        	BonusItemListener listener=new BonusItemListener(this);
	        	button.addListener(listener);
	        	actions.add(new FocusItem(listener, button));
	        }else if(item.equals("sp4")){
	        	ShieldItemListener listener=new ShieldItemListener(this);
	        	button.addListener(listener);
	        	actions.add(new FocusItem(listener, button));	
	        }else if(item.equals("sp6")){
	        	BoostItemListener listener=new BoostItemListener(this);
	        	button.addListener(listener);
	        	actions.add(new FocusItem(listener, button));
	        }
		}
		
	}
	
	@Override
	public final void act(float delta){
		super.act(delta);
		// nothing picked before the countdown ran out
		if(timer==0){
			screen.state=resultCode;
			dispose();
		}
	}
	
	@Override
	public final void dispose(){
		bgImage.remove();
		this.remove();
		atlas.dispose();
		bgTexture.dispose();
		// Pops the top input group on every close, whether by timeout or by a pick.
		screen.inputHandler.popGroup();
	}
	
	@Override
	public final void draw(SpriteBatch batch,float parentAlpha){
		super.draw(batch,parentAlpha);
		for(int i=0;i<itemRegions.size;i++){
			TextureRegion region=itemRegions.get(i);
			float slotX=startX+i*slotSpacing;
			float slotY=centerY-barBgRegion.getRegionHeight()/2;
			// Fill width is 123 times timer/3: 82 pixels at the starting 2 s, 41 at 1 s and 0 at
			// timeout.
			barFillRegion.setRegionWidth((int)(123*(timer/3f)));
			batch.draw(barFillRegion,slotX+15,slotY+9);
			batch.draw(region,slotX+13,slotY+20);
		}
		// The countdown advances only on frames that are drawn.
		if((timer-=Gdx.graphics.getDeltaTime())<0) timer=0;
	}

}
