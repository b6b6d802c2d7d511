// Stands in for the device's OpenGL ES 2 (libGDX's AndroidGL20 is JNI into libgdx.so and the GPU).
// Nothing is drawn: objects get fresh ids, shaders compile and programs link, framebuffers are
// complete; every other call keeps Robolectric's default for a native method (does nothing, answers 0).
package device;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGL20", isInAndroidSdk = false)
public class ShadowAndroidGL20 {
	private static final int GL_COMPILE_STATUS = 0x8B81;
	private static final int GL_LINK_STATUS = 0x8B82;
	private static final int GL_VALIDATE_STATUS = 0x8B83;
	private static final int GL_FRAMEBUFFER_COMPLETE = 0x8CD5;
	private static final int GL_MAX_TEXTURE_SIZE = 0x0D33;

	/**
	 * One counter serves every object kind, so a texture and a buffer never get the same id,
	 * whereas OpenGL ES gives each kind its own names and the same number can recur across kinds.
	 */
	private static final AtomicInteger ids = new AtomicInteger();

	/** The real one loads libgdx.so and binds JNI: nothing to do. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	private static void gen(int n, IntBuffer out) {
		for (int i = 0; i < n; i++) {
			out.put(out.position() + i, ids.incrementAndGet());
		}
	}

	@Implementation
	protected void glGenTextures(int n, IntBuffer textures) {
		gen(n, textures);
	}

	@Implementation
	protected void glGenBuffers(int n, IntBuffer buffers) {
		gen(n, buffers);
	}

	@Implementation
	protected void glGenFramebuffers(int n, IntBuffer framebuffers) {
		gen(n, framebuffers);
	}

	@Implementation
	protected void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		gen(n, renderbuffers);
	}

	@Implementation
	protected int glCreateShader(int type) {
		return ids.incrementAndGet();
	}

	@Implementation
	protected int glCreateProgram() {
		return ids.incrementAndGet();
	}

	@Implementation
	protected void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Every shader reports compiled, whatever its source, while OpenGL ES reports a failed
		// compile for bad source.
		params.put(params.position(), pname == GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GL_LINK_STATUS || pname == GL_VALIDATE_STATUS ? 1 : 0);
	}

	@Implementation
	protected void glGetIntegerv(int pname, IntBuffer params) {
		params.put(params.position(), pname == GL_MAX_TEXTURE_SIZE ? 4096 : 0);
	}

	@Implementation
	protected String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected String glGetProgramInfoLog(int program) {
		return "";
	}

	@Implementation
	protected String glGetString(int name) {
		return "";
	}

	@Implementation
	protected int glCheckFramebufferStatus(int target) {
		return GL_FRAMEBUFFER_COMPLETE;
	}
}
