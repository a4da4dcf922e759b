/*
 * Stands for the Kotlin standard library's kotlin.coroutines.intrinsics.CoroutineSingletons, under the
 * name the decompiled app/image/LoadErrorCoroutine uses: COROUTINE_SUSPENDED is the marker a
 * suspending call returns. Only the constant the app names.
 */
package intrinsics;

public enum CoroutineSingleton {
    COROUTINE_SUSPENDED
}
