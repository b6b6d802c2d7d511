// Stands in for the TV screen's text: each string libGDX's BitmapFont draws (draw, drawMultiLine,
// drawWrapped) is noted with its position, so the screen print can list the texts of the last frame.
// The real drawing still runs (it only feeds the stand-in GL).
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

@Implements(className = "com.badlogic.gdx.graphics.g2d.BitmapFont", isInAndroidSdk = false)
public class ShadowBitmapFont {
	/**
	 * libGDX's BitmapFont keeps no record of drawn text, but here every draw call adds an entry;
	 * drawing fills between frameStarts and frameEnds, and lastFrame keeps a copy of it.
	 */
	private static final List<String> drawing = new ArrayList<String>();
	private static List<String> lastFrame = new ArrayList<String>();

	@RealObject
	private BitmapFont font;

	/** Each test starts with nothing drawn. */
	@Resetter
	public static synchronized void reset() {
		drawing.clear();
		lastFrame = new ArrayList<String>();
	}

	/** Called by the driver when a frame begins. */
	static synchronized void frameStarts() {
		drawing.clear();
	}

	/** Called by the driver when a frame has been drawn. */
	static synchronized void frameEnds() {
		lastFrame = new ArrayList<String>(drawing);
	}

	/** The texts drawn in the last frame, as "text" @ (x, y). */
	public static synchronized List<String> lastFrame() {
		return new ArrayList<String>(lastFrame);
	}

	private static synchronized void note(CharSequence str, float x, float y) {
		drawing.add("\"" + str + "\" @ (" + Math.round(x) + ", " + Math.round(y) + ")");
	}

	@Implementation
	protected TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		note(str, x, y);
		return reflector(Original.class, font).draw(batch, str, x, y);
	}

	@Implementation
	protected TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y, int start, int end) {
		// Only the characters from start to end are noted, e.g. "Score: 10" with start 7 and end 9
		// is noted as "10".
		note(str.subSequence(start, end), x, y);
		return reflector(Original.class, font).draw(batch, str, x, y, start, end);
	}

	@Implementation
	protected TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y) {
		note(str, x, y);
		return reflector(Original.class, font).drawMultiLine(batch, str, x, y);
	}

	@Implementation
	protected TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y, float alignmentWidth,
			HAlignment alignment) {
		note(str, x, y);
		return reflector(Original.class, font).drawMultiLine(batch, str, x, y, alignmentWidth, alignment);
	}

	@Implementation
	protected TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth) {
		note(str, x, y);
		return reflector(Original.class, font).drawWrapped(batch, str, x, y, wrapWidth);
	}

	@Implementation
	protected TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth,
			HAlignment alignment) {
		note(str, x, y);
		return reflector(Original.class, font).drawWrapped(batch, str, x, y, wrapWidth, alignment);
	}

	/** The real BitmapFont methods. */
	@ForType(BitmapFont.class)
	interface Original {
		@Direct
		TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y);

		@Direct
		TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y, int start, int end);

		@Direct
		TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y);

		@Direct
		TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y, float alignmentWidth,
				HAlignment alignment);

		@Direct
		TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth);

		@Direct
		TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth,
				HAlignment alignment);
	}
}
