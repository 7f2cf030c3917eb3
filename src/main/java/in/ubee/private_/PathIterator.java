/*
 * Wraps the iterator of the path's own node list and maps each node to its value; remove therefore
 * deletes the last returned node from the path itself.
 */
package in.ubee.private_;

import java.util.Iterator;

/**
 * Iterates over the values of the nodes of a path.
 */
class PathIterator<T> implements Iterator<T>{

    final Path2<T> path;
    private final Iterator<GraphNode<T>> iterator;

    PathIterator(Path2<T> path) {
        this.path = path;
        this.iterator = path.nodes.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public T next() {
        return iterator.next().getValue();
    }

    @Override
    public void remove() {
        iterator.remove();
    }
}
