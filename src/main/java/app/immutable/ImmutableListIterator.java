/*
 * Bidirectional read-only cursor over an ImmutableList. index sits between elements: next returns
 * the element at index then advances, previous steps back first and then returns that element, so
 * for [a, b, c] starting at 1, next gives b and leaves index 2, and previous then gives b again.
 * size is fixed at construction, and add and set always throw.
 */
package app.immutable;

import iteration.IteratorBase;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import util.Preconditions;

public final class ImmutableListIterator extends IteratorBase implements ListIterator {
    public final int size;
    public int index;
    public final ImmutableList list;

    public ImmutableListIterator(ImmutableList list, int index) {
        super(1);
        // The shared EMPTY_ITERATOR can be built while RegularImmutableList.EMPTY is still null
        // (RegularImmutableList loaded first); a null list is the empty list.
        final int size = (list == null) ? 0 : list.size();
        // index may equal size, meaning the cursor starts after the last element.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(Preconditions.indexOutOfBoundsMessage(index, size, "index"));
        }
        this.size = size;
        this.index = index;
        this.list = list;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.index < this.size;
    }

    public final boolean hasPrevious() {
        return this.index > 0;
    }

    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    public final int nextIndex() {
        return this.index;
    }

    public final Object previous() {
        if (hasPrevious()) {
            int i = this.index - 1;
            this.index = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    public final int previousIndex() {
        // At the start this returns -1, as ListIterator requires.
        return this.index - 1;
    }

    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
