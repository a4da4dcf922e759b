/*
 * Calls small library-like helpers directly and checks how they behave. These are a read-only list
 * with a reversed view, a lazy value, enum entries, a coroutine-context collector and a QR matrix
 * writer. Several tests send an object through Java serialization with roundTrip and compare what
 * comes back. The lazy returns as an InitializedLazy, enum constants keep their identity, and a
 * context is rebuilt from its element array.
 */
package libcopies

import app.enumentries.EnumEntries
import app.immutable.RegularImmutableList
import app.liveness.QrMatrixWriter
import app.util.SuppressedExceptions
import common.LibraryFunctions
import lazy.InitializedLazy
import lazy.SynchronizedLazy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import util.contextfold.ElementCollector
import util.contextfold.SerializedContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/** The library copies kept as public calls (job 31) behave as their code says. */
class LibraryCopiesTest {
    /**
     * Writes the value into memory with ObjectOutputStream and reads it back with a fresh
     * ObjectInputStream. The result is whatever the class's serialized form turns into, which may
     * be a different type. The value must be Serializable, or writeObject throws.
     */
    private fun <T> roundTrip(value: T): Any? {
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() }
    }

    @Test
    fun immutableListReadsForwardsBackwardsAndInParts() {
        // The backing array has six slots but a size of 5, so the trailing null lies outside the
        // list. Both the equality on the next line and the failing list[5] depend on the size
        // bounding the view.
        val list = RegularImmutableList(arrayOf("a", "b", "c", "d", "e", null), 5)
        assertEquals(listOf("a", "b", "c", "d", "e"), list)
        // The reversed view reads the same array back to front. Index 1 of the reversed list is
        // forward index 5 - 1 - 1 = 3, which is "d".
        assertEquals("d", list.reverse()[1])
        assertEquals(listOf("b", "c"), list.subList(1, 3))
        // Reversed, the list is e,d,c,b,a, and subList(1, 3) takes positions 1 and 2, giving d,c.
        assertEquals(listOf("d", "c"), list.reverse().subList(1, 3))
        // "b" is at forward index 1, so in the reversed view of 5 elements it sits at 5 - 1 - 1 =
        // 3.
        assertEquals(3, list.reverse().indexOf("b"))
        assertEquals(listOf("e", "d", "c", "b", "a"), list.reverse().listIterator().asSequence().toList())
        // assertSame rather than assertEquals: reversing the reversed view must hand back the
        // original object, not a new wrapper.
        assertSame(list, list.reverse().reverse())
        assertTrue(runCatching { list.add(0, "x") }.exceptionOrNull() is UnsupportedOperationException)
        // Slot 5 of the array exists and holds null, but it is past the size, so the read must
        // throw instead of returning null.
        assertTrue(runCatching { list[5] }.exceptionOrNull() is IndexOutOfBoundsException)
    }

    @Test
    fun synchronizedLazyRunsItsInitializerOnceAndSerializesTheValue() {
        var calls = 0
        val lazy = SynchronizedLazy().apply {
            initializer = { calls++; "value" }
        }
        // Before the first read, toString reports the uninitialized state without running the
        // initializer.
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertEquals("value", lazy.value)
        assertEquals("value", lazy.value)
        // Two reads and one call: the second read gets the stored value.
        assertEquals(1, calls)
        // Once the value is stored, the initializer field is set back to null.
        assertNull(lazy.initializer)
        // Serializing the initialized lazy gives back an InitializedLazy that holds the same
        // value.
        val copy = roundTrip(lazy)
        assertTrue(copy is InitializedLazy)
        assertEquals("value", (copy as InitializedLazy).value)
    }

    @Test
    fun enumEntriesFindConstantsByOrdinalAndComeBackAsTheSameInstances() {
        @Suppress("UNCHECKED_CAST")
        val entries = LibraryFunctions.enumEntriesOf(Thread.State.values() as Array<Enum<*>>) as EnumEntries<Thread.State>
        assertEquals(Thread.State.values().size, entries.size)
        assertTrue(entries.contains(Thread.State.BLOCKED))
        // Each constant appears once, in declaration order, so lastIndexOf finds it at its
        // ordinal.
        assertEquals(Thread.State.WAITING.ordinal, entries.lastIndexOf(Thread.State.WAITING))
        // Thread.State has six constants, so index 99 fails with a message naming both the index
        // and the size.
        assertEquals("index: 99, size: 6", runCatching { entries[99] }.exceptionOrNull()!!.message)
        val copy = roundTrip(entries) as List<*>
        // Java serialization restores enum constants by name, so the copy holds the JVM's own
        // Thread.State.NEW, not a duplicate.
        assertSame(Thread.State.NEW, copy[0])
        assertEquals(entries, copy)
    }

    /**
     * A minimal context element with its own key. It is Serializable so that a SerializedContext
     * holding it can go through roundTrip.
     */
    private data class Tag(val name: String) : CoroutineContext.Element, Serializable {
        override val key get() = Tag
        companion object Key : CoroutineContext.Key<Tag>
    }

    private data class Mark(val n: Int) : CoroutineContext.Element, Serializable {
        override val key get() = Mark
        companion object Key : CoroutineContext.Key<Mark>
    }

    @Test
    fun contextElementsAreCollectedInOrderAndRebuiltFromTheirSerializedForm() {
        // Tag and Mark have different keys, so + keeps both, and fold visits Tag first and Mark
        // second.
        val context = Tag("t") + Mark(1)
        // The collector writes into an array sized by the caller. Two slots fit the two elements,
        // and index counts how many were written.
        val slots = arrayOfNulls<CoroutineContext>(2)
        val index = Ref.IntRef()
        @Suppress("UNCHECKED_CAST")
        context.fold(Unit, ElementCollector(slots as Array<CoroutineContext>, index))
        // index ends at 2: one step per element visited.
        assertEquals(2, index.element)
        assertEquals(listOf(Tag("t"), Mark(1)), slots.toList())
        // After the round trip, SerializedContext comes back as a CoroutineContext in which each
        // element can again be looked up by its key.
        val rebuilt = roundTrip(SerializedContext(slots)) as CoroutineContext
        assertEquals(Tag("t"), rebuilt[Tag])
        assertEquals(Mark(1), rebuilt[Mark])
    }

    @Test
    fun addSuppressedIsFoundOnThrowable() {
        val error = IllegalStateException("main")
        // addSuppressedMethod is a nullable reflective Method, so !! requires that it was found.
        // invoke then calls it on error with the second exception as its argument.
        SuppressedExceptions.addSuppressedMethod!!.invoke(error, RuntimeException("second"))
        assertEquals("second", error.suppressed.single().message)
    }

    @Test
    fun qrMatrixWritesEachBitOfACharacterMostSignificantFirst() {
        // An 8 by 8 matrix, so cell (row, col) is byte row * 8 + col.
        val matrix = QrMatrixWriter("A", 8, 8)
        matrix.setFinderPattern(2, 2, 0)
        val bits = matrix.storage as ByteArray
        // 'A' is 0x41: 0 1 0 0 0 0 0 1, laid out from (0,0) to (2,2).
        assertEquals(listOf<Byte>(0, 1), listOf(bits[0], bits[1]))
        assertEquals(listOf<Byte>(0, 0, 0), listOf(bits[8], bits[9], bits[10]))
        assertEquals(listOf<Byte>(0, 0, 1), listOf(bits[16], bits[17], bits[18]))
        // Cell (7,7) lies outside the 3 by 3 block written above and reads -1.
        assertEquals((-1).toByte(), bits[63])
        matrix.setModule(-1, 0, 0, 2)
        // After setModule(-1, 0, 0, 2), byte 7 * 8 = 56, the first cell of the last row, reads 1.
        // The next line checks that the value 2 was stored nowhere.
        assertEquals(1.toByte(), bits[7 * 8])
        assertFalse(bits.contains(2))
    }
}
