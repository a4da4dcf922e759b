/*
 * Read-only List base for a small family of immutable lists: RegularImmutableList holds an array,
 * while ReverseImmutableList and SubImmutableList are views over another ImmutableList that
 * compute positions instead of copying elements. Subclasses supply size and get; equals, hashCode,
 * indexOf and the iterators here are built from those two, and every mutator throws
 * UnsupportedOperationException. Empty lists share one iterator, EMPTY_ITERATOR.
 */
package app.immutable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

import util.Preconditions;

/**
 * 不可变序列
 */
public abstract class ImmutableList extends ImmutableCollection implements List,
        RandomAccess {//标识性接口（允许满足条件时为变量开启优化）；可以进行随机访问（而不是顺序访问）

    /**
     * Shared cursor returned by listIterator for any empty list; its size is 0 and its index 0, so
     * hasNext and hasPrevious are both false.
     */
    public static final ImmutableListIterator
            EMPTY_ITERATOR;

    static {
        EMPTY_ITERATOR = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }

        List<?> other = (List<?>) obj;
        final int size = size();
        if (size != other.size()) {
            return false;
        }

        // With equal sizes already checked, a random-access list is compared by index; others are
        // walked with iterators, and the final hasNext check catches an other list whose iterator
        // yields more elements than its size.
        if (other instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!(Objects.equals(get(i), other.get(i)))) {
                    return false;
                }
            }
            return true;
        }

        Iterator<Object> selfEntities = (Iterator<Object>) listIterator(/*index=*/0);//获取当前list的列表迭代器
        Iterator<?> otherEntities = ((List<?>) obj).iterator();
        while (selfEntities.hasNext()) {
            if (!otherEntities.hasNext() || !(Objects.equals(
                    selfEntities.next(), otherEntities.next()))) {
                return false;
            }
        }
        return !otherEntities.hasNext();
    }

    /**
     * 将此列表的元素按顺序复制到数组中，第一个元素放在 {@code dst[0]}
     *
     * @param dst 目标数组
     * @return 复制的元素个数
     */
    @Override
    public int copyInto(Object[] dst) {
        // dst must hold at least size() elements; for a list of 3 it writes dst[0..2] and returns
        // 3.
        final int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }

    public ImmutableList reverse() {
        // Reversing zero or one element gives the same order, so the list itself is returned.
        return (size() <= 1) ? this : new ReverseImmutableList(this);
    }

    @Override
    public ImmutableList subList(int from, int to) {
        Preconditions.checkPositionIndexes(from, to, size());
        // Full range returns this, an empty range the shared EMPTY list, anything else a view: on
        // a list of 5, subList(1, 4) becomes a SubImmutableList at offset 1 with length 3.
        final int length = to - from;
        return (length == size()) ?
                this :
                ((length == 0) ?
                        RegularImmutableList.EMPTY :
                        new SubImmutableList(this, from, length));
    }

    @Override
    public final int hashCode() {
        int hashCode = 1;
        final int size = size();
        for (int i = 0; i < size; i++) {
            // Same formula as java.util.List.hashCode, so equal lists hash alike: [a] gives 31 +
            // a.hashCode(). Elements are dereferenced directly, so get must not return null;
            // RegularImmutableList.get guarantees that.
            hashCode = 31 * hashCode + get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        final int size = size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(
                    Preconditions.indexOutOfBoundsMessage(index, size, "index")
            );
        }
        //空列表共用同一个迭代器
        return isEmpty() ?
                EMPTY_ITERATOR :
                new ImmutableListIterator(this, index);
    }

    @Override
    public int indexOf(Object obj) {
        // The shown lists reject null elements in get, so a null query returns -1 without
        // scanning.
        if (obj == null) {
            return -1;
        }
        final int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(/*index=*/0);
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int i = (size() - 1); i >= 0; i--) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(/*index=*/0);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

}
