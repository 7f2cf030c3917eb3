/*
 * Adds positional access to a LinkedHashSet, counting elements in insertion order. Each get,
 * removeAt and indexOf walks the set from the start, so one lookup costs time proportional to the
 * position.
 */
package com.bravalin.util;

import com.bravalin.util.interfaces.RandomAccessSet;

import java.util.Collection;
import java.util.LinkedHashSet;

public class RandomAccessLinkedHashSet<E> extends LinkedHashSet<E> implements RandomAccessSet<E> {

    public RandomAccessLinkedHashSet(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public RandomAccessLinkedHashSet(int initialCapacity) {
        super(initialCapacity);
    }

    public RandomAccessLinkedHashSet() {
        super();
    }

    public RandomAccessLinkedHashSet(Collection<? extends E> collection) {
        super(collection);
    }

    @Override
    public E get(int position) {
        int i = 0;
        for (E it : this) {
            if (i == position) {
                return it;
            }
            i++;
        }
        // Reached when position is negative or not below size; e.g. get(5) on 3 elements reports
        // "Index: 5. Size: 3".
        throw new IndexOutOfBoundsException(String.format("Index: %d. Size: %d", position, size()));
    }

    @Override
    public E removeAt(int position) {
        int i = 0;
        for (E it : this) {
            if (i == position) {
                // The method returns right after the removal, so the loop's iterator is never
                // advanced on the modified set, which would throw ConcurrentModificationException.
                remove(it);
                return it;
            }
            i++;
        }
        throw new IndexOutOfBoundsException(String.format("Index: %d. Size: %d", position, size()));
    }

    @Override
    public int indexOf(Object object) {
        int i = 0;
        for (E it : this) {
            if (it.equals(object)) {
                return i;
            }
            i++;
        }
        // Returns -1 when no element equals the object.
        return -1;
    }
}
