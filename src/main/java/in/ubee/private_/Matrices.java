/*
 * Helpers for 3x3 matrices stored in row-major order as pooled nine-element arrays; callers return
 * them through recycle.
 */
package in.ubee.private_;

public final class Matrices {

	public static double[] obtainMatrix(double m00, double m01, double m02, double m10, double m11, double m12,
			double m20, double m21, double m22) {
		double[] m = DoubleArrayPool.getPool().take();
		m[0] = m00; m[1] = m01; m[2] = m02;
		m[3] = m10; m[4] = m11; m[5] = m12;
		m[6] = m20; m[7] = m21; m[8] = m22;
		return m;
	}

	public static void recycle(double[] matrix) {
		DoubleArrayPool.getPool().add(matrix);
	}

	/**
	 * Each component is the dot product of one row with v; the result comes from the vector pool.
	 */
	public static Vector3D multiply(double[] m, Vector3D v) {
		return Vector3D.obtain(v.x * m[0] + v.y * m[1] + v.z * m[2],
				v.x * m[3] + v.y * m[4] + v.z * m[5],
				v.x * m[6] + v.y * m[7] + v.z * m[8]);
	}

	/**
	 * col1 fills m[0..2], so multiply with this matrix gives v's dot products with col1, col2 and
	 * col3.
	 */
	public static double[] fromColumns(Vector3D col1, Vector3D col2, Vector3D col3) {
		return obtainMatrix(col1.x, col1.y, col1.z, col2.x, col2.y, col2.z, col3.x, col3.y, col3.z);
	}

}
