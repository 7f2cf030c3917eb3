/*
 * Creates fresh covariance accumulators for the shared covariance pool.
 */
package in.ubee.private_;

final class CovariancePoolFactory implements Factory<CovarianceAccumulator> {

	@Override
	public CovarianceAccumulator create() {
		return new CovarianceAccumulator();
	}

}
