/*
 * Walks fingerprint sign-in end to end. A password sign-in saves the session,
 * BiometricEnableActivity binds a key, and after a simulated restart the fast-login panel of
 * LoginActivity signs in with that key. EnrolledFingerprint is applied as a shadow, and the
 * keystore provider is installed before each test ahead of any key generation. waitUntil polls
 * until the server work completes.
 */
package com.torlavel.ph.ui.login

import android.view.View
import com.torlavel.ph.EnrolledFingerprint
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EnrolledFingerprint::class])
class BiometricFlowTest {
    @get:Rule val server = ServerRule()

    @Before
    fun device() = keystore.AndroidKeyStoreProvider.install()

    /** Signs in by password, then enables the fingerprint on BiometricEnableActivity, which goes on to Main. */
    private fun enable() {
        // saveSession stores the tokens and number that restart later relies on.
        SessionManager.saveSession(runBlocking { UserManager.loginByPassword("9171234567", "Passw0rd") }!!.data!!, "9171234567")
        val screen = Robolectric.buildActivity(BiometricEnableActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.button).performClick()
        // Stops on success or on a toast with no key bound, so a failed bind ends the wait and the
        // next assert reports it.
        waitUntil { screen.isFinishing || toastText() != null && !SessionManager.isBiometricBound }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /** The app started again: the stored number and refresh token stay, the access token is gone. */
    private fun restart(): LoginActivity {
        // Only the access token is cleared, leaving the number and refresh token, so LoginActivity
        // opens on the fast-login panel.
        SessionManager.atk = ""
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @Test
    fun skipGoesToMainAndEnableBindsTheKey() {
        val skipped = Robolectric.buildActivity(BiometricEnableActivity::class.java).setup().get()
        // text_view skips binding and goes straight to Main.
        skipped.findViewById<View>(R.id.text_view).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)

        enable()
        assertEquals("Fingerprint login enabled", toastText())
        assertTrue(SessionManager.isBiometricBound)
    }

    @Test
    fun afterARestartTheFingerprintSignsInFromTheRememberedAccount() {
        enable()
        val login = restart()
        val panel = login.fastLoginDelegate.selectionBinding
        assertEquals(View.VISIBLE, panel.root.visibility)
        assertEquals(View.VISIBLE, panel.btnBiometric.visibility)
        panel.btnBiometric.performClick()
        waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(SessionManager.isLoggedIn())
    }

    @Test
    fun aKeyTheServerDoesNotKnowIsRefusedAndTheLoginScreenStays() {
        enable()
        // A new pair under the same alias replaces the bound key with one the server never saw.
        // The fingerprint sign-in is then refused with a toast and no session.
        CryptoUtils.generateBiometricKeyPair("biometric_key_alias")
        val login = restart()
        login.fastLoginDelegate.selectionBinding.btnBiometric.performClick()
        waitUntil { toastText() == "Biometric verification failed" }
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(SessionManager.isLoggedIn())
    }
}
