// Stands in for libGDX's native gdx2d pixmap code (libgdx.so): images are decoded with javax.imageio
// into direct buffers and the pixel operations are done in Java. A pixmap's "address" is a key into
// this class's table of buffers.
package device;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.badlogic.gdx.graphics.g2d.Gdx2DPixmap", isInAndroidSdk = false)
public class ShadowGdx2DPixmap {
	private static final int ALPHA = 1, LUMINANCE_ALPHA = 2, RGB888 = 3, RGBA8888 = 4, RGB565 = 5, RGBA4444 = 6;

	/** One pixmap's memory. */
	static final class Pix {
		final ByteBuffer pixels;
		final int width, height, format, bpp;

		Pix(int width, int height, int format) {
			this.width = width;
			this.height = height;
			this.format = format;
			this.bpp = bytesPerPixel(format);
			this.pixels = ByteBuffer.allocateDirect(width * height * bpp).order(ByteOrder.nativeOrder());
		}
	}

	private static final Map<Long, Pix> pixmaps = new HashMap<Long, Pix>();
	private static long nextAddress = 1;
	private static int blend = 1;
	private static String failure = "";

	/** Each test starts with no pixmaps. */
	@Resetter
	public static synchronized void reset() {
		pixmaps.clear();
		failure = "";
	}

	static int bytesPerPixel(int format) {
		switch (format) {
		case ALPHA:
			return 1;
		case LUMINANCE_ALPHA:
		case RGB565:
		case RGBA4444:
			return 2;
		case RGB888:
			return 3;
		default:
			return 4;
		}
	}

	private static synchronized ByteBuffer register(long[] nativeData, Pix pix) {
		long address = nextAddress++;
		pixmaps.put(address, pix);
		nativeData[0] = address;
		nativeData[1] = pix.width;
		nativeData[2] = pix.height;
		nativeData[3] = pix.format;
		return pix.pixels;
	}

