/*
 * Fixed-capacity, synchronized circular FIFO queue of objects: add stores after the last item and
 * returns false when full, and take returns the oldest item or null when empty.
 */
package in.ubee.private_;

public class ObjectPool<T> {
    static final String logTag = ObjectPool.class.getSimpleName();

    protected Object[] items;
    protected int head;
    protected int count;

    public ObjectPool(int capacity) {
        this.items = new Object[capacity];
        this.head = 0;
        this.count = 0;
    }

    public synchronized boolean add(T object) {
        if (count < items.length) {
            // Example: with capacity 3, head 2 and count 1, the new item goes to index (2+1)%3 =
            // 0.
            items[(head + count) % items.length] = object;
            ++count;
            return true;
        }

        return false;
    }

    public synchronized T take() {
        if (count == 0)
            return null;

        @SuppressWarnings("unchecked")
        T value = (T) items[head];

        head = (head + 1) % items.length;
        --count;

        return value;
    }

    public int size() {
        return count;
    }
}
