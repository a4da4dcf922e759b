package app.immutable;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Base of the immutable lists: every mutator throws, and a subclass whose elements sit in a slice
 * of one array exposes that slice through internalArray, internalOffset and internalLimit.
 */
public abstract class ImmutableCollection extends AbstractCollection {

    /** The array backing the elements, or null when there is none. */
    public Object[] internalArray() {
        return null;
    }

    /** Index in internalArray of the first element; only valid when internalArray is not null. */
    public int internalOffset() {
        throw new UnsupportedOperationException();
    }

    /** Index in internalArray just after the last element; only valid when internalArray is not null. */
    public int internalLimit() {
        throw new UnsupportedOperationException();
    }

    /** Copies the elements in order into dst from index 0 and returns how many were copied. */
    public abstract int copyInto(Object[] dst);

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
