/*
 * Handles a tap on the "sp7" slot of ItemPickPanel. touchDown returns true so the release is
 * delivered. On release it sets screen state 1, resets the player state, selects attack 101, takes
 * one from itemCounts[6], re-enables the screen's buttons and disposes the panel.
 */
package cn.melvonix.stage;

import cn.melvonix.data.SaveManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BonusItemListener extends InputListener{
	
	final ItemPickPanel panel;
	
	BonusItemListener(ItemPickPanel panel){
		this.panel=panel;
	}
	
	@Override
	public final boolean touchDown(InputEvent event,float x,float y,int pointer,int buttonCode){
		return true;
	}
	@Override
	public final void touchUp(InputEvent event,float x,float y,int pointer,int buttonCode){
		panel.screen.state=1;
		panel.screen.mapPanel.playerState.reset();
		panel.screen.mapPanel.playerState.selectAttack(101);
		SaveManager.userData.itemCounts[6]--;
		panel.screen.setButtonsEnabled(true,2,3,4,5,0,0);
		panel.dispose();
		super.touchUp(event,x,y,pointer,buttonCode);
	}
	
}
