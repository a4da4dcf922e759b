package app.util

/**
 * The text signed with the fingerprint key: the refresh token followed by the device id. Binding
 * the key and fast login must sign the same text, or the server cannot verify the login.
 */
object SignPayload {
    fun build(rtk: String, deviceId: String): String = rtk + deviceId
}
