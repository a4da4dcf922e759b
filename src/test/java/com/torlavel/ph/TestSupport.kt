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

/** The text of the latest toast (ToastUtils shows it in its own view), or null if none was shown. */
fun toastText(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()
    ?.view?.findViewById<android.widget.TextView>(R.id.tv_message)?.text?.toString()

/** Signs [mobile] in as the app's password login does: api/ua/lbp, then the session saved. */
fun signIn(mobile: String) = kotlinx.coroutines.runBlocking {
    com.torlavel.ph.util.SessionManager.saveSession(com.torlavel.ph.data.remote.UserManager.loginByPassword(mobile, "Passw0rd")!!.data!!, mobile)
}

/**
 * Moves the main looper's clock on in 16 ms frames until [done] holds. Before each frame the [camera]
 * executor's analyzer finishes the frame it has; the choreographer is paused, so running animations
 * don't move the clock.
 */
fun runFrames(camera: java.util.concurrent.ExecutorService, timeoutMs: Long = 60_000, done: () -> Boolean) {
    org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        if (!camera.isShutdown) camera.submit {}.get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        Thread.sleep(2)
    }
}
