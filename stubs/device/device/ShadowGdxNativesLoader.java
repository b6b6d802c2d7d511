// Stands in for loading libgdx.so, which has no build for this machine: every native method the
// game reaches has a Java body in the other shadows here, so loading is simply turned off.
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.utils.GdxNativesLoader;

@Implements(className = "com.badlogic.gdx.utils.GdxNativesLoader", isInAndroidSdk = false)
public class ShadowGdxNativesLoader {
	@Implementation
	protected static void load() {
		// Loads no library, unlike libGDX, which loads its native gdx library here.
		GdxNativesLoader.disableNativesLoading = true;
	}
}
