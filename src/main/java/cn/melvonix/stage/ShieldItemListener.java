package cn.melvonix.stage;

import cn.melvonix.data.SaveManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShieldItemListener extends InputListener{

	final ItemPickPanel panel;

	ShieldItemListener(ItemPickPanel panel){
		this.panel=panel;
	}

	@Override
	public final boolean touchDown(InputEvent event,float x,float y,int pointer,int buttonCode){
		return true;
	}
	@Override
	public final void touchUp(InputEvent event,float x,float y,int pointer,int buttonCode){
		// The far opening sprint starts without clearing other effects. One unit is taken from
		// itemCounts[8]. Any release after touching the slot counts.
		panel.screen.state=1;
		panel.screen.mapPanel.playerState.selectAttack(panel.screen.mapPanel.playerState.farTarget);
		SaveManager.userData.itemCounts[8]--;
		panel.dispose();
		super.touchUp(event,x,y,pointer,buttonCode);
	}
}
