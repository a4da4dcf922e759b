/*
 * Presents an enum's constant array as a read-only, random-access list that finds elements by
 * their ordinal and is serialized through a proxy.
 */
package app.enumentries

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.RandomAccess

internal class EnumEntriesList<E : Enum<E>>(val entries: Array<E>) : AbstractList<E>(),
    EnumEntries<E>, RandomAccess, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: E): Boolean {
        // Assumes entries[i].ordinal == i; the identity check rejects any element that doesn't sit
        // in its ordinal's slot.
        return element.ordinal in entries.indices && entries[element.ordinal] === element
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Each constant occurs once, so the first and last index always agree.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialProxy(entries)

    /**
     * Forces deserialization to go through the proxy.
     */
    private fun readObject(stream: ObjectInputStream): Unit =
        throw InvalidObjectException("Deserialization is supported via proxy only")
}
