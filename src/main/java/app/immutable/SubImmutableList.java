/*
 * Window of length elements starting at offset in a parent ImmutableList; get shifts indices by
 * offset after checking them against length. internalOffset and internalLimit add the parent's
 * internal offset so the window maps onto the parent's backing array.
 */
package app.immutable;

import java.util.Objects;

import util.Preconditions;

public final class SubImmutableList extends ImmutableList {
    public final ImmutableList parent;

    public final transient int offset;
    public final transient int length;

    public SubImmutableList(ImmutableList list, int from, int length) {
        super();
        Objects.requireNonNull(list);
        this.parent = list;
        this.offset = from;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int internalOffset() {
        return this.parent.internalOffset() + this.offset;
    }

    @Override
    public final int internalLimit() {
        return this.parent.internalOffset() + this.offset + this.length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override
    public final ImmutableList subList(int from, int to) {
        Preconditions.checkPositionIndexes(from, to, this.length);
        int i = this.offset;
        // Nested ranges are resolved on the parent rather than wrapping this view: with offset 2,
        // subList(1, 3) becomes parent.subList(3, 5).
        return this.parent.subList(from + i, to + i);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
