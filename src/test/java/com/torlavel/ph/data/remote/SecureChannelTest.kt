/*
 * Runs UserManager calls against the server from ServerRule to check how the channel recovers. A
 * stale key version leads to a fresh key exchange and the call still succeeds. A status 7 reply
 * clears only the access token and opens LoginActivity, while a status 6 reply clears both tokens.
 * The last test posts plain JSON straight to the key-exchange path and gets a readable JSON error
 * back.
 */
package com.torlavel.ph.data.remote

import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.util.MMKVManager
import com.torlavel.ph.util.SessionManager
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecureChannelTest {
    @get:Rule val server = ServerRule()

    @Test
    fun checkMobileAnswersForAKnownAndAnUnknownNumber() = runBlocking {
        // Both numbers get status 1; pwd is true for the known number and false for the other.
        val known = UserManager.checkMobile("9171234567")!!
        assertEquals(1, known.status)
        assertTrue(known.data!!.pwd)
        val unknown = UserManager.checkMobile("9170000000")!!
        assertEquals(1, unknown.status)
        assertFalse(unknown.data!!.pwd)
    }

    @Test
    fun anUnknownKeyIsExchangedAgainAndTheCallRetriedOnce() = runBlocking {
        UserManager.checkMobile("9171234567")!!
        // The first call sets up a key; overwriting key_version with 999 then makes the next call
        // exchange again, seen as key_version being replaced.
        MMKVManager.putString("key_version", "999")
        val reply = UserManager.checkMobile("9171234567")!!
        assertEquals(1, reply.status)
        assertNotEquals("999", MMKVManager.getString("key_version"))
    }

    @Test
    fun aRefusedAccessTokenIsDroppedAndLoginOpened() = runBlocking {
        // stale-atk is refused with status 7. The access token is cleared, the refresh token kept,
        // and LoginActivity started from the application context.
        SessionManager.updateTokens("stale-atk", "kept-rtk")
        assertEquals(7, UserManager.getUserInfo()!!.status)
        assertEquals("", SessionManager.atk)
        assertEquals("kept-rtk", SessionManager.rtk)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun aDeadSessionDropsBothTokens() = runBlocking {
        // unknown-rtk is refused with status 6, after which both tokens are empty.
        SessionManager.updateTokens("stale-atk", "unknown-rtk")
        assertEquals(6, UserManager.fastLoginPassword("Passw0rd", "unknown-rtk")!!.status)
        assertEquals("", SessionManager.atk)
        assertEquals("", SessionManager.rtk)
    }

    @Test
    fun aJsonBodyOnTheKeyExchangePathIsSentAsItIs() {
        val url = RuntimeEnvironment.getApplication().getString(R.string.dynamic_base_url) + ApiConstants.PATH_KEY_EXCHANGE
        // Posted directly on RetrofitClient's OkHttp client with a raw JSON body; the reply's msg
        // is readable, so nothing was encrypted either way.
        val post = Request.Builder().url(url).post("{}".toRequestBody("application/json".toMediaType())).build()
        RetrofitClient.okHttpClient.newCall(post).execute().use {
            assertEquals("Invalid key exchange signature", JSONObject(it.body!!.string()).getString("msg"))
        }
    }
}
