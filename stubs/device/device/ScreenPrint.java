// Stands in for looking at the TV: says in text what the screen shows. For an Android view, the
// activity in front and its texts or its video; for libGDX, the current Screen, each stage's actors
// (class, position, size, the atlas region or text shown), the texts BitmapFont drew in the last
// frame, and where the focus cursor (an actor of class MouseCursor, read by name) is. No pixels.
package device;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;


import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class ScreenPrint {
	/** The game's focus cursor, found by its class name since the driver must not depend on game code. */
	private static final String CURSOR_CLASS = "MouseCursor";
	/** At most this many actors are listed per stage. */
	private static final int MAX_ACTORS = 150;

	private final Device device;

	ScreenPrint(Device device) {
		this.device = device;
	}

	void print(PrintStream out) {
		List<Device.Entry> stack = device.stack();
		if (stack.isEmpty()) {
			out.println("  no activity in front: the program has ended");
			return;
		}
		Activity front = stack.get(stack.size() - 1).activity;
		StringBuilder below = new StringBuilder();
		for (int i = stack.size() - 2; i >= 0; i--) {
			below.append(below.length() == 0 ? "" : ", ").append(stack.get(i).activity.getClass().getName());
		}
		out.println("  front: " + front.getClass().getName() + (below.length() > 0 ? "   (below: " + below + ")" : ""));
		Dialog dialog = device.dialog();
		if (dialog != null) {
			out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		if (front instanceof AndroidApplication) {
			printGame(out, (AndroidApplication) front);
			return;
		}
		// With a libGDX game in front the method has already returned, so Android views over the
		// game are not described.
		View content = front.getWindow().getDecorView().findViewById(android.R.id.content);
		VideoView video = Device.findVideo(content);
		if (video != null) {
			String uri = org.robolectric.Shadows.shadowOf(video).getVideoURIString();
			long played = device.videoPlayed(video);
			out.println("  shows: video " + uri + rawName(front, uri)
					+ (played >= 0 ? ", played " + played + " of " + Device.MEDIA_MS + " ms" : ""));
		} else {
			String texts = texts(content);
			out.println("  shows: " + (texts.isEmpty() ? describeRoot(content) : texts));
		}
	}

	private static String describeRoot(View content) {
		if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
			return ((ViewGroup) content).getChildAt(0).getClass().getName() + " (no text)";
		}
		return "nothing";
	}

	private static String rawName(Activity activity, String uri) {
		try {
			int id = Integer.parseInt(Uri.parse(uri).getLastPathSegment());
			return " (raw/" + activity.getResources().getResourceEntryName(id) + ")";
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The texts of the TextViews in a view tree, quoted, in layout order. */
	private static String texts(View view) {
		List<String> texts = new ArrayList<String>();
		collectTexts(view, texts);
		return String.join(", ", texts);
	}

	private static void collectTexts(View view, List<String> texts) {
		// Only INVISIBLE and GONE views are left out: text covered by another view, clipped or off
		// screen is still listed.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews and their subclasses give text; an image or other picture is not
		// described, unless no text is found and it is the content's first child.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	private void printGame(PrintStream out, AndroidApplication app) {
		ApplicationListener listener = app.getApplicationListener();
		Object screen = listener instanceof Game ? ((Game) listener).getScreen() : null;
		out.println("  libGDX " + app.getGraphics().getWidth() + "x" + app.getGraphics().getHeight() + ": "
				+ (listener == null ? "no listener" : listener.getClass().getName())
				+ (listener instanceof Game ? ", screen " + (screen == null ? "none" : screen.getClass().getName()) : ""));
		Map<Stage, String> stages = new IdentityHashMap<Stage, String>();
		List<Stage> order = new ArrayList<Stage>();
		if (screen != null) {
			findStages(screen, "screen", stages, order);
		}
		if (listener != null) {
			findStages(listener, "listener", stages, order);
		}
		List<Object> processors = new ArrayList<Object>();
		if (app.getInput() != null) {
			collectProcessors(app.getInput().getInputProcessor(), processors);
		}
		for (Object processor : processors) {
			if (processor instanceof Stage && !stages.containsKey(processor)) {
				stages.put((Stage) processor, "input processor");
				order.add((Stage) processor);
			}
		}
		Actor cursor = null;
		for (Stage stage : order) {
			List<Actor> all = new ArrayList<Actor>();
			collectActors(stage.getRoot(), all);
			out.println("  stage " + stages.get(stage) + " (" + name(stage.getClass()) + ", " + Math.round(stage.getWidth()) + "x"
					+ Math.round(stage.getHeight()) + "), " + all.size() + " actors:");
			// At most MAX_ACTORS actors are printed per stage, so a screen with more is only
			// partly described.
			int[] budget = { MAX_ACTORS };
			for (Actor actor : stage.getActors()) {
				printActor(out, actor, "    ", budget);
			}
			if (budget[0] < 0) {
				out.println("    ... " + (-budget[0]) + " more not listed");
			}
			for (Actor actor : all) {
				if (actor.getClass().getSimpleName().equals(CURSOR_CLASS)) {
					cursor = actor;
					printCursor(out, actor, all);
				}
			}
		}
		if (cursor == null) {
			for (Object processor : processors) {
				if (processor.getClass().getSimpleName().equals(CURSOR_CLASS)) {
					printCursor(out, (Actor) processor, new ArrayList<Actor>());
				}
			}
		}
		List<String> texts = ShadowBitmapFont.lastFrame();
		if (texts.size() <= 3) {
			out.println("  texts drawn: " + (texts.isEmpty() ? "none" : String.join(", ", texts)));
		} else {
			out.println("  texts drawn (" + texts.size() + "):");
			for (String text : texts) {
				out.println("    " + text);
			}
		}
	}

	private static void collectProcessors(InputProcessor processor, List<Object> processors) {
		if (processor instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
				collectProcessors(p, processors);
			}
		} else if (processor != null) {
			processors.add(processor);
		}
	}

	/** Fields of owner (and its superclasses) that hold a Stage. */
	private static void findStages(Object owner, String ownerName, Map<Stage, String> stages, List<Stage> order) {
		for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Stage.class.isAssignableFrom(field.getType()) || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Object value = get(field, owner);
				if (value != null && !stages.containsKey(value)) {
					stages.put((Stage) value, ownerName + "." + field.getName());
					order.add((Stage) value);
				}
			}
		}
	}

	private static void collectActors(Actor actor, List<Actor> all) {
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				all.add(child);
				collectActors(child, all);
			}
		}
	}

	private static void printActor(PrintStream out, Actor actor, String indent, int[] budget) {
		if (--budget[0] < 0) {
			return;
		}
		out.println(indent + describe(actor));
		// A hidden group is listed but its children are not, though the actor count above includes
		// them.
		if (actor instanceof Group && actor.isVisible()) {
			for (Actor child : ((Group) actor).getChildren()) {
				printActor(out, child, indent + "  ", budget);
			}
		}
	}

	/** One actor: class, position in its parent, size, and what it shows. */
	private static String describe(Actor actor) {
		StringBuilder s = new StringBuilder(name(actor.getClass()));
		if (actor.getName() != null) {
			s.append(" '").append(actor.getName()).append('\'');
		}
		s.append(String.format(Locale.ROOT, " (%s, %s %sx%s)", num(actor.getX()), num(actor.getY()), num(actor.getWidth()),
				num(actor.getHeight())));
		if (!actor.isVisible()) {
			s.append(" hidden");
		}
		// Only the actor's own alpha is checked, so a child of a faded group shows no alpha here
		// though it is drawn faded.
		if (actor.getColor().a < 1f) {
			s.append(" alpha ").append(num(actor.getColor().a));
		}
		if (actor instanceof Image) {
			s.append(' ').append(drawable(((Image) actor).getDrawable()));
		} else if (actor instanceof Label) {
			s.append(" text \"").append(((Label) actor).getText()).append('"');
		} else if (actor instanceof TextButton) {
			s.append(" text \"").append(((TextButton) actor).getText()).append('"');
		}
		if (!actor.getClass().getName().startsWith("com.badlogic.gdx.")) {
			s.append(pictureFields(actor));
		}
		return s.toString();
	}

	/** For the game's own actor classes: the pictures held in their fields. */
	private static String pictureFields(Actor actor) {
		StringBuilder s = new StringBuilder();
		int shown = 0;
		for (Class<?> c = actor.getClass(); c != null && !c.getName().startsWith("com.badlogic.gdx."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (shown == 3 || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Class<?> type = field.getType();
				if (TextureRegion.class.isAssignableFrom(type) || Drawable.class.isAssignableFrom(type) || Texture.class.isAssignableFrom(type)) {
					Object value = get(field, actor);
					if (value != null) {
						s.append(' ').append(field.getName()).append('=').append(picture(value));
						shown++;
					}
				}
			}
		}
		return s.toString();
	}

	private static String picture(Object value) {
		if (value instanceof TextureRegion) {
			return region((TextureRegion) value);
		} else if (value instanceof Drawable) {
			return drawable((Drawable) value);
		}
		return "texture " + texture((Texture) value);
	}

	private static String drawable(Drawable drawable) {
		if (drawable instanceof TextureRegionDrawable) {
			return region(((TextureRegionDrawable) drawable).getRegion());
		} else if (drawable instanceof SpriteDrawable) {
			return region(((SpriteDrawable) drawable).getSprite());
		} else if (drawable instanceof NinePatchDrawable) {
			NinePatch patch = ((NinePatchDrawable) drawable).getPatch();
			return "ninepatch of texture " + (patch == null ? "none" : texture(patch.getTexture()));
		}
		// Other Drawable kinds give only their class, not the picture they draw.
		return drawable == null ? "no picture" : "drawable " + name(drawable.getClass());
	}

	private static String region(TextureRegion region) {
		if (region == null) {
			return "no region";
		}
		String name = ShadowTextureAtlas.nameOf(region);
		if (name != null) {
			return "region \"" + name + "\"";
		}
		return "region " + region.getRegionX() + "," + region.getRegionY() + " " + region.getRegionWidth() + "x"
				+ region.getRegionHeight() + " of texture " + texture(region.getTexture());
	}

	private static String texture(Texture texture) {
		if (texture == null) {
			return "none";
		}
		TextureData data = texture.getTextureData();
		if (data instanceof FileTextureData && ((FileTextureData) data).getFileHandle() != null) {
			String path = ((FileTextureData) data).getFileHandle().path();
			String local = Gdx.files == null ? null : Gdx.files.getLocalStoragePath();
			// Local files are shown as the game names them, without the app's files folder.
			return "\"" + (local != null && path.startsWith(local) ? path.substring(local.length()) : path) + "\"";
		}
		return "(" + texture.getWidth() + "x" + texture.getHeight() + " made in code)";
	}

	private static void printCursor(PrintStream out, Actor cursor, List<Actor> all) {
		Object x = read(cursor, "cursorX"), y = read(cursor, "cursorY");
		StringBuilder s = new StringBuilder("  focus cursor: at (" + (x instanceof Float ? num((Float) x) : x) + ", "
				+ (y instanceof Float ? num((Float) y) : y) + ")");
		Object group = read(cursor, "groupIndex"), item = read(cursor, "itemIndex");
		if (group != null || item != null) {
			s.append(", group ").append(group).append(" item ").append(item);
		}
		if (x instanceof Float && y instanceof Float) {
			Actor over = actorAt(all, cursor, (Float) x, (Float) y);
			s.append(over == null ? ", over nothing" : ", over " + describe(over));
		}
		out.println(s);
	}

	/** The topmost visible actor (other than the cursor) whose box holds the stage point. */
	private static Actor actorAt(List<Actor> all, Actor cursor, float x, float y) {
		Actor found = null;
		for (Actor actor : all) {
			// Containers with children are skipped: what they hold is what the cursor points at.
			if (actor == cursor || !visible(actor) || actor instanceof Group && ((Group) actor).getChildren().size > 0) {
				continue;
			}
			Vector2 a = actor.localToStageCoordinates(new Vector2(0, 0));
			Vector2 b = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
			if (x >= Math.min(a.x, b.x) && x <= Math.max(a.x, b.x) && y >= Math.min(a.y, b.y) && y <= Math.max(a.y, b.y)) {
				found = actor;
			}
		}
		return found;
	}

	private static boolean visible(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return true;
	}

	private static Object read(Object owner, String fieldName) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return get(c.getDeclaredField(fieldName), owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object get(Field field, Object owner) {
		try {
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	private static String name(Class<?> c) {
		String name = c.getName();
		for (String prefix : new String[] { "com.badlogic.gdx.scenes.scene2d.ui.", "com.badlogic.gdx.scenes.scene2d.",
				"com.badlogic.gdx.scenes.scene2d.utils." }) {
			if (name.startsWith(prefix) && name.indexOf('.', prefix.length()) < 0) {
				return name.substring(prefix.length());
			}
		}
		return name;
	}

	private static String num(float f) {
		return f == Math.round(f) ? Integer.toString(Math.round(f)) : String.format(Locale.ROOT, "%.1f", f);
	}
}
