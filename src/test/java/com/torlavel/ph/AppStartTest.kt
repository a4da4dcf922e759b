/*
 * Checks the cold start, with ServerRule running ApiServer. The launcher intent must name
 * SplashActivity. The splash must store an aes_key without starting anything, and after two more
 * seconds of looper time it must open LoginActivity. Login must show its phone step, with the
 * password step gone.
 */
package com.torlavel.ph

import android.os.Looper
import android.view.View
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.splash.SplashActivity
import com.torlavel.ph.util.MMKVManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val server = ServerRule()

    @Test
    fun splashExchangesAKeyThenOpensLoginOnItsPhoneStep() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        // waitUntil idles the main looper while the key request finishes on its own thread, and
        // fails after 15 s by default.
        waitUntil { MMKVManager.getString("aes_key").isNotEmpty() }
        assertNull(shadowOf(splash).nextStartedActivity)
        // Only this advance of the looper clock may let the splash move on, since the check above
        // shows that having the key alone started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.layout_step_phone).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.layout_step_pwd).visibility)
    }
}
