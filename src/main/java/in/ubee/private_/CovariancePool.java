/*
 * Lazily creates one shared pool of covariance accumulators; initPool is synchronized and rechecks
 * null, so racing threads create only one.
 */
package in.ubee.private_;

final class CovariancePool {

	private static volatile RecyclingPool<CovarianceAccumulator> pool = null;

	static RecyclingPool<CovarianceAccumulator> getPool() {
		if (pool == null) initPool();
		return pool;
	}

	static synchronized void initPool() {
		if (pool == null) {
			pool = new RecyclingPool<CovarianceAccumulator>(new CovariancePoolFactory(), 200);
		}
	}

}
