/*
 * Lets coroutines run KeyExManager.performKeyExchange through a single suspend method.
 */
package keyexchange

import com.torlavel.ph.data.remote.KeyExManager

class KeyExchangeCoroutine {
    suspend fun run() {
        KeyExManager.performKeyExchange()
    }
}
