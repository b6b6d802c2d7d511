/*
 * Keeps one shared menu music track and one shared click sound in static fields, loading each on
 * first play and releasing it in the matching stop method. Each play call first checks the user's
 * musicOn or soundOn setting in SaveManager.
 */
package cn.melvonix.screen;

import cn.melvonix.data.SaveManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public final class SoundManager {
    public static Music music;
    public static Sound click;

    public static void playClick() {
        if (SaveManager.userData.soundOn) {
            if (click == null) {
                click = Gdx.audio.newSound(Gdx.files.internal("music/button_Tick.ogg"));
                click.setVolume(0, 1.0f);
            }
            if (click != null) {
                click.play();
            }
        }
    }

    public static void stopClick() {
        if (click != null) {
            click.stop();
            click.dispose();
            // With the field nulled, the next playClick loads the file again.
            click = null;
        }
    }

    public static void playMusic() {
        // Only the start is gated by musicOn. Turning the setting off does not stop a playing
        // track; only stopMusic does.
        if (SaveManager.userData.musicOn) {
            if (music == null) {
                music = Gdx.audio.newMusic(Gdx.files.internal("music/menuBk.ogg"));
                music.setLooping(true);
                music.setVolume(1.0f);
            }
            // A call while the track is already playing leaves it running instead of restarting
            // it.
            if (music != null && !music.isPlaying()) {
                music.play();
            }
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }
}
