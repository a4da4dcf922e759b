/*
 * Looks up Throwable's public addSuppressed(Throwable) method once by reflection and holds it for
 * callers, or null when no such method exists.
 */
package app.util

import java.lang.reflect.Method

internal object SuppressedExceptions {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val throwType = Throwable::class.java
        val methods = throwType.methods
        var found: Method? = null
        // Stops at the first method that matches the name and has a single Throwable parameter.
        for (method in methods) {
            if ("addSuppressed" == method.name
                && method.parameterTypes.size == 1
                && method.parameterTypes[0] == Throwable::class.java
            ) {
                found = method
                break
            }
        }
        addSuppressedMethod = found
        // getSuppressed is looked up as well, but the result is not kept
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
