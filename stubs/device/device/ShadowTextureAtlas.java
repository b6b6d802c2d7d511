// Stands in for looking at the TV screen to tell which picture is where: every region of every
// TextureAtlas loaded is noted, so the screen print can name the atlas region an actor shows even
// when the game copied the region into a plain TextureRegion. Loading itself is the real one.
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

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

@Implements(className = "com.badlogic.gdx.graphics.g2d.TextureAtlas", isInAndroidSdk = false)
public class ShadowTextureAtlas {
	private static final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	@RealObject
	private TextureAtlas atlas;

	@Implementation
	protected void load(TextureAtlasData data) {
		reflector(Original.class, atlas).load(data);
		// Beyond libGDX's own loading, each region is appended to one list shared by all atlases;
		// only reset empties it, and disposing an atlas leaves its regions listed.
		synchronized (regions) {
			for (AtlasRegion region : atlas.getRegions()) {
				regions.add(region);
			}
		}
	}

	/** Each test starts with no atlas loaded. */
	@Resetter
	public static void reset() {
		synchronized (regions) {
			regions.clear();
		}
	}

	/** The name of the loaded atlas region covering the same texels of the same texture, or null. */
	public static String nameOf(TextureRegion region) {
		if (region instanceof AtlasRegion) {
			return ((AtlasRegion) region).name;
		}
		synchronized (regions) {
			for (AtlasRegion r : regions) {
				if (r.getTexture() == region.getTexture() && r.getRegionX() == region.getRegionX()
						&& r.getRegionY() == region.getRegionY() && Math.abs(r.getRegionWidth()) == Math.abs(region.getRegionWidth())
						&& Math.abs(r.getRegionHeight()) == Math.abs(region.getRegionHeight())) {
					return r.name;
				}
			}
		}
		return null;
	}

	/** The real TextureAtlas loading. */
	@ForType(TextureAtlas.class)
	interface Original {
		@Direct
		void load(TextureAtlasData data);
	}
}
