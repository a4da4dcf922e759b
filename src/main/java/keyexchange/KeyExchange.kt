package keyexchange

/** Entry point the splash screen uses to run a fresh key exchange at app start. */
object KeyExchange {
    suspend fun startKeyExchange() {
        KeyExchangeCoroutine().run()
    }
}
