// Stands in for libGDX's native buffer helpers (libgdx.so): "unsafe" buffers are plain direct buffers
// that the garbage collector frees, and the copies are the natives' memcpy done with NIO.
package device;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.utils.BufferUtils", isInAndroidSdk = false)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes);
	}

	/**
	 * Does nothing, so the buffer stays readable after this call, whereas libGDX's native version
	 * releases its memory.
	 */
	@Implementation
	protected static void freeMemory(ByteBuffer buffer) {
		// The collector frees direct buffers.
	}

	@Implementation
	protected static long getBufferAddress(Buffer buffer) {
		// Gives System.identityHashCode rather than the buffer's memory address, as libGDX
		// returns, so the value can only tell buffers apart and two buffers may still share it.
		return System.identityHashCode(buffer);
	}

	@Implementation
	protected static void clear(ByteBuffer buffer, int numBytes) {
		for (int i = 0; i < numBytes; i++) {
			buffer.put(i, (byte) 0);
		}
	}

	/** memcpy(dst, src + offset, numFloats * 4): to the buffer's start, whatever its position. */
	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		copyJni(src, offset, dst, 0, numFloats << 2);
	}

	// The five-argument forms: memcpy(dst + dstOffset bytes, src + srcOffset elements, numBytes).

	@Implementation
	protected static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		if (dst instanceof ByteBuffer) {
			// numBytes >> 2 drops any bytes past the last whole float, e.g. numBytes 6 copies one
			// float (4 bytes) where libGDX's native memcpy copies all 6; the other element-typed
			// copies truncate the same way.
			nativeBytes((ByteBuffer) dst, dstOffset).asFloatBuffer().put(src, srcOffset, numBytes >> 2);
		} else if (dst instanceof FloatBuffer) {
			FloatBuffer d = ((FloatBuffer) dst).duplicate();
			d.clear();
			d.position(dstOffset >> 2);
			d.put(src, srcOffset, numBytes >> 2);
		} else {
			ByteBuffer b = scratch(numBytes);
			b.asFloatBuffer().put(src, srcOffset, numBytes >> 2);
			write(b, dst, dstOffset);
		}
	}

	@Implementation
	protected static void copyJni(byte[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		write(ByteBuffer.wrap(src, srcOffset, numBytes).slice().order(ByteOrder.nativeOrder()), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(char[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = scratch(numBytes);
		b.asCharBuffer().put(src, srcOffset, numBytes >> 1);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(short[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		if (dst instanceof ShortBuffer) {
			ShortBuffer d = ((ShortBuffer) dst).duplicate();
			d.clear();
			d.position(dstOffset >> 1);
			d.put(src, srcOffset, numBytes >> 1);
			return;
		}
		ByteBuffer b = scratch(numBytes);
		b.asShortBuffer().put(src, srcOffset, numBytes >> 1);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(int[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = scratch(numBytes);
		b.asIntBuffer().put(src, srcOffset, numBytes >> 2);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(long[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = scratch(numBytes);
		b.asLongBuffer().put(src, srcOffset, numBytes >> 3);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(double[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = scratch(numBytes);
		b.asDoubleBuffer().put(src, srcOffset, numBytes >> 3);
		write(b, dst, dstOffset);
	}

	@Implementation
	protected static void copyJni(Buffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		ByteBuffer b = scratch(numBytes);
		read(src, srcOffset, b);
		write(b, dst, dstOffset);
	}

	private static ByteBuffer scratch(int numBytes) {
		return ByteBuffer.allocate(numBytes).order(ByteOrder.nativeOrder());
	}

	/** A native-order view of a byte buffer, starting at byteOffset from its start. */
	private static ByteBuffer nativeBytes(ByteBuffer buffer, int byteOffset) {
		ByteBuffer d = buffer.duplicate();
		d.clear();
		d.position(byteOffset);
		return d.slice().order(ByteOrder.nativeOrder());
	}

	/** Copies all of bytes (native order) into dst at byteOffset from its start. */
	private static void write(ByteBuffer bytes, Buffer dst, int byteOffset) {
		bytes.clear();
		if (dst instanceof ByteBuffer) {
			nativeBytes((ByteBuffer) dst, byteOffset).put(bytes);
			return;
		}
		Buffer d = dst.duplicate();
		d.clear();
		if (d instanceof FloatBuffer) {
			d.position(byteOffset >> 2);
			((FloatBuffer) d).put(bytes.asFloatBuffer());
		} else if (d instanceof ShortBuffer) {
			d.position(byteOffset >> 1);
			((ShortBuffer) d).put(bytes.asShortBuffer());
		} else if (d instanceof CharBuffer) {
			d.position(byteOffset >> 1);
			((CharBuffer) d).put(bytes.asCharBuffer());
		} else if (d instanceof IntBuffer) {
			d.position(byteOffset >> 2);
			((IntBuffer) d).put(bytes.asIntBuffer());
		} else if (d instanceof LongBuffer) {
			d.position(byteOffset >> 3);
			((LongBuffer) d).put(bytes.asLongBuffer());
		} else if (d instanceof DoubleBuffer) {
			d.position(byteOffset >> 3);
			((DoubleBuffer) d).put(bytes.asDoubleBuffer());
		}
	}

	/** Fills bytes (native order) from src, starting at byteOffset from src's start. */
	private static void read(Buffer src, int byteOffset, ByteBuffer bytes) {
		int n = bytes.capacity();
		if (src instanceof ByteBuffer) {
			ByteBuffer s = nativeBytes((ByteBuffer) src, byteOffset);
			s.limit(n);
			bytes.put(s);
			return;
		}
		Buffer s = src.duplicate();
		s.clear();
		if (s instanceof FloatBuffer) {
			s.position(byteOffset >> 2).limit((byteOffset + n) >> 2);
			bytes.asFloatBuffer().put((FloatBuffer) s);
		} else if (s instanceof ShortBuffer) {
			s.position(byteOffset >> 1).limit((byteOffset + n) >> 1);
			bytes.asShortBuffer().put((ShortBuffer) s);
		} else if (s instanceof CharBuffer) {
			s.position(byteOffset >> 1).limit((byteOffset + n) >> 1);
			bytes.asCharBuffer().put((CharBuffer) s);
		} else if (s instanceof IntBuffer) {
			s.position(byteOffset >> 2).limit((byteOffset + n) >> 2);
			bytes.asIntBuffer().put((IntBuffer) s);
		} else if (s instanceof LongBuffer) {
			s.position(byteOffset >> 3).limit((byteOffset + n) >> 3);
			bytes.asLongBuffer().put((LongBuffer) s);
		} else if (s instanceof DoubleBuffer) {
			s.position(byteOffset >> 3).limit((byteOffset + n) >> 3);
			bytes.asDoubleBuffer().put((DoubleBuffer) s);
		}
	}
}
