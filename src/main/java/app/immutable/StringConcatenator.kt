package app.immutable

import app.util.SignPayload

/** Builds the text signed when the fingerprint key is bound; the same text as SignPayload. */
object StringConcatenator {
    fun concat(rtk: String, deviceId: String): String = SignPayload.build(rtk, deviceId)
}
