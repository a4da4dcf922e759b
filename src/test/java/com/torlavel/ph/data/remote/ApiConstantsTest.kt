/*
 * Checks ApiConstants' path rules: which paths go without the auth header, which bodies are
 * encrypted, and which responses are decrypted, with the key-exchange path exempt from encryption
 * both ways.
 */
package com.torlavel.ph.data.remote

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiConstantsTest {
    @Test
    fun signInAndRecoveryPathsGoWithoutTheAccessToken() {
        assertFalse(ApiConstants.shouldAddAuthHeader("/api/ua/ck"))
        assertFalse(ApiConstants.shouldAddAuthHeader("/api/ul/upd"))
        assertTrue(ApiConstants.shouldAddAuthHeader("/api/ac/ifo"))
        assertTrue(ApiConstants.shouldAddAuthHeader("/api/uca/loc"))
    }

    @Test
    fun onlyTheKeyExchangeGoesUnencryptedAndOnlyPagesComeBackPlain() {
        assertFalse(ApiConstants.shouldEncryptBody("/api/k/ex"))
        assertTrue(ApiConstants.shouldEncryptBody("/api/priv"))
        assertFalse(ApiConstants.shouldDecryptResponse("/api/k/ex"))
        // Besides the key exchange, /api/priv and /api/pr/lct also come back without decryption.
        assertFalse(ApiConstants.shouldDecryptResponse("/api/priv"))
        assertFalse(ApiConstants.shouldDecryptResponse("/api/pr/lct"))
        assertTrue(ApiConstants.shouldDecryptResponse("/api/ln/mpc"))
    }
}
