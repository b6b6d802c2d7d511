/*
 * Root libGDX Game object: it keeps the Android activity reference and, in create(), opens
 * GameConfig as the first screen.
 */
package cn.melvonix.screen;

import cn.melvonix.android.ActivityMain;

import com.badlogic.gdx.Game;

public final class ParkourGame extends Game{
    public ActivityMain activity;
    
    // 实例化ParkourGame类成员
    public ParkourGame(ActivityMain activity){
        this.activity=activity;
    }
    
    @Override
    public final void create() {
    	// 屏幕初始化
        setScreen(new GameConfig(this));
    }
}
