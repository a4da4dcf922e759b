/*
 * Reversed view of another ImmutableList: each call maps a reversed position p to size - 1 - p in
 * the original, so no elements are copied and reverse() simply hands back the original.
 */
package app.immutable;

import util.Preconditions;

public final class ReverseImmutableList extends ImmutableList {
    public final transient ImmutableList original;

    public ReverseImmutableList(ImmutableList forward) {
        this.original = forward;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.original.contains(obj);
    }

    @Override
    public final ImmutableList reverse() {
        return this.original;
    }

    @Override
    public final Object get(int index) {
        ImmutableList list = this.original;
        Preconditions.checkElementIndex(index, list.size());
        return list.get((list.size() - 1) - index);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        ImmutableList list = this.original;
        Preconditions.checkPositionIndexes(fromIndex, toIndex, list.size());
        // The reversed range [from, to) is the original range [size - to, size - from) read
        // backwards: with size 5, subList(1, 3) becomes original.subList(2, 4).reverse().
        return list.subList(list.size() - toIndex, list.size() - fromIndex).reverse();
    }

    @Override
    public final int indexOf(Object o) {
        ImmutableList list = this.original;
        // The first match in reversed order is the last match in the original, hence lastIndexOf
        // here and indexOf in lastIndexOf below.
        int lastIndexOf = list.lastIndexOf(o);
        if (lastIndexOf >= 0) {
            return (list.size() - 1) - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object o) {
        ImmutableList list = this.original;
        int indexOf = list.indexOf(o);
        if (indexOf >= 0) {
            return (list.size() - 1) - indexOf;
        }
        return -1;
    }

    @Override
    public final int size() {
        return this.original.size();
    }
}
