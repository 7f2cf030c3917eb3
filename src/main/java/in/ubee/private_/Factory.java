/*
 * Creates new instances on demand; RecyclingPool calls create when empty.
 */
package in.ubee.private_;

public interface Factory<T> {
    public T create();
}
