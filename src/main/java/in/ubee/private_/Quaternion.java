/*
 * Represents rotations as pooled quaternions: factory methods take instances from QuaternionPool,
 * and callers give them back with recycle. Conversions link quaternions with row-major 3x3
 * matrices, axis-angle pairs and rotation vectors. Operations return new pooled results and
 * recycle the temporary vectors they use. Outside code cannot change the components, so a shared
 * instance keeps its value until it is recycled.
 */
package in.ubee.private_;

import java.util.Locale;

public class Quaternion {

	private double w;
	private double x;
	private double y;
	private double z;

	/**
	 * Returns a pooled copy rather than using Object.clone.
	 */
	@Override
	public Object clone() { return copy(); }

	protected Quaternion() {
		this(1, 0, 0, 0);
	}

	protected Quaternion(double w, double x, double y, double z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Quaternion identity() {
		Quaternion q = QuaternionPool.getPool().take();
		q.set(1, 0, 0, 0);
		return q;
	}

	public static Quaternion create(double w, double x, double y, double z) {
		Quaternion q = QuaternionPool.getPool().take();
		q.set(w, x, y, z);
		return q;
	}

	public static Quaternion fromScalarVector(double w, Vector3D v) {
		Quaternion q = QuaternionPool.getPool().take();
		q.setScalarVector(w, v);
		return q;
	}

	/**
	 * NaN marks a recycled instance, so any use after recycle shows up as NaN in results.
	 */
	public void recycle() {
		set(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
		QuaternionPool.getPool().add(this);
	}

	protected void set(double w, double x, double y, double z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	protected void setScalarVector(double w, Vector3D v) {
		this.w = w;
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
	}

	/** Builds the quaternion from the largest component, which keeps the divisions stable. */
	public static Quaternion fromMatrix(final double[] m) {
		// For a rotation matrix, qw2 equals 4w²-1 and qx2 equals 4x²-1, and likewise for y and z.
		// The identity matrix gives qw2 3 and -1 for the rest, so case 0 yields w 1 and x, y, z 0.
		double qw2 = m[0] + m[4] + m[8];
		double qx2 = m[0] - m[4] - m[8];
		double qy2 = -m[0] + m[4] - m[8];
		double qz2 = -m[0] - m[4] + m[8];

		int i = 0;
		double maxQ2 = qw2;
		if (qw2 < qx2) { maxQ2 = qx2; i = 1; }
		if (maxQ2 < qy2) { maxQ2 = qy2; i = 2; }
		if (maxQ2 < qz2) { maxQ2 = qz2; i = 3; }

		double w, x, y, z;
		double s;
		// Each case takes the root of the largest component and divides off-diagonal sums or
		// differences by four times it, matching the layout toMatrix produces.
		switch (i) {
		case 0: {
			w = Math.sqrt(1 + qw2) / 2;
			s = 4 * w;
			x = (m[5] - m[7]) / s;
			y = (m[6] - m[2]) / s;
			z = (m[1] - m[3]) / s;
			break;
		}
		case 1: {
			x = Math.sqrt(1 + qx2) / 2;
			s = 4 * x;
			w = (m[5] - m[7]) / s;
			y = (m[1] + m[3]) / s;
			z = (m[2] + m[6]) / s;
			break;
		}
		case 2: {
			y = Math.sqrt(1 + qy2) / 2;
			s = 4 * y;
			w = (m[6] - m[2]) / s;
			x = (m[1] + m[3]) / s;
			z = (m[5] + m[7]) / s;
			break;
		}
		default: {
			z = Math.sqrt(1 + qz2) / 2;
			s = 4 * z;
			w = (m[1] - m[3]) / s;
			x = (m[2] + m[6]) / s;
			y = (m[5] + m[7]) / s;
		}
		}

        return Quaternion.create(w, x, y, z);
	}

	/**
	 * A zero axis or a zero angle yields the identity; axis (0,0,2) with angle π gives w 0 and
	 * vector (0,0,1).
	 */
	public static Quaternion fromAxisAngle(Vector3D axis, double angle) {
		final double length = axis.length();
		if (length != 0 && angle != 0) {
			Vector3D axisUnit = axis.scaled(Math.sin(angle / 2) / length);
			Quaternion q = Quaternion.fromScalarVector(Math.cos(angle / 2), axisUnit);
			axisUnit.recycle();
			return q;
		}
		return Quaternion.create(1, 0, 0, 0);
	}

	/**
	 * The vector's length is the angle in radians and its direction is the axis; (0,0,π/2) gives
	 * about (0.7071, 0, 0, 0.7071).
	 */
	public static Quaternion fromRotationVector(double x, double y, double z) {
		double angle = Math.sqrt(x * x + y * y + z * z);
		Vector3D axis = Vector3D.obtain(x, y, z);
		Quaternion q = Quaternion.fromAxisAngle(axis, angle);
		axis.recycle();
		return q;
	}

	/**
	 * Returns a pooled array that the caller gives back with Matrices.recycle.
	 */
	public double[] toMatrix() {
		return Matrices.obtainMatrix(
				1-2*y*y-2*z*z, 2*x*y+2*z*w, 2*x*z-2*y*w,
				2*x*y-2*z*w, 1-2*x*x-2*z*z, 2*y*z+2*x*w,
				2*x*z+2*y*w, 2*y*z-2*x*w, 1-2*x*x-2*y*y
				);
	}

	/**
	 * Same values as the middle row of toMatrix, without taking an array from the pool.
	 */
	public Vector3D yAxis() {
		return Vector3D.obtain(x*2*y - z*2*w, 1-x*2*x - z*2*z, y*2*z + x*2*w);
	}

	/**
	 * Same values as the last row of toMatrix.
	 */
	public Vector3D zAxis() {
		return Vector3D.obtain(x*2*z + y*2*w, y*2*z - x*2*w, 1-x*2*x - y*2*y);
	}

	public Vector3D vectorPart() {
		return Vector3D.obtain(x, y, z);
	}

	public double norm() {
		 return Math.sqrt(w*w + x*x + y*y + z*z);
	}

	/**
	 * Dividing by the norm makes the angle correct for non-unit quaternions; a zero quaternion
	 * gives NaN.
	 */
	public double angle() {
		double norm = norm();
		return 2 * Math.acos(w / norm);
	}

	/**
	 * Multiplies the half-angle by the exponent and raises the norm to that power, so exponent 0.5
	 * turns a 90-degree unit rotation into 45 degrees about the same axis.
	 */
	public Quaternion pow(double exponent) {
		double angle = angle() / 2;
		Vector3D axis = vectorPart();
		axis.normalizeInPlace();
		double scale = Math.pow(norm(), exponent);
		Vector3D newAxis = axis.scaled(scale * Math.sin(exponent * angle));
		Quaternion glom = Quaternion.fromScalarVector(scale * Math.cos(angle * exponent), newAxis);
		axis.recycle();
		newAxis.recycle();
		return glom;
	}

	/**
	 * Hamilton product this·r: the scalar is w·r.w − a·b and the vector is w·b + r.w·a + a×b.
	 * Temporaries are recycled only after the result exists, because the scalar still reads a and
	 * b.
	 */
	public Quaternion multiply(Quaternion r) {
		Vector3D a = this.vectorPart();
		Vector3D b = r.vectorPart();

		Vector3D aTimesRScalar = b.scaled(w);
		Vector3D bTimesQScalar = a.scaled(r.w);
		Vector3D aCrossB = a.cross(b);
		Vector3D scaledSum = aTimesRScalar.add(bTimesQScalar);
		Vector3D newVec = scaledSum.add(aCrossB);
		Quaternion glom = Quaternion.fromScalarVector(w * r.w - a.dot(b), newVec);

		a.recycle();
		b.recycle();
		aTimesRScalar.recycle();
		bTimesQScalar.recycle();
		aCrossB.recycle();
		scaledSum.recycle();
		newVec.recycle();
		return glom;
	}

	public Quaternion conjugate() {
		return Quaternion.create(w, -x, -y, -z);
	}

	public Quaternion copy() {
		return Quaternion.create(w, x, y, z);
	}

	@Override
	public String toString() {
		// Locale.US keeps a dot as the decimal separator whatever the device locale.
		return String.format(Locale.US, "(%10.6f,%10.6f,%10.6f,%10.6f)", w, x, y, z);
	}

}
