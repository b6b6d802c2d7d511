package cn.melvonix.stage;

import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.SoundManager;
import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Listener for the victory panel's button: on release inside the button it plays a click and opens
 * a new GameConfig screen on the page the tutorial was entered from.
 */
final class ScreenSwitchListener extends InputListener{
	
	final VictoryPanel2 holder;
	private final ImageButton button;
	ScreenSwitchListener(VictoryPanel2 holder,ImageButton button){
		this.holder=holder;
		this.button=button;
	}
	/**
	 * Returning true claims the touch, so scene2d delivers the matching touchUp to this listener.
	 */
	@Override
	public final boolean touchDown(InputEvent event,float x,float y,int pointer,int buttonCode){
		return true;
	}
	@Override
	public final void touchUp(InputEvent event,float x,float y,int pointer,int buttonCode){
		// A release outside the button cancels the click.
		if(RenderUtils.isPointInButton(button,x,y)){
			SoundManager.playClick();
			GameConfig nextScreen=new GameConfig(holder.owner.screen.app);
			holder.owner.screen.app.setScreen(nextScreen);
			// A tutorial entered from the settings page returns there; otherwise to the main menu.
			if(TutorialStage.STEP_END==TutorialStage.STEP_SECOND) nextScreen.showSettings();
		    else nextScreen.showMainMenu();
			super.touchUp(event,x,y,pointer,buttonCode);
		}
	}
}
