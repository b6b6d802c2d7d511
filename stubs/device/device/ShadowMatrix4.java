// Stands in for libGDX's native Matrix4 math (libgdx.so): column-major 4x4 matrices in Java, used by the
// cameras, SpriteBatch and touch unprojection.
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.math.Matrix4", isInAndroidSdk = false)
public class ShadowMatrix4 {
	/** Element (row, column) of a column-major matrix. */
	private static int at(int row, int col) {
		return col * 4 + row;
	}

	/** mata = mata * matb */
	@Implementation
	protected static void mul(float[] mata, float[] matb) {
		float[] out = new float[16];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += mata[at(r, k)] * matb[at(k, c)];
				}
				out[at(r, c)] = sum;
			}
		}
		System.arraycopy(out, 0, mata, 0, 16);
	}

	@Implementation
	protected static void mulVec(float[] mat, float[] vec) {
		mulVec(mat, vec, 0, 1, 3);
	}

	@Implementation
	protected static void mulVec(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0; i < numVecs; i++) {
			int v = offset + i * stride;
			float x = vecs[v], y = vecs[v + 1], z = vecs[v + 2];
			vecs[v] = x * mat[0] + y * mat[4] + z * mat[8] + mat[12];
			vecs[v + 1] = x * mat[1] + y * mat[5] + z * mat[9] + mat[13];
			vecs[v + 2] = x * mat[2] + y * mat[6] + z * mat[10] + mat[14];
		}
	}

	@Implementation
	protected static void prj(float[] mat, float[] vec) {
		prj(mat, vec, 0, 1, 3);
	}

	@Implementation
	protected static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0; i < numVecs; i++) {
			int v = offset + i * stride;
			float x = vecs[v], y = vecs[v + 1], z = vecs[v + 2];
			float w = 1f / (x * mat[3] + y * mat[7] + z * mat[11] + mat[15]);
			vecs[v] = (x * mat[0] + y * mat[4] + z * mat[8] + mat[12]) * w;
			vecs[v + 1] = (x * mat[1] + y * mat[5] + z * mat[9] + mat[13]) * w;
			vecs[v + 2] = (x * mat[2] + y * mat[6] + z * mat[10] + mat[14]) * w;
		}
	}

	@Implementation
	protected static void rot(float[] mat, float[] vec) {
		rot(mat, vec, 0, 1, 3);
	}

	@Implementation
	protected static void rot(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0; i < numVecs; i++) {
			int v = offset + i * stride;
			float x = vecs[v], y = vecs[v + 1], z = vecs[v + 2];
			vecs[v] = x * mat[0] + y * mat[4] + z * mat[8];
			vecs[v + 1] = x * mat[1] + y * mat[5] + z * mat[9];
			vecs[v + 2] = x * mat[2] + y * mat[6] + z * mat[10];
		}
	}

	/** Inverts in place; false (matrix untouched) when the matrix is singular. */
	@Implementation
	protected static boolean inv(float[] values) {
		// Gauss-Jordan elimination with row swaps, where libGDX's native code builds the inverse
		// from cofactors over the determinant, so float results can differ slightly from libGDX's.
		float[] a = new float[32];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				a[r * 8 + c] = values[at(r, c)];
				a[r * 8 + 4 + c] = r == c ? 1 : 0;
			}
		}
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int r = col + 1; r < 4; r++) {
				if (Math.abs(a[r * 8 + col]) > Math.abs(a[pivot * 8 + col])) {
					pivot = r;
				}
			}
			if (a[pivot * 8 + col] == 0) {
				return false;
			}
			for (int k = 0; k < 8; k++) {
				float t = a[col * 8 + k];
				a[col * 8 + k] = a[pivot * 8 + k];
				a[pivot * 8 + k] = t;
			}
			float p = a[col * 8 + col];
			for (int k = 0; k < 8; k++) {
				a[col * 8 + k] /= p;
			}
			for (int r = 0; r < 4; r++) {
				if (r != col) {
					float f = a[r * 8 + col];
					for (int k = 0; k < 8; k++) {
						a[r * 8 + k] -= f * a[col * 8 + k];
					}
				}
			}
		}
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				values[at(r, c)] = a[r * 8 + 4 + c];
			}
		}
		return true;
	}

	@Implementation
	protected static float det(float[] values) {
		// Elimination with row swaps, each swap negating the sign, where libGDX sums cofactor
		// products, so rounding can differ slightly.
		float[] m = values.clone();
		float det = 1;
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int r = col + 1; r < 4; r++) {
				if (Math.abs(m[at(r, col)]) > Math.abs(m[at(pivot, col)])) {
					pivot = r;
				}
			}
			if (m[at(pivot, col)] == 0) {
				return 0;
			}
			if (pivot != col) {
				det = -det;
				for (int k = 0; k < 4; k++) {
					float t = m[at(col, k)];
					m[at(col, k)] = m[at(pivot, k)];
					m[at(pivot, k)] = t;
				}
			}
			float p = m[at(col, col)];
			det *= p;
			for (int r = col + 1; r < 4; r++) {
				float f = m[at(r, col)] / p;
				for (int k = col; k < 4; k++) {
					m[at(r, k)] -= f * m[at(col, k)];
				}
			}
		}
		return det;
	}
}
