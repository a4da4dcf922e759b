package app.bridge.handler

import android.content.Intent
import wendu.dsbridge.CompletionHandler

/**
 * One asynchronous JavaScript method of the web page: [name] is the method, [invoke] starts it with
 * the page's argument and the handler its reply goes to, and [onActivityResult] takes the result of
 * a screen it started for a result.
 */
interface BridgeHandler {
    val name: String

    fun invoke(arg: Any?, handler: CompletionHandler<String?>)

    /** Handlers that start no screen for a result keep this default, which ignores the result. */
    fun onActivityResult(resultCode: Int, data: Intent?) {}
}
