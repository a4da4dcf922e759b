/*
 * Contract for a holder that hands out its value through getValue.
 */
package lazy;

public interface Lazy {
    Object getValue();
}
