package util.contextfold

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Serialized form of a combined coroutine context; on deserialization the context is
 * rebuilt by adding up all [elements].
 *
 * @property elements the elements
 */
class SerializedContext(val elements: Array<CoroutineContext>) : Serializable {
    /**
     * Deserialization returns this rebuilt context in place of the SerializedContext. An empty
     * array gives EmptyCoroutineContext.
     */
    private fun readResolve(): Any {
        var result: CoroutineContext = EmptyCoroutineContext
        for (element in elements) {
            result = result + element
        }
        return result
    }

    companion object {
        /**
         * Changing this value makes streams written with the old value fail to deserialize.
         */
        private const val serialVersionUID = 0L
    }
}
