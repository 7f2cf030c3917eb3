package in.ubee.private_;

/*
 * Gathers values for a collection of two-dimensional points and calculates statistics on
 * them, such as the covariance matrix.
 *
 */
public class CovarianceAccumulator {

	private int count;
	private double sumX;
	private double sumXX;
	private double sumY;
	private double sumYY;
	private double sumXY;

	/**
	 * Necessary for communication with the pool. Recycles this instance.
	 */
	public void recycle() {
		// Does not reset; the instance must not be used after recycling.
		CovariancePool.getPool().add(this);
	}

	protected CovarianceAccumulator() {
		reset();
	}

	/**
	 * Obtains a new instance, either by creating one or retrieving one from the
	 * pool.
	 *
	 * @return A new instance  of {@link CovarianceAccumulator}
	 */
	public static CovarianceAccumulator obtain() {
		CovarianceAccumulator ca = (CovarianceAccumulator) CovariancePool.getPool().take();
		// Pooled instances keep their old sums, so reset is required here.
		ca.reset();
		return ca;
	}

	/**
	 * Reset the state to be like a newly-created accumulator.
	 */
	public void reset() {
		sumX = sumXX = sumY = sumYY = sumXY = 0;
		count = 0;
	}

	/**
	 * Adds a point to the collection.
	 */
	public void add(double x, double y) {
		sumX += x;
		sumXX += x * x;
		sumY += y;
		sumYY += y * y;
		sumXY += x * y;
		count ++;
	}

	/**
	 * Adds all the points from another accumulator.
	 */
	public void merge(CovarianceAccumulator other) {
		sumX += other.sumX;
		sumXX += other.sumXX;
		sumY += other.sumY;
		sumYY += other.sumYY;
		sumXY += other.sumXY;
		count += other.count;
	}

	/**
	 * Returns the component-wise mean of the collection.
	 */
	public Vector2D mean() {
		// With count 0 both components are NaN.
		return Vector2D.obtain(sumX / count, sumY / count);
	}

	/**
	 * Returns the 2x2 covariance matrix of the collection, in row major order.
	 */
	public double[] covariance() {
		double avgX = sumX / count;
		double avgY = sumY / count;
		// These are sums of squared deviations, not divided by count: points (0,0) and (2,0) give
		// xx 2, xy 0, yy 0. Scaling leaves the eigenvectors unchanged.
		double xx = sumXX - sumX * 2 * avgX + avgX * avgX * count;
		double xy = avgX * avgY * count + (sumXY - sumX * avgY - sumY * avgX);
		double yy = avgY * avgY * count + (sumYY - sumY * 2 * avgY);
		return new double[] {xx, xy, xy, yy};
	}

	/** Returns the eigenvalues of a 2x2 matrix, in increasing order. */
	static double[] eigenvalues(final double[] m) {
		double trace_2 = (m[0] + m[3]) / 2;
		double det = m[0] * m[3] - m[1] * m[2];
		// For a symmetric matrix trace²/4 − det is never negative in exact arithmetic, so t is
		// real.
		double t = Math.sqrt(trace_2 * trace_2 - det);
		return new double[] {trace_2 - t, trace_2 + t};
	}

	/**
	 * Calculates for a 2x2 symmetric real matrix the eigenvector with the given
	 * eigenvalue (if it exists).  The eigenvalue must be an eigenvalue, such as
	 * one returned by {@link #eigenvalues(double[])}.
	 */
	static Vector2D eigenvector(final double[] m, double eigenvalue) {
		// Subtract the eigenvalue from the diagonal, then use the row with the
		// larger norm as the second row.
		double a = m[0] - eigenvalue;
		double b = m[1];
		double c = m[2];
		double d = m[3] - eigenvalue;
		double swap;

		// Written as !(>) so ties and NaN norms also swap, leaving the larger row in (c, d).
		if (!(c * c + d * d > a * a + b * b)) {
		    swap = a; a = c; c = swap;
		    swap = b; b = d; d = swap;
		}

		// The eigenvector (if it exists) is the nullspace of A.
		// [ a b ] [u] = [0]
		// [ c d ] [v] = [0]
		return new Vector2D(d, -c).normalize();
	}

	/**
	 * Returns a vector in the "long-axis" direction.  That means the eigenvector
	 * corresponding to the larger of the two eigenvalue.
	 */
	public Vector2D principalAxis() {
		final double[] m = covariance();
		final double[] ev = eigenvalues(m);
		// ev is in increasing order, so the last entry is the larger eigenvalue.
		return eigenvector(m, ev[ev.length - 1]);
	}
}
