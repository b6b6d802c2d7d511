/*
 * Shows up to eight level slots in two rows of four on a 1280x720 stage. The constructor loads the
 * background, the level atlas, the number font and the optional select sound, and reads the
 * current role's slot flags. show() builds the stage, the input chain, the hit areas and the focus
 * navigator, so it must run before touchUp, keyUp or dispose. touchUp maps window pixels to design
 * units, picks the slot whose hit area contains the point, saves it through SaveManager and fades
 * into ShowLoadingTask. Enter or DPAD center replay a touch at the MouseCursor position, and Back
 * or Delete call the release handler of the top panel's first entry.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.actor.MouseCursor;
import cn.melvonix.menu.TopMenuPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

// 关卡选择界面
public final class LevelSelectScreen implements InputProcessor, Screen, Disposable {
	// 触控响应区域数组
	private Rectangle[] hitAreas;
	/**
	 * Index of the slot picked in touchUp: 0 to 3 are the top row, 4 to 7 the bottom row.
	 */
	private int selectedLevel;
	private boolean levelChosen;
	/**
	 * Created in show(), so dispose() relies on show() having run.
	 */
	private TopMenuPanel buttonMenu;
	/**
	 * Created in show() over the stage. It is both an input processor and an actor, and keyUp
	 * reads its cursorX and cursorY, which are in design units.
	 */
	private MouseCursor inputRouter;
	/** The last key pressed on this screen: a release acts only after its own press was seen here. */
	private int pressedKey=-1;
	/**
	 * These finals are set from constants, so they are compile-time constants and can serve as
	 * case labels in keyUp.
	 */
	private final int enterKey=Keys.ENTER;
	private final int dpadCenterKey=Keys.DPAD_CENTER;
	private final int deleteKey=Keys.DEL;
	private final int backKey=Keys.BACK;
	TextureAtlas.AtlasRegion[] levelIconRegions=new TextureAtlas.AtlasRegion[4];
	/**
	 * Top-row slots 0 to 3. An entry stays null when that slot's flag is negative, and show()
	 * skips nulls when building focus groups.
	 */
	FocusItem[] topLevelButtons=new FocusItem[4];
	/**
	 * Bottom-row slots 4 to 7, stored at index i - 4.
	 */
	FocusItem[] bottomLevelButtons=new FocusItem[4];
	ParkourGame game;
	private Texture backgroundTexture;
	private Texture overlayTexture;
	private TextureAtlas levelAtlas;
	TextureAtlas.AtlasRegion level001Region;
	TextureAtlas.AtlasRegion level002Region;
	BitmapFont levelNumFont;
	/**
	 * Slot flags for the current role, which must hold at least eight entries. The constructor
	 * skips slots with a negative flag, while show() gives a hit area to every slot whose flag is
	 * not -1.
	 */
	byte[] unlocked;
	public Stage stage;
	/**
	 * Loaded only when sound is on, so it is null otherwise and each use checks for null.
	 */
	private Sound selectSound;

	// 构造关卡选择界面
	public LevelSelectScreen(ParkourGame game) {
        this.game = game;
        // Roles count from 0 while the scene folders start at 1, so role 0 reads scene/1/bk1.png.
        String bkPath="scene/"+(SaveManager.getRole()+1)+"/bk1.png";
        // 加载关卡选择背景
        backgroundTexture = new Texture(Gdx.files.internal(bkPath));
        // 角色0时加载叠加背景
        if(SaveManager.getRole()==0){
        	overlayTexture=new Texture(Gdx.files.internal("scene/1/bk2.png"));
        }
        // 加载关卡图集
        levelAtlas = new TextureAtlas(Gdx.files.internal("menu/level/level"));
        // 获取关卡图集区域
        level001Region = levelAtlas.findRegion("001");
        level002Region = levelAtlas.findRegion("002");
    	// 获取四个按钮图标区域
        levelIconRegions[0] = levelAtlas.findRegion("004");
        levelIconRegions[1] = levelAtlas.findRegion("005");
        levelIconRegions[2] = levelAtlas.findRegion("006");
        levelIconRegions[3] = levelAtlas.findRegion("007");
        // 读取数字字体
        levelNumFont = new BitmapFont(
                Gdx.files.internal("menu/level/levelNum.fnt"),
                Gdx.files.internal("menu/level/levelNum.png"),
                false
        );
        // 获取用户数据
        UserData userData=SaveManager.userData;
        // Keeps a reference to the save data's own array rather than a copy.
        unlocked = userData.mapFlags[userData.role];
        // 加载音效
        if(userData.soundOn){
        	selectSound=Gdx.audio.newSound(Gdx.files.internal("menu/scene/Select.ogg"));   // 选择音效
        }
		
		// Slots sit on a 256-pixel pitch starting at x 152. Slot 2 starts at 152 + 2 * 256 = 664,
		// and its button is placed at 664 + 130 = 794, y 510; bottom-row buttons use +150 and y
		// 250 instead.
		for (int i = 0; i < 8; i++) {
		    if (i < 4) {
		        // 上排按钮
		        int x = 152+ i * 256;
		        // A locked slot gets no FocusItem and leaves a null in the array.
		        if (unlocked[i] < 0) continue;
		        ImageButton button = new ImageButton(new TextureRegionDrawable());
		        x += 130; // 居中
		        button.setPosition(x, 510);
		        topLevelButtons[i] = new FocusItem(new InputListener(), button);
		    } else {
		        // 下排按钮
		        int x = 152 + (i - 4) * 256;
		        if (unlocked[i] < 0) continue;
		        ImageButton button = new ImageButton(new TextureRegionDrawable());
		        x += 150; // 居中
		        button.setPosition(x, 250);
		        bottomLevelButtons[i - 4] = new FocusItem(new InputListener(), button);
		    }
		}
		
	}

	// 释放所有占用的资源
	@Override
	public final void dispose(){
		// buttonMenu, inputRouter and stage are created only in show(), so disposing a screen that
		// was never shown throws a NullPointerException at those calls.
		backgroundTexture.dispose();
		// Only role 0 loads the overlay, so it can be null here.
		if(overlayTexture!=null){
			overlayTexture.dispose();
		}
		levelAtlas.dispose();
		levelNumFont.dispose();
		buttonMenu.dispose();
		inputRouter.dispose();
		stage.dispose();
		if(selectSound!=null){
			selectSound.dispose();
		}
	}

	@Override
	public final void hide(){
		// Hiding releases the textures, atlas, font and stage, so this instance cannot be shown
		// again afterwards.
		dispose();
	}

	@Override
	public final boolean keyDown(int keycode){
		// Records every key press, including keys keyUp ignores. Returning false lets the
		// MouseCursor after this screen in the multiplexer see the key too.
		pressedKey=keycode;
		return false;
	}

	@Override
	public final boolean keyTyped(char ch){
		return false;
	}

	@Override
	public final boolean keyUp(int keycode){
		// A press that switched to this screen ends here: its release must not pick a level.
		if(keycode!=pressedKey){
			return false;
		}
		// Clearing the record means a second release without a new press is ignored.
		pressedKey=-1;
		switch(keycode){
			case enterKey:
			case dpadCenterKey:
				// Turns the cursor from design units into window pixels with a top-left origin,
				// the form touchUp expects. On a 1920x1080 window, a cursor at (640, 180) becomes
				// (960, 1080 - 270 = 810), which touchUp maps back to (640, 180).
				int w=Gdx.graphics.getWidth();
				int h=Gdx.graphics.getHeight();
				touchUp((int)(w/1280f*inputRouter.cursorX), (int)(h-h/720f*inputRouter.cursorY), 0, 0);
			break;
			case backKey:
			case deleteKey:
				// Invokes the listener directly with a null event and the local point (5, 5), so
				// whatever listener sits there must cope with a null event.
				buttonMenu.entries.get(0).primaryListener.touchUp(null, 5, 5, 0, 0);
			break;
		}
		// Always false, so the MouseCursor also receives every release.
		return false;
	}

	@Override
	public final boolean mouseMoved(int x, int y){
		return false;
	}

	@Override
	public final void pause(){}

	@Override
	public final void render(float delta){
		// 清屏
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// 更新舞台
		stage.act();
		// 渲染
		stage.draw();
	}

	@Override
	public final void resize(int width, int height){}

	@Override
	public final void resume(){}

	@Override
	public final boolean scrolled(int amountY){
		return false;
	}

	@Override
	public final void show(){
		// Fixed 1280x720 viewport; hit areas, button positions and cursor conversions in this
		// class all use these units.
		stage = new Stage(1280f, 720f, false);
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		// Order matters: stage widgets see input first, then this screen, then the cursor. Because
		// touchDown here returns true, presses the stage does not take stop here and never reach
		// the MouseCursor.
		multiplexer.addProcessor(this);
		// 获取输入管理工具
		inputRouter = new MouseCursor(stage);
		multiplexer.addProcessor(inputRouter);
		Gdx.input.setInputProcessor(multiplexer);
		// 捕获返回键
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
        // 创建全屏背景图像
        Image background= new Image(backgroundTexture);
        background.setPosition(0, 0); // 设置背景起始位置
        stage.addActor(background); // 添加到舞台

        // 存在叠加贴图时添加到舞台
        if(overlayTexture!=null){
	        Image mid= new Image(overlayTexture);
	        background.setPosition(0, 0); // 设置背景起始位置
	        stage.addActor(mid); // 添加到舞台
        }
        // 返回按钮
        buttonMenu=new TopMenuPanel();
        // 绑定返回按钮监听器
        buttonMenu.bindListener(new FadeOutStartListener(this));
        stage.addActor(buttonMenu);
        // The button is added as a stage child of its own, beside the panel.
        stage.addActor(buttonMenu.button);
		// Hit areas are 192x192 with a bottom-left origin. Slot 5 starts at x 152 + 256 = 408 and
		// y 130, so it covers x 408 to 600 and y 130 to 322.
		hitAreas = new Rectangle[8]; // 8个按钮区域
		// 初始化所有触控区域
		for (int i = 0; i < 8; i++) {
		    int x, y;
		    if (i < 4) {
		        // 上排 4 个按钮
		        x = 152 + i * 256;
		        y = 390;
		    } else {
		        // 下排 4 个按钮
		        x = 152 + (i - 4) * 256;
		        y = 130;
		    }
		    // A slot flagged -1 leaves a null entry, which touchUp skips.
		    if(unlocked[i]!=-1){
		    	hitAreas[i] = new Rectangle(x, y, 192, 192);
		    }
		}
		// 播放背景音乐
		SoundManager.playMusic();
		// 设置舞台整体透明度为 0（完全透明）
		stage.getRoot().setColor(1, 1, 1, 0);
		// 创建一个透明度渐变动作，从0到1
		AlphaAction action=Actions.fadeIn(0.3f);
		// 为整个场景根节点添加透明度动作
		stage.addAction(action);
		// 添加关卡绘制层
		stage.addActor(new SlotGridActor(this, (byte)0));
		// Added last, so the cursor is drawn above every other actor.
		stage.addActor(inputRouter);
		FocusNavigator navigator=new FocusNavigator();
		// Each row gets its own FocusGroup; an empty row adds no group, so the navigator ends up
		// with one or two groups here.
		Array<FocusItem> listenerBindings1=new Array<>();
		Array<FocusItem> listenerBindings2=new Array<>();
		// 遍历所有关卡按钮监听器
		for(int i=0;i<topLevelButtons.length;i++){
			// 将按钮监听器添加到数组
			if(topLevelButtons[i]!=null){
	        	listenerBindings1.add(topLevelButtons[i]);
			}
			if(bottomLevelButtons[i]!=null){
	        	listenerBindings2.add(bottomLevelButtons[i]);
			}
		}
        // 初始化焦点占用
        if(listenerBindings1.size>0){
        	FocusGroup group=new FocusGroup(RenderUtils.mergeArrays(listenerBindings1));
        	if(SaveManager.userData.level<4){
        		// Restores focus to the saved level. A saved level of 2 selects position 2 in the
        		// top group.
        		group.selectedIndex=SaveManager.userData.level;
        		// Groups count from 0: the top row is group 0 (the bottom row's 2 below is clamped).
        		navigator.currentGroup=0;
        	}
        	navigator.addGroup(group);
        }
        if(listenerBindings2.size>0){
        	FocusGroup group=new FocusGroup(RenderUtils.mergeArrays(listenerBindings2));
        	// Levels 4 to 7 belong to the bottom row, so a saved level of 6 selects position 6 - 4
        	// = 2 there.
        	if(SaveManager.userData.level>=4){
        		group.selectedIndex=(SaveManager.userData.level-4);
        		navigator.currentGroup=2;
        	}
        	navigator.addGroup(group);
        }
        // 无可选关卡时只保留返回按钮的焦点
        if(listenerBindings1.size==0&&listenerBindings2.size==0){
        	
			// 隐藏按钮
			buttonMenu.button.setPosition(-200,-150);
			// 初始化焦点占用
			FocusGroup group=new FocusGroup(RenderUtils.mergeArrays(buttonMenu.entries));
			// With no unlocked slot, the top panel's entries form the only group, so keys can
			// still reach the back action.
			navigator.addGroup(group);
        }
        inputRouter.pushGroup(navigator);
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button){
		return true;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer){
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button){
		// 坐标转换到 1280x720 设计分辨率
		float screenW = Gdx.graphics.getWidth();
		float screenH = Gdx.graphics.getHeight();
		// Maps window pixels with a top-left origin to design units with a bottom-left origin. On
		// a 1920x1080 window, a tap at (700, 450) gives x 700 * 2/3 ≈ 467 and y 720 - 300 = 420,
		// which lies inside slot 1 (x 408 to 600, y 390 to 582).
		float scaledX = x * (1280f / screenW);
		float scaledY = 720f - (720f / screenH) * y; // Y轴翻转
		// 检测点击的按钮
		for (int i = 0; i < hitAreas.length; i++) {
			// The first matching area wins and the loop breaks, so one release picks at most one
			// level.
			if (hitAreas[i] != null && hitAreas[i].contains(scaledX, scaledY)) {
				selectedLevel = i;
				// The pick is saved before the fade begins, so ShowLoadingTask runs after the
				// level is stored.
				SaveManager.setLevel(selectedLevel);
				if(selectSound!=null){
					selectSound.play(15f);
				}
				levelChosen = true;
				// 构建包含动作的内容
				SequenceAction action = Actions.sequence(
					Actions.fadeOut(0.3f),
					Actions.run(new ShowLoadingTask(this))
				);
				stage.addAction(action);
				break;
			}
		}
		// Returns false even after a pick, so the MouseCursor still gets the release.
		return false;
	}
}
