/*
 * Handles a tap on the "relay" slot of ItemPickPanel. On release it calls the runner's useRelay,
 * sets screen state 1, takes one from itemCounts[4], resets the player state, starts a distance
 * attack of 15 and disposes the panel.
 */
package cn.melvonix.stage;

import cn.melvonix.data.SaveManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class RelayItemListener extends InputListener{

	final ItemPickPanel panel;

	RelayItemListener(ItemPickPanel panel){
		this.panel=panel;
	}

	@Override
	public final boolean touchDown(InputEvent event,float x,float y,int pointer,int buttonCode){
		return true;
	}
	@Override
	public final void touchUp(InputEvent event,float x,float y,int pointer,int buttonCode){
		panel.screen.mapPanel.runner.useRelay();		
		panel.screen.state=1;
		SaveManager.userData.itemCounts[4]--;
		panel.screen.mapPanel.playerState.reset();
		panel.screen.mapPanel.playerState.startDistanceAttack(15);
		panel.dispose();
		super.touchUp(event,x,y,pointer,buttonCode);
	}
}
