package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** The device stand-in runs a libGDX app: it draws frames, loads a picture, and the remote's keys reach it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/** A libGDX app showing a PNG it wrote itself, and noting the keys it gets. */
	public static final class TinyApp extends AndroidApplication {
		static Listener listener;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			cfg.useGL20 = true;
			listener = new Listener();
			initialize(listener, cfg);
		}
	}

	static final class Listener implements ApplicationListener {
		Stage stage;
		BitmapFont font;
		Texture texture;
		int frames;
		int key;
		boolean paused;

		@Override
		public void create() {
			Gdx.files.local("dot.png").writeBytes(png(6, 4), false);
			texture = new Texture(Gdx.files.local("dot.png"));
			font = new BitmapFont();
			stage = new Stage(1280, 720, false);
			stage.addActor(new Image(texture));
			stage.addListener(new InputListener() {
				@Override
				public boolean keyDown(InputEvent event, int keycode) {
					key = keycode;
					return true;
				}
			});
			Gdx.input.setInputProcessor(stage);
		}

		@Override
		public void render() {
			frames++;
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			stage.act(Gdx.graphics.getDeltaTime());
			stage.draw();
			stage.getSpriteBatch().begin();
			font.draw(stage.getSpriteBatch(), "frame " + frames, 10, 20);
			stage.getSpriteBatch().end();
		}

		@Override
		public void resize(int width, int height) {
		}

		@Override
		public void pause() {
			paused = true;
		}

		@Override
		public void resume() {
		}

		@Override
		public void dispose() {
		}
	}

	static byte[] png(int width, int height) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void drivesALibgdxApp() {
		Device device = new Device();
		device.launch(TinyApp.class);
		device.pass(500);
		Listener app = TinyApp.listener;
		assertTrue("frames drawn: " + app.frames, app.frames >= 29);
		assertEquals(6, app.texture.getWidth());
		assertEquals(4, app.texture.getHeight());

		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(Keys.DPAD_CENTER, app.key);

		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		device.print(new PrintStream(screen, true), "CENTER");
		assertTrue(screen.toString(), screen.toString().contains("Image (0, 0 6x4) region 0,0 6x4 of texture \"dot.png\""));
		assertTrue(screen.toString(), screen.toString().contains("\"frame " + app.frames + "\" @ (10, 20)"));

		device.shutDown();
		assertTrue(app.paused);
	}
}
