/*
 * Array-backed immutable list: only the first length slots of elements belong to the list, and get
 * rejects a null slot, so the array may be longer than the list.
 */
package app.immutable;

import java.util.Objects;

import util.Preconditions;

/**
 * 常规的不可变序列
 * 其中元素不为null
 */
public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList
            EMPTY = new RegularImmutableList(new Object[]{}, 0);

    public final transient Object[] elements;
    public final transient int length;//元素个数

    public RegularImmutableList(Object[] array, int length) {
        this.elements = array;
        this.length = length;
    }

    /**
     * Returns the backing array itself, not a copy; SubImmutableList views address into it through
     * internalOffset and internalLimit.
     */
    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final int internalLimit() {
        return this.length;
    }

    @Override
    public final int copyInto(Object[] dst) {
        // One block copy of length elements; dst must be at least that long.
        System.arraycopy(this.elements, 0, dst, 0, this.length);
        return this.length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        Object obj = this.elements[index];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
