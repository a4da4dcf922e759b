package util.contextfold

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Stores each visited context element into [elements] at the next [index].
 */
internal class ElementCollector(
    private val elements: Array<CoroutineContext>,
    private val index: Ref.IntRef
) : (Unit, CoroutineContext.Element) -> Unit {
    override fun invoke(unit: Unit, element: CoroutineContext.Element) {
        // Post-increment writes the current slot and then advances, so elements fill the array in
        // visiting order. More elements than slots throws ArrayIndexOutOfBoundsException.
        elements[index.element++] = element
    }
}
