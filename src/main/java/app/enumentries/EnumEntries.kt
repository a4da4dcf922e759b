/*
 * A read-only list holding the constants of a single enum type.
 */
package app.enumentries

public interface EnumEntries<E : Enum<E>> : List<E>
