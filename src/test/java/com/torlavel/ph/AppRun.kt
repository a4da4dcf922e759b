/*
 * Drives the whole app without a device. run installs a key-store provider, creates the Facebook
 * init provider and starts ApiServer on the port of the app's base-URL string. It then steps the
 * main looper in 16 ms slices, switching to each activity the current one starts. At the end,
 * printTexts dumps the final view tree depth-first and the decor view is drawn into a bitmap. The
 * server is stopped in finally, so a failed run still frees its port.
 */
package com.torlavel.ph

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import apiserver.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (not a test; surefire's default run skips it): starts the stand-in API server,
 * starts the manifest's launcher activity under Robolectric, runs it for -Drun.seconds (default 5),
 * following each activity it opens, prints the texts on screen and saves -Drun.shot (a PNG).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = [EnrolledFingerprint::class])
class AppRun {
    @Test
    fun run() {
        keystore.AndroidKeyStoreProvider.install()
        // The device creates the manifest's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        val server = ApiServer.start(android.net.Uri.parse(app.getString(R.string.dynamic_base_url)).port)
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            println("== ${activity.javaClass.simpleName}")
            // The number of 16 ms looper steps. The default of 5 seconds gives 5 * 1000 / 16 =
            // 312.5, which truncates to 312 steps, about 4.99 s of looper time.
            val steps = (System.getProperty("run.seconds", "5").toDouble() * 1000 / 16).toInt()
            repeat(steps) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                // nextStartedActivity takes the intent off the queue, so each started activity is
                // followed only once. An intent without a component is skipped, and the current
                // activity stays.
                val next = shadowOf(activity).nextStartedActivity
                if (next?.component != null) {
                    activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                    println("== ${activity.javaClass.simpleName}")
                }
            }
            val root = activity.window.decorView
            printTexts(root, "")
            // coerceAtLeast(1) keeps createBitmap from throwing when the decor view has a width or
            // height of 0.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val shot = File(System.getProperty("run.shot", "target/screen.png"))
            shot.absoluteFile.parentFile.mkdirs()
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${shot.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Edit fields print in brackets, showing their text or else their hint, so empty inputs
        // still appear. Other text views print only when their text is not blank.
        if (view is EditText) println("$indent[${view.text.ifEmpty { view.hint ?: "" }}]")
        else if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
