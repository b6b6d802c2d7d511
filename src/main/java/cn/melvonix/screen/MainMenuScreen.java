/*
 * Runs one play session of the game. The constructor loads two atlases and builds a 1280×720 stage
 * fed by an input multiplexer. It also creates the control and item-slot buttons, the equipment
 * panel and the GameWorld, and wires listeners that act on the world's runner. The public state
 * field drives the rest: each frame render compares it with lastState and, on a change, switches
 * the pause button and music and adds the matching overlay once. reset returns to the countdown
 * for another attempt, and hide disposes everything.
 */
package cn.melvonix.screen;

import cn.melvonix.data.BoyConfig;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.actor.MouseCursor;
import cn.melvonix.stage.CountdownOverlay;
import cn.melvonix.stage.EquipPanel;
import cn.melvonix.stage.GameWorld;
import cn.melvonix.stage.HintBanner;
import cn.melvonix.stage.PauseReviveDialog;
import cn.melvonix.stage.Player;
import cn.melvonix.stage.VictoryPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class MainMenuScreen implements Screen {

	//1:游戏运行中，2：失败，4：胜利，5:自动暂停提示重玩，6：数字倒计时
	public int state;
	public int subState;
	/**
	 * Built from the selected role: BoyConfig gets role+1 and that role's upgrade level, e.g. role
	 * 2 gives BoyConfig(3, upgradeLevels[2]).
	 */
	public BoyConfig levelInfo;
	
	public ParkourGame app;
	UserData userData;
	/**
	 * Second input processor after the stage; it also holds the stack of focus groups that render
	 * pushes for result dialogs and clears for the countdown.
	 */
	public MouseCursor inputHandler;
	public TextureAtlas gameAtlas;
	private TextureAtlas equipAtlas;
	public Stage stage;
	public GameWorld mapPanel;
	public boolean tutorial;
	public PauseReviveDialog tipDialog;
	public ImageButton pauseButton;
	public ImageButton leftButton, rightButton;
	public ImageButton slotButton1, slotButton2, slotButton3, slotButton4;
	public EquipPanel equipPanel;
	InputListener pauseListener;
	/**
	 * Item index behind each slot button, in slot order: slot 1 reads itemCounts[0], slot 2
	 * itemCounts[1], slot 3 itemCounts[5] and slot 4 itemCounts[2]; the constructor and
	 * setButtonsEnabled both go through this table.
	 */
	public static final int[] itemSlots = new int[]{
		0, 1, 5, 2
	};
	/**
	 * Static, so the lock and its timestamp are shared by every instance of this screen and are
	 * not touched by reset.
	 */
	static boolean slideLocked = false;//跳转锁定
	static long lastSlideMillis = 0;//最后跳到画面的系统时间（毫秒）
	/**
	 * Last state render has reacted to; it starts at 0 while the constructor sets state to 6, so
	 * the first frame always takes the countdown branch.
	 */
	public int lastState;
	
	public MainMenuScreen(ParkourGame game, boolean tutorial) {
		userData = SaveManager.userData;
		this.tutorial = tutorial;
		app = game;
		equipAtlas = new TextureAtlas(Gdx.files.internal("menu/play/buyequip"));
		gameAtlas = new TextureAtlas(Gdx.files.internal("game/gametop"));
		// The stage sees events before the MouseCursor, and installing the multiplexer replaces
		// whatever processor the previous screen set.
		InputMultiplexer multiplexer = new InputMultiplexer();
		stage = new Stage(1280, 720, false);
		multiplexer.addProcessor(stage);
		inputHandler = new MouseCursor(stage);
		multiplexer.addProcessor(inputHandler);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		int x, y;
		int role = SaveManager.getSkill();
		levelInfo = new BoyConfig(
				role + 1,
				SaveManager.userData.upgradeLevels[role]);
		TextureRegion up, down;
		up = gameAtlas.findRegion("008");
		down = gameAtlas.findRegion("009");
		// Jump button x positions; once the tutorial is done they swap sides, putting the left
		// button at 1065 and the right one at 45.
		float lx = 45, rx = 1065;
		if(userData.tutorialDone) {
			lx = 1065;
			rx = 45;
		}
		leftButton = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		leftButton.setPosition(lx, 35);
		leftButton.setDisabled(true);
		up = gameAtlas.findRegion("007");
		rightButton = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		rightButton.setPosition(rx, 35);
		rightButton.setDisabled(true);
		up = gameAtlas.findRegion("s002");
		down = gameAtlas.findRegion("s001");
		slotButton1 = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		x = 947;
		y = 66;
		slotButton1.setPosition(x, y);
		slotButton1.setDisabled(true);
		// A slot whose item count is zero starts untouchable and checked; setButtonsEnabled index
		// 2 is slotButton1, 3 is slotButton2 and so on.
		if(userData.itemCounts[itemSlots[0]] == 0)
			setButtonsEnabled(true, 2);
		slotButton2 = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		x = 958;
		y = 157;
		slotButton2.setPosition(x, y);
		slotButton2.setDisabled(true);
		if(userData.itemCounts[itemSlots[1]] == 0)
			setButtonsEnabled(true, 3);

		slotButton3 = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		x = 1020;
		y = 226;
		slotButton3.setPosition(x, y);
		slotButton3.setDisabled(true);
		if(userData.itemCounts[itemSlots[2]] == 0)
			setButtonsEnabled(true, 4);

		slotButton4 = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		x = 1103;
		y = 248;
		slotButton4.setPosition(x, y);
		slotButton4.setDisabled(true);
		if(userData.itemCounts[itemSlots[3]] == 0)
			setButtonsEnabled(true, 5);

		up = gameAtlas.findRegion("001");
		down = gameAtlas.findRegion("002");
		pauseButton = new ImageButton(
				new TextureRegionDrawable(up),
				new TextureRegionDrawable(down),
				new TextureRegionDrawable(down));
		x = 1134;
		y = 576;
		pauseButton.setPosition(x, y);
		pauseButton.setDisabled(true);
		
		// Icon positions are the four slot button positions shifted by (8, 10), e.g. slot 1 at
		// (947, 66) gives (955, 76).
		equipPanel = new EquipPanel(equipAtlas, new int[][]{{955, 76}, {966, 167}, {1028, 236}, {1111, 258}});

		// The world must exist before the listeners below, since they all take its runner.
		mapPanel = new GameWorld(this, tutorial);
		Player runner = mapPanel.runner;
		stage.addListener(new KeyNavigationListener(this, runner));
		leftButton.addListener(new JumpTouchListener(this, runner));
		rightButton.addListener(new NextJumpTouchListener(this, runner));
		slotButton1.addListener(new SlotZeroListener(this));
		slotButton2.addListener(new SlotOneListener(this));
		slotButton3.addListener(new SlotTwoListener(this));
		slotButton4.addListener(new SlotThreeListener(this));
		pauseListener = new TipButtonListener(this);
		pauseButton.addListener(pauseListener);

		// With lastState still 0, state 6 makes the first render add the CountdownOverlay.
		subState = 0;
		state = 6;
		HintBanner.resetCount();
		stage.addActor(mapPanel);
		if(mapPanel.skillButton != null)
			stage.addActor(mapPanel.skillButton);
		// The pause button is only on stage when the screen was not opened for the tutorial.
		if(!tutorial) {
			stage.addActor(pauseButton);
		}
	}

	/**
	 * Prepares another attempt on the same screen; setting state back to 6 makes render add a
	 * fresh countdown on its next frame, because lastState still holds the previous state.
	 */
	public final void reset() {
		subState = 0;
		mapPanel.reset();
		state = 6;
		HintBanner.resetCount();
		equipPanel.resetHideRatios();
	}
	
	/**
	 * The flag means disable: true makes each listed button untouchable and checked, and false
	 * makes it touchable and unchecked. Indices 0 and 1 are the left and right buttons, 2 to 5 are
	 * slot buttons 1 to 4, and other values are ignored. A slot button is re-enabled only while
	 * its item count is nonzero. For example, (false, 0, 3) frees the left button but leaves slot
	 * 2 unchanged when itemCounts[1] is 0.
	 */
	public final void setButtonsEnabled(boolean disable, int... buttons) {
		for(int i = 0; i < buttons.length; i++) {
			switch(buttons[i]) {
			case 0:
				if(disable) {
					leftButton.setTouchable(Touchable.disabled);
					leftButton.setChecked(true);
				} else {
					leftButton.setTouchable(Touchable.enabled);
					leftButton.setChecked(false);
				}
				break;
			case 1:
				if(disable) {
					rightButton.setTouchable(Touchable.disabled);
					rightButton.setChecked(true);
				} else {
					rightButton.setTouchable(Touchable.enabled);
					rightButton.setChecked(false);
				}
				break;
			case 2:
				if(disable) {
					slotButton1.setTouchable(Touchable.disabled);
					slotButton1.setChecked(true);
				} else {
					if(userData.itemCounts[itemSlots[0]] != 0) {
						slotButton1.setTouchable(Touchable.enabled);
						slotButton1.setChecked(false);
					}
				}
				break;
			case 3:
				if(disable) {
					slotButton2.setTouchable(Touchable.disabled);
					slotButton2.setChecked(true);
				} else {
					if(userData.itemCounts[itemSlots[1]] != 0) {
						slotButton2.setTouchable(Touchable.enabled);
						slotButton2.setChecked(false);
					}
				}
				break;
			case 4:
				if(disable) {
					slotButton3.setTouchable(Touchable.disabled);
					slotButton3.setChecked(true);
				} else {
					if(userData.itemCounts[itemSlots[2]] != 0) {
						slotButton3.setTouchable(Touchable.enabled);
						slotButton3.setChecked(false);
					}
				}
				break;
			case 5:
				if(disable) {
					slotButton4.setTouchable(Touchable.disabled);
					slotButton4.setChecked(true);
				} else {
					if(userData.itemCounts[itemSlots[3]] != 0) {
						slotButton4.setTouchable(Touchable.enabled);
						slotButton4.setChecked(false);
					}
				}
				break;
			}
		}
	}

	/**
	 * tipDialog is null until state 5 has been reached once, hence the check before disposing it.
	 */
	@Override
	public final void dispose() {
		stage.dispose();
		mapPanel.dispose();
		equipAtlas.dispose();
		gameAtlas.dispose();
		equipPanel.dispose();
		if(tipDialog != null)
			tipDialog.dispose();
		inputHandler.dispose();
	}

	/**
	 * Because hide disposes, this instance cannot be shown again once the game switches away from
	 * it.
	 */
	@Override
	public final void hide() {
		dispose();
	}

	@Override
	public final void pause() {}

	@Override
	public final void render(float delta) {
		// While running, the lock is released and any pending slide cleared once 300 ms have passed
		// since lastSlideMillis. This is checked every frame.
		if(state==1) {
			long t=System.currentTimeMillis();
			if(t-lastSlideMillis>=300) {
				slideLocked=false;
				if(mapPanel.runner.slideRequested) {
					mapPanel.runner.slideRequested=false;
				}
			}
		}
		// Everything in this block runs once per state change, not every frame.
		if(state != lastState) {
			lastState = state;
			// Only the running state makes the pause button pressable and restarts background
			// music that is not playing.
			if(state == 1) {
				pauseButton.setChecked(false);
				pauseButton.setTouchable(Touchable.enabled);
				if(mapPanel.sounds.bgm != null && !mapPanel.sounds.bgm.isPlaying()) {
					mapPanel.sounds.bgm.play();
				}
			} else {
				pauseButton.setChecked(true);
				pauseButton.setTouchable(Touchable.disabled);
				// State 7 disables the pause button but leaves the music playing.
				if(mapPanel.sounds.bgm != null && state != 7)
					mapPanel.sounds.bgm.pause();
			}
			switch(lastState) {
			case 2:
				// States 2 and 4 both show a VictoryPanel, built with true and false respectively,
				// and push its merged buttons as a focus group with index 1 preselected.
				VictoryPanel vp = new VictoryPanel(this, true);
				stage.addActor(vp);
				FocusNavigator nav = new FocusNavigator();
				FocusGroup menuButtons = new FocusGroup(RenderUtils.mergeArrays(vp.buttonBindings));
				menuButtons.selectedIndex = 1;
				nav.addGroup(menuButtons);
				inputHandler.pushGroup(nav);
				inputHandler.dirty = true;
				if(mapPanel.sounds.bgm != null && !mapPanel.sounds.bgm.isPlaying()) {
					mapPanel.sounds.bgm.stop();
				}
				break;
			case 5:
				// A dialog left from an earlier state 5 is disposed before it is replaced.
				if(tipDialog != null)
					tipDialog.dispose();
				tipDialog = new PauseReviveDialog(this, true);
				// The dialog is added and given key focus only when it has a revive button;
				// otherwise it is created but never put on stage.
				if(tipDialog.hasReviveButton) {
					stage.addActor(tipDialog);
					FocusNavigator nav2 = new FocusNavigator();
					FocusGroup reviveOp = new FocusGroup(tipDialog.buttonActions);
					reviveOp.selectedIndex = 1;
					nav2.addGroup(reviveOp);
					inputHandler.pushGroup(nav2);
				}
				break;
			case 4:
				vp = new VictoryPanel(this, false);
				stage.addActor(vp);
				nav = new FocusNavigator();
				menuButtons = new FocusGroup(RenderUtils.mergeArrays(vp.buttonBindings));
				menuButtons.selectedIndex = 1;
				nav.addGroup(menuButtons);
				inputHandler.pushGroup(nav);
				inputHandler.dirty = true;
				if(mapPanel.sounds.bgm != null && !mapPanel.sounds.bgm.isPlaying()) {
					mapPanel.sounds.bgm.stop();
				}
				break;
			case 6:
				stage.addActor(new CountdownOverlay(this));
				// The countdown drops every focus group so keys no longer steer an earlier panel.
				inputHandler.clearGroups();
				break;
			}
		}
		// Acting and drawing after the transition block lets an overlay added this frame show at
		// once.
		stage.act();
		stage.draw();
	}

	@Override
	public final void resize(int width, int height) {
		
	}

	@Override
	public final void resume() {
		
	}

	@Override
	public final void show() {
		// Forces the countdown state and adds the cursor actor each time the screen is shown.
		state = 6;
		stage.addActor(inputHandler);
	}
}
