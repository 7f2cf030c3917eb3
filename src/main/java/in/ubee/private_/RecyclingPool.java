/*
 * Object pool that never comes up empty: take falls back to the factory and counts each creation,
 * while add returns instances for reuse and drops them when the pool is full.
 */
package in.ubee.private_;

import android.util.Log;

public class RecyclingPool<T> extends ObjectPool<T> {
    private static final String poolTag = RecyclingPool.class.getSimpleName();
    private final Factory<T> factory;

    private int createdCount;

    public RecyclingPool(Factory<T> factory, int capacity) {
        super(capacity);

        this.factory = factory;

        this.createdCount = 0;
    }

    @Override
    public synchronized T take() {
        T value = super.take();

        if (value == null) {
            value = factory.create();
            ++createdCount;
        }

        return value;
    }

    @Override
    public synchronized boolean add(T object) {
        if (DebugFlags.isDebugEnabled()) {
            // Warn about multiple recycling.
            for (int i = 0; i < this.count; i++) {
                // Debug-only identity scan over the queued items; a duplicate is logged but still
                // added.
                if (this.items[(this.head + i) % this.items.length] == object) {
                    Log.e(poolTag, "Object " + object.getClass().getSimpleName() + " recicled more than once!");
                }
            }
        }

        if (super.add(object)) {
            return true;
        } else if (DebugFlags.isDebugEnabled()) {
            // Beyond capacity the object is not kept, and the caller gets false.
            Log.w(poolTag, "Out of space for pool of " + object.getClass().getSimpleName());
        }

        return false;
    }
}
