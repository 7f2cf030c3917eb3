/*
 * Exposes an enumeration of a subtype as one of its supertype, forwarding both calls to the
 * wrapped enumeration without copying anything.
 */
package in.ubee.private_;

import java.util.Enumeration;

public class CastEnumeration<T, U extends T> implements Enumeration<T> {
    private final Enumeration<U> delegate;

    public CastEnumeration(Enumeration<U> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasMoreElements() {
        return delegate.hasMoreElements();
    }

    @Override
    public T nextElement() {
        return delegate.nextElement();
    }
}