	private static synchronized Pix pix(long address) {
		return pixmaps.get(address);
	}

	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (Exception e) {
			image = null;
			// The reason text comes from ImageIO rather than the stb_image decoder gdx2d uses, so
			// messages differ, and an exception without a message is reported as "null".
			failure = String.valueOf(e.getMessage());
		}
		if (image == null) {
			if (failure.isEmpty()) {
				failure = "unknown image format";
			}
			return null;
		}
		// With requestedFormat 0 only RGBA8888 or RGB888 come out, so a grayscale image without
		// alpha loads as RGB888, whereas gdx2d keeps one- and two-channel images as ALPHA or
		// LUMINANCE_ALPHA.
		int format = requestedFormat != 0 ? requestedFormat : image.getColorModel().hasAlpha() ? RGBA8888 : RGB888;
		Pix pix = new Pix(image.getWidth(), image.getHeight(), format);
		for (int y = 0; y < pix.height; y++) {
			for (int x = 0; x < pix.width; x++) {
				int argb = image.getRGB(x, y);
				write(pix, x, y, (argb << 8) | (argb >>> 24));
			}
		}
		return register(nativeData, pix);
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		return register(nativeData, new Pix(width, height, format));
	}

	@Implementation
	protected static synchronized void free(long address) {
		pixmaps.remove(address);
	}

	@Implementation
	protected static String getFailureReason() {
		return failure;
	}

	@Implementation
	protected static void setBlend(int blending) {
		blend = blending;
	}

	@Implementation
	protected static void setScale(int scale) {
		// Scaling is always nearest-neighbour here.
	}

	@Implementation
	protected static void clear(long address, int color) {
		Pix pix = pix(address);
		for (int y = 0; y < pix.height; y++) {
			for (int x = 0; x < pix.width; x++) {
				write(pix, x, y, color);
			}
		}
	}

	@Implementation
	protected static void setPixel(long address, int x, int y, int color) {
		put(pix(address), x, y, color);
	}

	@Implementation
	protected static int getPixel(long address, int x, int y) {
		Pix pix = pix(address);
		if (x < 0 || y < 0 || x >= pix.width || y >= pix.height) {
			return 0;
		}
		return read(pix, x, y);
	}

	@Implementation
	protected static void drawLine(long address, int x, int y, int x2, int y2, int color) {
		Pix pix = pix(address);
		int dx = Math.abs(x2 - x), dy = -Math.abs(y2 - y);
		int sx = x < x2 ? 1 : -1, sy = y < y2 ? 1 : -1;
		int err = dx + dy;
		while (true) {
			put(pix, x, y, color);
			if (x == x2 && y == y2) {
				break;
			}
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y += sy;
			}
		}
	}

	@Implementation
	protected static void drawRect(long address, int x, int y, int width, int height, int color) {
		drawLine(address, x, y, x + width - 1, y, color);
		drawLine(address, x + width - 1, y, x + width - 1, y + height - 1, color);
		drawLine(address, x + width - 1, y + height - 1, x, y + height - 1, color);
		drawLine(address, x, y + height - 1, x, y, color);
	}

	@Implementation
	protected static void fillRect(long address, int x, int y, int width, int height, int color) {
		Pix pix = pix(address);
		for (int j = Math.max(0, y); j < Math.min(pix.height, y + height); j++) {
			for (int i = Math.max(0, x); i < Math.min(pix.width, x + width); i++) {
				put(pix, i, j, color);
			}
		}
	}

	@Implementation
	protected static void drawCircle(long address, int x, int y, int radius, int color) {
		Pix pix = pix(address);
		// Plots radius * 8 sampled points (at least 8), e.g. radius 10 gives 80 points, rather
		// than gdx2d's midpoint circle, so edge pixels can differ from what gdx2d draws.
		int steps = Math.max(8, radius * 8);
		for (int i = 0; i < steps; i++) {
			double a = 2 * Math.PI * i / steps;
			put(pix, x + (int) Math.round(radius * Math.cos(a)), y + (int) Math.round(radius * Math.sin(a)), color);
		}
	}

	@Implementation
	protected static void fillCircle(long address, int x, int y, int radius, int color) {
		Pix pix = pix(address);
		for (int j = -radius; j <= radius; j++) {
			for (int i = -radius; i <= radius; i++) {
				if (i * i + j * j <= radius * radius) {
					put(pix, x + i, y + j, color);
				}
			}
		}
	}

	@Implementation
	protected static void fillTriangle(long address, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
		Pix pix = pix(address);
		int minX = Math.min(x1, Math.min(x2, x3)), maxX = Math.max(x1, Math.max(x2, x3));
		int minY = Math.min(y1, Math.min(y2, y3)), maxY = Math.max(y1, Math.max(y2, y3));
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				long d1 = (long) (x - x2) * (y1 - y2) - (long) (x1 - x2) * (y - y2);
				long d2 = (long) (x - x3) * (y2 - y3) - (long) (x2 - x3) * (y - y3);
				long d3 = (long) (x - x1) * (y3 - y1) - (long) (x3 - x1) * (y - y1);
				boolean neg = d1 < 0 || d2 < 0 || d3 < 0, pos = d1 > 0 || d2 > 0 || d3 > 0;
				if (!(neg && pos)) {
					put(pix, x, y, color);
				}
			}
		}
	}

	@Implementation
	protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY,
			int dstWidth, int dstHeight) {
		Pix from = pix(src), to = pix(dst);
		if (dstWidth <= 0 || dstHeight <= 0) {
			return;
		}
		for (int j = 0; j < dstHeight; j++) {
			int sy = srcY + j * srcHeight / dstHeight;
			for (int i = 0; i < dstWidth; i++) {
				int sx = srcX + i * srcWidth / dstWidth;
				if (sx >= 0 && sy >= 0 && sx < from.width && sy < from.height) {
					put(to, dstX + i, dstY + j, read(from, sx, sy));
				}
			}
		}
	}

	/** Writes an RGBA8888 colour, blended over what is there when blending is on. */
	private static void put(Pix pix, int x, int y, int color) {
		if (x < 0 || y < 0 || x >= pix.width || y >= pix.height) {
			return;
		}
		write(pix, x, y, blend == 0 ? color : blend(color, read(pix, x, y)));
	}

	private static int blend(int src, int dst) {
		int sa = src & 0xff;
		if (sa == 255) {
			return src;
		}
		int da = dst & 0xff;
		int outA = sa + da * (255 - sa) / 255;
		if (outA == 0) {
			return 0;
		}
		int color = outA;
		for (int shift = 8; shift <= 24; shift += 8) {
			int s = (src >>> shift) & 0xff, d = (dst >>> shift) & 0xff;
			int c = (s * sa + d * da * (255 - sa) / 255) / outA;
			color |= Math.min(255, c) << shift;
		}
		return color;
	}

	/** Reads a pixel as RGBA8888. */
	private static int read(Pix pix, int x, int y) {
		ByteBuffer b = pix.pixels;
		int at = (y * pix.width + x) * pix.bpp;
		switch (pix.format) {
		case ALPHA:
			return 0xffffff00 | (b.get(at) & 0xff);
		case LUMINANCE_ALPHA: {
			int l = b.get(at) & 0xff;
			return (l << 24) | (l << 16) | (l << 8) | (b.get(at + 1) & 0xff);
		}
		case RGB888:
			return ((b.get(at) & 0xff) << 24) | ((b.get(at + 1) & 0xff) << 16) | ((b.get(at + 2) & 0xff) << 8) | 0xff;
		case RGB565: {
			int v = b.getShort(at) & 0xffff;
			int r = (v >>> 11) & 0x1f, g = (v >>> 5) & 0x3f, bl = v & 0x1f;
			return ((r * 255 / 31) << 24) | ((g * 255 / 63) << 16) | ((bl * 255 / 31) << 8) | 0xff;
		}
		case RGBA4444: {
			int v = b.getShort(at) & 0xffff;
			return (((v >>> 12) & 0xf) * 17 << 24) | (((v >>> 8) & 0xf) * 17 << 16) | (((v >>> 4) & 0xf) * 17 << 8) | ((v & 0xf) * 17);
		}
		default:
			return ((b.get(at) & 0xff) << 24) | ((b.get(at + 1) & 0xff) << 16) | ((b.get(at + 2) & 0xff) << 8) | (b.get(at + 3) & 0xff);
		}
	}

	/** Writes an RGBA8888 colour in the pixmap's own format. */
	private static void write(Pix pix, int x, int y, int color) {
		ByteBuffer b = pix.pixels;
		int at = (y * pix.width + x) * pix.bpp;
		int r = (color >>> 24) & 0xff, g = (color >>> 16) & 0xff, bl = (color >>> 8) & 0xff, a = color & 0xff;
		switch (pix.format) {
		case ALPHA:
			b.put(at, (byte) a);
			break;
		case LUMINANCE_ALPHA:
			b.put(at, (byte) ((r * 2126 + g * 7152 + bl * 722) / 10000));
			b.put(at + 1, (byte) a);
			break;
		case RGB888:
			b.put(at, (byte) r);
			b.put(at + 1, (byte) g);
			b.put(at + 2, (byte) bl);
			break;
		case RGB565:
			b.putShort(at, (short) (((r >>> 3) << 11) | ((g >>> 2) << 5) | (bl >>> 3)));
			break;
		case RGBA4444:
			b.putShort(at, (short) (((r >>> 4) << 12) | ((g >>> 4) << 8) | ((bl >>> 4) << 4) | (a >>> 4)));
			break;
		default:
			b.put(at, (byte) r);
			b.put(at + 1, (byte) g);
			b.put(at + 2, (byte) bl);
			b.put(at + 3, (byte) a);
		}
	}
}
