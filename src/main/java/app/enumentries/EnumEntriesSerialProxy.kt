/*
 * Stands in for an entries list during serialization, keeping only the enum class and rebuilding
 * the list from that class's constants on read.
 */
package app.enumentries

import common.LibraryFunctions
import java.io.Serializable

internal class EnumEntriesSerialProxy(entries: Array<out Enum<*>>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    val enumClass: Class<out Enum<*>> = entries.javaClass.componentType!! as Class<out Enum<*>>

    private fun readResolve(): Any = LibraryFunctions.enumEntriesOf(enumClass.enumConstants!!)

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
