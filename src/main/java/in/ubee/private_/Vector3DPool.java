/*
 * Lazily creates one shared pool with double-checked locking; 50 caps only the recycled instances
 * kept, not the instances handed out.
 */
package in.ubee.private_;

final class Vector3DPool {
    static volatile RecyclingPool<Vector3D> pool = null;

    static RecyclingPool<Vector3D> getPool() {
        if (pool == null)
            init();
        return pool;
    }

    static synchronized void init() {
        if (pool == null)
            pool = new RecyclingPool<>(new Vector3DFactory(), 50);
    }
}
