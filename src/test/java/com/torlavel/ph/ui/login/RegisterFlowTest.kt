/*
 * Tests registration across two screens under Robolectric. RegisterActivity sends a code as soon
 * as it opens and, once the code is accepted, finishes and starts SetPasswordActivity, which
 * checks four password rules before allowing submit. open builds the code screen with an optional
 * number, and enterCode types the code the test server recorded. setPassword builds the password
 * screen from the intent the code screen started, so its extras pass on unchanged. Passing tests
 * end with a session kept by SessionManager; failing ones end with a toast and no next screen.
 */
package com.torlavel.ph.ui.login

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterFlowTest {
    @get:Rule val server = ServerRule()

    private fun open(mobile: String?): RegisterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java)
        // A null number leaves out extra_mobile altogether, which is how the missing-number case
        // is made.
        if (mobile != null) intent.putExtra("extra_mobile", mobile)
        return Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
    }

    /** Opens the code screen, waits for the code it sends at once and types [code] (the sent one by default). */
    private fun enterCode(mobile: String, code: (String) -> String = { it }): RegisterActivity {
        val register = open(mobile)
        // The screen sends a code on opening, and its toast marks that the server now holds a code
        // to read.
        waitUntil { toastText() == "Verification code sent" }
        register.findViewById<VerificationCodeView>(R.id.verification_code_view).editTexts[0]
            .setText(code(server.server.lastCode(mobile)!!))
        // Ends either when the screen finishes on an accepted code or when a different toast, such
        // as the wrong-code one, replaces the sent one.
        waitUntil { register.isFinishing || toastText() != "Verification code sent" }
        return register
    }

    private fun setPassword(register: RegisterActivity): SetPasswordActivity {
        // Takes the activity the code screen started, which must be the password screen.
        val next = shadowOf(register).nextStartedActivity
        assertEquals(SetPasswordActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(SetPasswordActivity::class.java, next).setup().get()
    }

    private fun type(screen: SetPasswordActivity, pwd: String, confirm: String = pwd) {
        screen.findViewById<PasswordInputView>(R.id.password_input).editText.setText(pwd)
        screen.findViewById<PasswordInputView>(R.id.confirm_password_input).editText.setText(confirm)
    }

    /** The four rule labels (8-16, upper, lower, match): true where shown green. */
    private fun rules(screen: SetPasswordActivity) =
        listOf(R.id.tv_validation_8_16, R.id.tv_validation_uppercase, R.id.tv_validation_lowercase, R.id.tv_validation_match)
            .map { screen.findViewById<TextView>(it).currentTextColor == ContextCompat.getColor(screen, R.color.success) }

    @Test
    fun aNewNumberRegistersByCodeAndPasswordThenOffersFingerprint() {
        val register = open("9175550101")
        // The first toast marks the automatic send.
        waitUntil { toastText() != null }
        val resend = register.findViewById<SemiRoundedButton>(R.id.Btn_resend)
        assertFalse(resend.isEnabled)
        // Right after opening, resend is disabled and shows its 60-second countdown.
        assertEquals("Resend (60s)", resend.text.toString())
        // Sixty-one seconds of main-looper time run the countdown out, after which the label reads
        // Send code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
        assertEquals("Send code", resend.text.toString())
        resend.performClick()
        // The button disables again once the new code is sent.
        waitUntil { !resend.isEnabled }
        register.findViewById<VerificationCodeView>(R.id.verification_code_view).editTexts[0]
            .setText(server.server.lastCode("9175550101"))
        // The latest code is typed, so the screen accepts it and finishes.
        waitUntil { register.isFinishing }

        val screen = setPassword(register)
        // All four rules show as unmet on an empty form.
        assertEquals(listOf(false, false, false, false), rules(screen))
        type(screen, "Abcdefg1")
        assertEquals(listOf(true, true, true, true), rules(screen))
        screen.findViewById<SemiRoundedButton>(R.id.btn_submit).performClick()
        waitUntil { screen.isFinishing }
        // Registration ends on the fingerprint offer, with the new number stored and the session
        // both logged in and remembered.
        assertEquals(BiometricEnableActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("9175550101", SessionManager.mobile)
        assertTrue(SessionManager.isLoggedIn() && SessionManager.hasRememberedSession())
    }

    @Test
    fun eachPasswordRuleFailsOnItsOwnAndKeepsSubmitOff() {
        val screen = setPassword(enterCode("9175550102"))
        val submit = screen.findViewById<SemiRoundedButton>(R.id.btn_submit)
        // Each pair is a password and its confirmation, and each breaks exactly one rule: Abc1 has
        // four characters, under the 8 minimum; the second lacks upper case; the third lacks lower
        // case; the last pair differs in its final digit.
        for ((pwd, expected) in listOf(
            listOf("Abc1", "Abc1") to listOf(false, true, true, true),
            listOf("abcdefg1", "abcdefg1") to listOf(true, false, true, true),
            listOf("ABCDEFG1", "ABCDEFG1") to listOf(true, true, false, true),
            listOf("Abcdefg1", "Abcdefg2") to listOf(true, true, true, false),
        )) {
            type(screen, pwd[0], pwd[1])
            assertEquals(pwd.toString(), expected, rules(screen))
            // Submit stays off whenever any rule fails.
            assertFalse(submit.isEnabled)
        }
        type(screen, "Abcdefg1")
        assertTrue(submit.isEnabled)
    }

    @Test
    fun aMissingNumberClosesTheCodeScreenAndAWrongCodeKeepsIt() {
        // Without extra_mobile, the screen finishes during setup and shows the empty-number toast.
        assertTrue(open(null).isFinishing)
        assertEquals("Empty mobile number", toastText())
        // Swaps the first digit to 1 if it is 0 and to 0 otherwise, so the code always differs:
        // 482913 becomes 082913.
        val register = enterCode("9175550103") { if (it.startsWith("0")) "1" + it.drop(1) else "0" + it.drop(1) }
        assertEquals("Incorrect verification code", toastText())
        assertFalse(register.isFinishing)
        // A refused code starts nothing.
        assertNull(shadowOf(register).nextStartedActivity)
    }

    @Test
    fun aNumberAlreadyRegisteredIsToldSoAndThePasswordScreenCloses() {
        // This number already has an account, yet the code step still passes; the refusal comes
        // only on submit.
        val screen = setPassword(enterCode("9171234567"))
        type(screen, "Abcdefg1")
        screen.findViewById<SemiRoundedButton>(R.id.btn_submit).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("This number is already registered, please sign in", toastText())
        assertNull(shadowOf(screen).nextStartedActivity)
        // Neither a next screen nor a remembered session is left behind.
        assertFalse(SessionManager.hasRememberedSession())
    }
}
