/*
 * Lazily creates one shared quaternion pool; synchronized double-checked initialization ensures
 * only one pool exists.
 */
package in.ubee.private_;

final class QuaternionPool {

	private static volatile RecyclingPool<Quaternion> pool = null;

	static RecyclingPool<Quaternion> getPool() {
		if (pool == null) initPool();
		return pool;
	}

	static synchronized void initPool() {
		if (pool == null) {
			pool = new RecyclingPool<Quaternion>(new QuaternionPoolFactory(), 50);
		}
	}

}
