package com.torlavel.ph

import android.net.Uri
import android.os.Looper
import apiserver.ApiServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the stand-in API server for one test, on the port that the app's base-URL setting names. */
class ServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.dynamic_base_url)).port)
    }

    override fun after() = server.stop()
}

/** Runs the main looper until [done] holds, while the app's network calls finish on their own threads. */
fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
