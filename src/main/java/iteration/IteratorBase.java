package iteration;

import java.util.Iterator;

/**
 * Base of read-only iterators: remove always throws. kind tells the subclasses that share it apart.
 */
public abstract class IteratorBase implements Iterator {
    public final int kind;

    protected IteratorBase(int kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
