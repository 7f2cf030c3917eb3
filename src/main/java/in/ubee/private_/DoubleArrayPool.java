/*
 * Lazily creates one shared pool of double arrays; synchronized double-checked initialization
 * ensures only one pool exists.
 */
package in.ubee.private_;

final class DoubleArrayPool {

	private static volatile RecyclingPool<double[]> pool = null;

	static RecyclingPool<double[]> getPool() {
		if (pool == null) initPool();
		return pool;
	}

	static synchronized void initPool() {
		if (pool == null) {
			pool = new RecyclingPool<double[]>(new DoubleArrayPoolFactory(), 10);
		}
	}

}
