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

    /** Runs [block] while the server holds its replies (its handler waits for its store), so none can overtake it. */
    fun <T> held(block: () -> T): T = synchronized(ApiServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server), block)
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

/** Ticks every check box inside [view] (the agreement boxes). */
fun tickAll(view: android.view.View) {
    if (view is android.widget.CheckBox) view.isChecked = true
    if (view is android.view.ViewGroup) for (i in 0 until view.childCount) tickAll(view.getChildAt(i))
}

/** A face_id from a real api/f/re upload of small JPEGs made here, as the liveness screen sends them for a signed-out user. */
fun uploadFace(): String = kotlinx.coroutines.runBlocking {
    com.torlavel.ph.util.SessionManager.atk = ""
    val files = (1..3).map { i ->
        java.io.File(RuntimeEnvironment.getApplication().cacheDir, "face$i.jpg").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it) }
        }
    }
    val now = System.currentTimeMillis()
    com.torlavel.ph.data.remote.UserManager.faceRecognition(files[0], files[1], 1, 2, files[2], now, now, now - 3000, now)!!.data!!.face_id!!
}

/**
 * The enrolled fingerprint sensor, as a device answers: every prompt succeeds at once and hands back
 * the CryptoObject the app asked for (Robolectric's own prompt shadow gives none).
 */
@org.robolectric.annotation.Implements(android.hardware.biometrics.BiometricPrompt::class)
class EnrolledFingerprint : org.robolectric.shadows.ShadowBiometricPrompt() {
    @org.robolectric.annotation.Implementation
    override fun authenticate(
        crypto: android.hardware.biometrics.BiometricPrompt.CryptoObject,
        cancel: android.os.CancellationSignal?,
        executor: java.util.concurrent.Executor,
        callback: android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
    ) {
        val result = org.robolectric.util.ReflectionHelpers.callConstructor(
            android.hardware.biometrics.BiometricPrompt.AuthenticationResult::class.java,
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject::class.java, crypto),
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 2)
        )
        executor.execute { callback.onAuthenticationSucceeded(result) }
    }
}
