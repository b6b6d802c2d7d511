/*
 * Reacts only to a release inside its button, with a click sound. In revive mode a paid revive
 * raises subState, resets the road and the player, starts a timed attack and resumes with state 6.
 * In pause mode it resumes at once.
 */
package cn.melvonix.stage;

import cn.melvonix.screen.SoundManager;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class ReviveButtonListener extends InputListener{
    
	final PauseReviveDialog panel;
	private final ImageButton button;
	
	ReviveButtonListener(PauseReviveDialog panel,ImageButton button){
		this.panel=panel;
		this.button=button;
	}
	
	@Override
	public final boolean touchDown(InputEvent event,float x,float y,int pointer,int buttonCode){
		return true;
	}
	@Override
	public final void touchUp(InputEvent event,float x,float y,int pointer,int buttonCode){
		if(RenderUtils.isPointInButton(button,x,y)){
			SoundManager.playClick();
			if(panel.hasReviveButton){
			    // When gems are short, trySpendGems has already opened its prompt and the dialog
			    // stays open.
			    if(panel.trySpendGems()){					
				    panel.screen.subState++;
				    panel.screen.mapPanel.track.resetRoad(true);
					panel.screen.mapPanel.playerState.reset();
					// The default is 1.5 s; with skill 3 the level's effective time is used
					// instead, and a banner shows it.
					float deltaTime=1.5f;
					if(SaveManager.userData.skill==3){
						deltaTime=panel.screen.levelInfo.getEffectiveTime();
						HintBanner hint=new HintBanner("复活冲刺药剂",deltaTime);
						panel.screen.stage.addActor(hint);
					}
					panel.screen.mapPanel.playerState.startTimedAttack(deltaTime);
				    panel.screen.state=6;
				    panel.screen.inputHandler.clearGroups();
				    panel.dispose();
			    }
			}else{
				panel.screen.state=6;
				panel.screen.inputHandler.clearGroups();
				panel.dispose();
			}
			super.touchUp(event,x,y,pointer,buttonCode);
		}	
	}
}
