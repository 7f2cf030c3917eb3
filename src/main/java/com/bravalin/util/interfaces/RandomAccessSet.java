package com.bravalin.util.interfaces;

import java.util.Set;

/**
 * A Set whose elements can also be reached by position.
 */
public interface RandomAccessSet<E> extends Set<E> {
    E get(int position);

    E removeAt(int position);

    int indexOf(Object object);
}
