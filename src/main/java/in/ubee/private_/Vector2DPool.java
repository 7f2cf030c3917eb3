/*
 * Lazily creates one shared pool with double-checked locking; 300 caps only the recycled instances
 * kept, not the instances handed out.
 */
package in.ubee.private_;

final class Vector2DPool {
    private static volatile RecyclingPool<Vector2D> pool = null;

    static RecyclingPool<Vector2D> getPool() {
        if (pool == null)
            init();
        return pool;
    }

    static synchronized void init() {
        if (pool == null)
            pool = new RecyclingPool<>(new Vector2DFactory(), 300);
    }
}
