/*
 * Loads background music and sound effects according to the saved music and sound switches, and
 * plays them on request. Every play and stop method checks its sound for null, so callers can use
 * them when sound is off. `ChargeController` starts the fly sound when an attack begins and stops
 * it in `finishAttack`. `dispose` frees whatever the constructor loaded.
 */
package cn.melvonix.stage;

import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

public final class SoundPlayer implements Disposable {
    public static String[] bgmTracks = {"bgm_01", "bgm_02", "bgm_03", "bgm_04"};

    private UserData settings;
    private Sound coinSound;
    private Sound flySound;
    private Sound jumpSound;
    private Sound jump2Sound;
    private Sound missileSound;
    public Music bgm;

    public SoundPlayer() {
        settings = SaveManager.userData;
        
        if (settings.musicOn) {
            // Roles 0 and 1 get a random track from `bgmTracks`. Roles 2 and 3 always get
            // `bgm_02`, and roles 4 and 5 always get `bgm_03`.
            switch (SaveManager.getRole()) {
                case 0:
                case 1:
                    // Both bounds are inclusive, so the index is 0 to 3 for the four tracks.
                    int index = MathUtils.random(0, bgmTracks.length - 1);
                    bgm = Gdx.audio.newMusic(Gdx.files.internal("music/" + bgmTracks[index] + ".ogg"));
                    break;
                case 2:
                case 3:
                    bgm = Gdx.audio.newMusic(Gdx.files.internal("music/bgm_02.ogg"));
                    break;
                case 4:
                case 5:
                    bgm = Gdx.audio.newMusic(Gdx.files.internal("music/bgm_03.ogg"));
                    break;
            }
            bgm.setLooping(true);
            bgm.setVolume(0.7f);
        }
        
        if (settings.soundOn) {
            coinSound = Gdx.audio.newSound(Gdx.files.internal("music/g_coin.ogg"));
            coinSound.setLooping(0L, false);
            coinSound.setVolume(0L, 0.4f);
            
            flySound = Gdx.audio.newSound(Gdx.files.internal("music/g_fly.ogg"));
            flySound.setLooping(0L, false);
            flySound.setVolume(0L, 0.6f);
            
            jumpSound = Gdx.audio.newSound(Gdx.files.internal("music/g_jump.ogg"));
            jumpSound.setLooping(0L, false);
            jumpSound.setVolume(0L, 1.0f);
            
            // Skills 1 and 3 load the `g_jump2_girl` sample, and every other skill loads
            // `g_jump2_boy`.
            if (settings.skill == 1 || settings.skill == 3) {
                jump2Sound = Gdx.audio.newSound(Gdx.files.internal("music/g_jump2_girl.ogg"));
            } else {
                jump2Sound = Gdx.audio.newSound(Gdx.files.internal("music/g_jump2_boy.ogg"));
            }
            jump2Sound.setLooping(0L, false);
            jump2Sound.setVolume(0L, 1.0f);
            
            missileSound = Gdx.audio.newSound(Gdx.files.internal("music/g_missile.ogg"));
            missileSound.setVolume(2L, 1.0f);
        }
    }

    public final void playMissile() {
        if (missileSound != null) {
            missileSound.play();
        }
    }

    public final void playCoin() {
        if (coinSound != null) {
            coinSound.play();
        }
    }

    public final void playFly() {
        if (flySound != null) {
            flySound.play();
        }
    }

    public final void stopFly() {
        if (flySound != null) {
            flySound.stop();
        }
    }

    @Override
    public final void dispose() {
        // The coin, fly and jump sounds are all created under `soundOn`, so they are freed under
        // the same flag. The music and missile sound are checked for null instead.
        if (settings.soundOn) {
            coinSound.dispose();
            flySound.dispose();
            jumpSound.dispose();
            jump2Sound.dispose();
        }
        if (bgm != null) {
            bgm.dispose();
        }
        if (missileSound != null) {
            missileSound.dispose();
        }
    }

    public final void playJump() {
        if (jumpSound != null) {
            jumpSound.play();
        }
    }

    public final void playJump2() {
        if (jump2Sound != null) {
            jump2Sound.play();
        }
    }
}
