/*
 * Robolectric tests of closing an account from My Account. Tapping the passcode card asks the
 * server whether the account may close. If it may, a warning sheet appears, its next button sends
 * a one-time code and opens a code dialog, and a correct code leads to
 * DeactivationSuccessActivity. If not, a message dialog shows the server's reason and no code is
 * sent. The sheet, code dialog and message dialog are told apart by a view id each contains, and
 * openCodeDialog must follow checkDeactivation.
 */
package com.torlavel.ph.ui.mine

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.signIn
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeactivationTest {
    @get:Rule val server = ServerRule()

    /**
     * Takes the newest showing dialog that holds the view, so a dialog already closed is not
     * matched.
     */
    private fun dialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** Signs [mobile] in, opens My Account and taps the passcode card (the deactivation check). */
    private fun checkDeactivation(mobile: String): MyAccountActivity {
        signIn(mobile)
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        account.findViewById<View>(R.id.card_passcode).performClick()
        return account
    }

    /** Goes on from the warning sheet to the code dialog and waits for the first code. */
    private fun openCodeDialog(account: MyAccountActivity): Dialog {
        // The sheet appears only after the async check, so the test waits for it before pressing
        // next.
        waitUntil { dialogWith(R.id.btn_verified_next) != null }
        dialogWith(R.id.btn_verified_next)!!.findViewById<View>(R.id.btn_verified_next).performClick()
        // The success toast marks the code as sent, so the dialog found next is the one for that
        // send.
        waitUntil { toastText() == account.getString(R.string.otp_sent_success) }
        return dialogWith(R.id.et_otp)!!
    }

    private fun submit(dialog: Dialog, code: String) {
        // The code is typed into the field before the verify click reads it.
        dialog.findViewById<EditText>(R.id.et_otp).setText(code)
        dialog.findViewById<View>(R.id.btn_verify_otp).performClick()
    }

    @Test
    fun aSignedInUserClosesTheAccountThroughTheCodeDialogAndLandsOnLoginSignedOut() {
        signIn("9171234567")
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        // The profile and bank cards open their web routes with no check.
        for ((card, route) in listOf(R.id.card_profile to "#/ModifyAvatarPage", R.id.card_bank to "#/ChangeMobilePage")) {
            account.findViewById<View>(card).performClick()
            assertTrue(shadowOf(account).nextStartedActivity.getStringExtra("extra_url")!!.endsWith("h5/$route"))
        }
        account.findViewById<View>(R.id.card_passcode).performClick()
        waitUntil { dialogWith(R.id.btn_verified_next) != null }
        val sheet = dialogWith(R.id.btn_verified_next)!!
        // The sheet states the cooling-off period of 90 days in its subtitle.
        assertEquals(account.getString(R.string.deactivation_cooling_off_days, 90), sheet.findViewById<TextView>(R.id.tv_dialog_subtitle).text.toString())

        val otp = openCodeDialog(account)
        // Opening the code dialog closes the sheet.
        assertFalse(sheet.isShowing)
        assertEquals("9171234567", otp.findViewById<TextView>(R.id.tv_phone_display).text.toString())
        val resend = otp.findViewById<TextView>(R.id.tv_resend_otp)
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one second the label reads 59, so the countdown starts at 60 seconds.
        assertEquals(account.getString(R.string.deactivate_resend_in, 59), resend.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Sixty more seconds end the countdown and enable resend.
        assertTrue(resend.isEnabled)
        resend.performClick()
        // A resend disables it again while the new countdown runs.
        waitUntil { !resend.isEnabled }

        // The server's last code is the one from the resend.
        submit(otp, server.server.lastCode("9171234567")!!)
        waitUntil { shadowOf(account).peekNextStartedActivity() != null }
        val done = shadowOf(account).nextStartedActivity
        assertEquals(DeactivationSuccessActivity::class.java.name, done.component!!.className)
        assertEquals(90, done.getIntExtra("extra_cool_off_days", 0))
        // The flags must be exactly the two task flags, so the success screen starts a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, done.flags)

        // Built from the started intent, the success screen receives the cooling-off days extra.
        val success = Robolectric.buildActivity(DeactivationSuccessActivity::class.java, done).setup().get()
        assertEquals(account.getString(R.string.v5_account_deactivation_title, 90), success.findViewById<TextView>(R.id.tv_md_explain1).text.toString())
        success.findViewById<View>(R.id.btn_gotch).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(success).nextStartedActivity.component!!.className)
        // The confirm button opens login, finishes the screen, signs out and clears all
        // preferences.
        assertTrue(success.isFinishing)
        assertFalse(SessionManager.isLoggedIn())
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(success.packageName, 0).all.isEmpty())
        // Signing in with the same password now gives status 11.
        assertEquals(11, runBlocking { UserManager.loginByPassword("9171234567", "Passw0rd")!!.status })
    }

    @Test
    fun anEmptyCodeIsNotSentAndAWrongOneIsRefusedWithTheDialogKept() {
        val account = checkDeactivation("9171234567")
        val otp = openCodeDialog(account)
        submit(otp, "")
        // An empty code only shows the enter-code toast.
        assertEquals(account.getString(R.string.enter_4_digit_otp), toastText())
        submit(otp, "1234")
        // A wrong code is refused with the server's message.
        waitUntil { toastText() == "Incorrect verification code" }
        assertTrue(otp.isShowing)
        assertNull(shadowOf(account).nextStartedActivity)
        // The same dialog still accepts the right code after a refusal.
        submit(otp, server.server.lastCode("9171234567")!!)
        waitUntil { shadowOf(account).peekNextStartedActivity() != null }
    }

    @Test
    fun anAccountThatMayNotBeClosedGetsTheServersReasonAndNoCode() {
        // This account is one the server refuses to close.
        val account = checkDeactivation("9171234572")
        waitUntil { dialogWith(R.id.tv_dialog_message) != null }
        val status = dialogWith(R.id.tv_dialog_message)!!
        assertEquals("You have a loan that is not fully repaid. Please repay it before closing your account.",
            status.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        assertNull(dialogWith(R.id.btn_verified_next))
        // No code was generated for this number on the server.
        assertNull(server.server.lastCode("9171234572"))
        // Exit closes the message dialog and starts no screen.
        status.findViewById<View>(R.id.btn_exit).performClick()
        assertFalse(status.isShowing)
        assertNull(shadowOf(account).nextStartedActivity)
    }
}
