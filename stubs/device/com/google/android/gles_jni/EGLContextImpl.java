// Stands in for the device's EGL context handle (android-all's one reaches the native GL library).
// javax.microedition.khronos.egl.* is loaded outside Robolectric's sandbox, so this class, first on
// the test class path, is the one EGL10.EGL_NO_CONTEXT is made of.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	/** There is no GL behind a context here; libGDX gets its GL from AndroidGL20 and the driver's GL10 proxy. */
	@Override
	public GL getGL() {
		// Android's class returns its GL object here.
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(mEGLContext);
	}
}
