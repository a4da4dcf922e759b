/*
 * Checks LoginActivity's fast-login screens for a remembered account: the selection panel with the
 * masked number, its password step, switching to another account, and how back steps through them.
 * Before each test a password sign-in against the ServerRule server saves a session, so the
 * activity opens at currentStep FAST_SELECTION.
 */
package com.torlavel.ph.ui.login

import android.view.View
import android.widget.TextView
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
import login.LoginMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FastLoginTest {
    @get:Rule val server = ServerRule()

    private lateinit var login: LoginActivity
    /**
     * Looked up on each access, as login is built fresh in each test's setup.
     */
    private val selection get() = login.findViewById<View>(R.id.layout_fast_selection)
    private val password get() = login.findViewById<View>(R.id.layout_fast_password)

    /** A number and refresh token remembered from an earlier sign-in. */
    @Before
    fun rememberASignIn() {
        val data = runBlocking { UserManager.loginByPassword("9171234567", "Abcdefg1") }!!.data!!
        SessionManager.saveSession(data, "9171234567")
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun back() = login.onBackPressedDispatcher.onBackPressed()

    @Test
    fun aRememberedNumberSignsInAgainWithItsPassword() {
        assertEquals(LoginMode.FAST_SELECTION, login.currentStep)
        assertEquals(View.VISIBLE, selection.visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.scroll_view).visibility)
        // The number keeps its first four and last three digits, so 9171234567 shows as
        // 9171****567.
        assertEquals("9171****567", selection.findViewById<TextView>(R.id.tvMobile).text)
        selection.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(View.VISIBLE, password.visibility)
        assertEquals(login.getString(R.string.login_pwd, "9171234567"), password.findViewById<TextView>(R.id.tvTip).text)
        val button = password.findViewById<View>(R.id.btnLogin)
        // The sign-in button stays disabled until a password is typed.
        assertFalse(button.isEnabled)
        password.findViewById<PasswordInputView>(R.id.etPassword).editText.setText("Abcdefg1")
        assertTrue(button.isEnabled)
        // Kept to show that signing in again replaces the refresh token.
        val oldRtk = SessionManager.rtk
        button.performClick()
        waitUntil { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity.component!!.className
        // Either Main or the biometric offer may follow, so both are accepted.
        assertTrue(next, next == MainActivity::class.java.name || next == BiometricEnableActivity::class.java.name)
        assertNotEquals(oldRtk, SessionManager.rtk)
    }

    @Test
    fun anotherAccountOpensThePhoneStepAndBackReturnsToThePanel() {
        // tvAction leaves the panel for the phone step, and iv_back returns to the panel.
        selection.findViewById<View>(R.id.tvAction).performClick()
        assertEquals(LoginMode.PHONE, login.currentStep)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.layout_step_phone).visibility)
        assertEquals(View.GONE, selection.visibility)
        login.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(LoginMode.FAST_SELECTION, login.currentStep)
        assertEquals(View.VISIBLE, selection.visibility)
        selection.findViewById<View>(R.id.btnLogin).performClick()
        // Back from the password step returns to the panel; back on the panel itself finishes the
        // activity.
        back()
        assertEquals(View.VISIBLE, selection.visibility)
        assertEquals(View.GONE, password.visibility)
        assertFalse(login.isFinishing)
        back()
        assertTrue(login.isFinishing)
    }
}
