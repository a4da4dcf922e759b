/*
 * Adds signed request headers and a bearer token where the path allows, turns POST bodies into
 * multipart forms, and post-processes JSON replies. For paths chosen by ApiConstants, form and
 * text multipart fields are merged with common device params into one JSON "req" field, which is
 * encrypted with the stored AES key and optionally signed. On the reply side, status 8 triggers a
 * key exchange serialized by keyExLock and one retry of the whole chain. Statuses 6 and 7 clear
 * tokens and open the login screen, and "data" is decrypted and re-parsed. lastRefreshTime, shared
 * by all calls through this instance, lets requests that started before a successful refresh reuse
 * it.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.torlavel.ph.data.remote

import android.content.Intent
import com.torlavel.ph.TorlavelApplication
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.MMKVManager
import com.torlavel.ph.util.SessionManager
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import okio.Buffer

class ApiInterceptor : Interceptor {
    private val gson = Gson()
    /**
     * Set only after a successful exchange and compared with a request's start time, so the check
     * shows whether the current key is newer than the request.
     */
    @Volatile
    private var lastRefreshTime: Long = 0L
    /**
     * Serializes key exchanges so that concurrent status-8 replies run at most one exchange at a
     * time.
     */
    private val keyExLock = ReentrantLock()

    override fun intercept(chain: Interceptor.Chain): Response {
        // A fresh call starts at retry 0 and records its start time for the refresh check in
        // handleResponse.
        return handleChain(chain, 0, System.currentTimeMillis())
    }

    /**
     * Reads chain.request() on every attempt, so a retry starts again from the caller's original
     * headers and body and is re-encrypted and re-signed with the current key.
     */
    private fun handleChain(
        chain: Interceptor.Chain,
        retryCount: Int,
        requestStartTime: Long
    ): Response {
        var request = chain.request()
        val path = request.url().encodedPath()

        // 1. Setup Headers
        val builder = setupHeaders(request)

        // 2. POST body processing
        request = if (request.method() == "POST") {
            // Only POST bodies are rebuilt; other methods keep their body and only get the
            // headers.
            handlePostRequest(builder, path)
        } else {
            builder.build()
        }

        // 3. Request Execution
        val response = chain.proceed(request)

        // 4. Response Processing
        return handleResponse(chain, response, path, retryCount, requestStartTime)
    }

    private fun setupHeaders(request: Request): Request.Builder {
        val path = request.url().encodedPath()
        val builder = request.newBuilder()
        // Headers the caller already set are kept; otherwise the timestamp is seconds since the
        // epoch, and the key version falls back to "1" when none is stored.
        val timestamp = request.header("X-Timestamp") ?: (System.currentTimeMillis() / 1000).toInt().toString()
        val deviceId = request.header("X-Device-Id") ?: DeviceUtils.getDeviceId()
        val keyVersion = request.header("X-Key-Version") ?: MMKVManager.getString("key_version", "1")
        val nonce = request.header("X-Nonce") ?: CryptoUtils.generateNonce()

        builder.header("X-Timestamp", timestamp)
        builder.header("X-Device-Id", deviceId)
        builder.header("X-Key-Version", keyVersion)
        builder.header("X-Nonce", nonce)

        val atk = SessionManager.atk
        // An empty atk, as after a status 6 or 7 reply, means no Authorization header is sent.
        if (atk.isNotEmpty() && ApiConstants.shouldAddAuthHeader(path)) {
            builder.header("Authorization", "Bearer $atk")
        }
        return builder
    }

    private fun handlePostRequest(requestBuilder: Request.Builder, path: String): Request {
        // Built here so the original body and the headers just set can be read; the same builder
        // is reused for the rewritten request.
        val request = requestBuilder.build()
        return if (ApiConstants.shouldInjectCommonParams(path)) {
            processBusinessRequest(requestBuilder, request, path)
        } else {
            processSimpleRequest(requestBuilder, request)
        }
    }

    /**
     * Common device params go in first, so a body field with the same name overwrites them. For
     * example, common {a=1} with form {a=2, b=3} gives req {"a":"2","b":"3"}. File parts and
     * unnamed parts are copied over as parts.
     */
    private fun processBusinessRequest(requestBuilder: Request.Builder, request: Request, path: String): Request {
        val aesKey = MMKVManager.getString("aes_key")
        val originalBody = request.body()
        
        val paramsMap = mutableMapOf<String, String>()
        paramsMap.putAll(DeviceUtils.getCommonParams())
        
        val newMultipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        collectParamsFromBody(originalBody, paramsMap, newMultipartBuilder)

        val jsonParams = gson.toJson(paramsMap)
        
        // Encryption needs both the path flag and a stored key; without a key, the JSON goes out
        // as plain text. Signing only happens on this branch.
        if (ApiConstants.shouldEncryptBody(path) && aesKey.isNotEmpty()) {
            val encryptedReq = CryptoUtils.encryptAESGCM(jsonParams, aesKey)
            newMultipartBuilder.addFormDataPart("req", encryptedReq)
            
            if (ApiConstants.shouldSign(path)) {
                // The signature covers the encrypted text, so it is computed after encryption.
                addSignHeader(requestBuilder, request, encryptedReq, aesKey)
            }
        } else {
            newMultipartBuilder.addFormDataPart("req", jsonParams)
        }

        // The multipart body replaces the original body and content type.
        return requestBuilder.post(newMultipartBuilder.build()).build()
    }

    /**
     * Converts a form or multipart body to a multipart form without adding params or encryption.
     */
    private fun processSimpleRequest(requestBuilder: Request.Builder, request: Request): Request {
        val originalBody = request.body()
        val newMultipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        
        when (originalBody) {
            // An empty form or any other body is sent as it is, since a multipart body needs a part.
            is FormBody -> {
                if (originalBody.size() == 0) return request
                for (i in 0 until originalBody.size()) {
                    newMultipartBuilder.addFormDataPart(originalBody.name(i), originalBody.value(i))
                }
            }
            is MultipartBody -> {
                for (part in originalBody.parts()) {
                    val headers = part.headers()
                    val disposition = headers?.get("Content-Disposition")
                    // Parts with a filename, no disposition, no readable name, or an unreadable
                    // body are copied unchanged.
                    if (disposition != null && !disposition.contains("filename=")) {
                        val name = extractNameFromDisposition(disposition)
                        val value = getBodyAsString(part.body())
                        if (name != null && value != null) {
                            newMultipartBuilder.addFormDataPart(name, value)
                            continue
                        }
                    }
                    newMultipartBuilder.addPart(part)
                }
            }
            else -> return request
        }
        return requestBuilder.post(newMultipartBuilder.build()).build()
    }

    private fun handleResponse(
        chain: Interceptor.Chain,
        response: Response,
        path: String,
        retryCount: Int,
        requestStartTime: Long
    ): Response {
        // Failed HTTP replies and the key exchange call pass through untouched, so a key exchange
        // reply is never treated as status 8 here.
        if (!response.isSuccessful || ApiConstants.isKeyEx(path)) return response

        val responseBody = response.body() ?: return response
        // string() consumes the body, so every return below builds a new body from responseStr or
        // jsonRes.
        val responseStr = responseBody.string()

        return try {
            val jsonRes = JSONObject(responseStr)
            // optInt gives 0 when status is missing or not numeric, so such replies go straight to
            // the data handling.
            val status = jsonRes.optInt("status")

            // Status 8: redo the key exchange and retry once
            if (status == 8 && retryCount < 1) {
                val refreshSuccess = keyExLock.withLock {
                    // If another thread finished an exchange after this request started and the
                    // key is still valid, this request retries without a second exchange. For
                    // example, a start at 1000 and a refresh at 1500 gives 1500 > 1000, so there
                    // is no new exchange.
                    if (lastRefreshTime > requestStartTime && KeyExManager.isKeyValid()) {
                        true
                    } else {
                        // runBlocking holds this OkHttp thread and the lock until
                        // performKeyExchange returns; lastRefreshTime only moves on success.
                        runBlocking {
                            MMKVManager.remove("aes_key")
                            MMKVManager.remove("aes_expired_time")
                            val result = KeyExManager.performKeyExchange()
                            if (result) lastRefreshTime = System.currentTimeMillis()
                            result
                        }
                    }
                }

                // The first reply is closed before retrying, and retryCount 1 stops a second
                // status-8 retry. If the exchange fails, the status-8 reply continues through the
                // handling below.
                if (refreshSuccess) {
                    response.close()
                    return handleChain(chain, retryCount + 1, System.currentTimeMillis())
                }
            }

            // Handle Auth Redirection (Status 6 or 7)
            if (status in 6..7) {
                // Both statuses open the login screen, and the reply is still returned to the
                // caller.
                handleAuthError(status)
            }

            // Decrypt Data
            val aesKey = MMKVManager.getString("aes_key")
            val encryptedData = jsonRes.optString("data", "")
            if (ApiConstants.shouldDecryptResponse(path) && aesKey.isNotEmpty() && encryptedData.isNotEmpty()) {
                val decrypted = CryptoUtils.decryptAESGCM(encryptedData, aesKey)
                // If decryption returns null, data keeps its encrypted string.
                decrypted?.let { jsonRes.put("data", parseDecryptedData(it)) }
            }
            
            // Drop an empty data array
            if (jsonRes.opt("data") is JSONArray && jsonRes.getJSONArray("data").length() == 0) {
                jsonRes.remove("data")
            }

            // The rebuilt body keeps the original content type.
            val newResponseBody = ResponseBody.create(responseBody.contentType(), jsonRes.toString())
            response.newBuilder().body(newResponseBody).build()
        } catch (e: IOException) {
            // A failed retry is the call's real failure, not the first status-8 reply.
            throw e
        } catch (e: Exception) {
            // Fallback for non-JSON or failed parsing
            val newResponseBody = ResponseBody.create(responseBody.contentType(), responseStr)
            response.newBuilder().body(newResponseBody).build()
        }
    }

    /**
     * Only ever called with 6 or 7: status 6 clears both tokens and status 7 clears only atk.
     * NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK drops
     * the existing back stack.
     */
    private fun handleAuthError(status: Int) {
        if (status == 6) {
            SessionManager.rtk = ""
            SessionManager.atk = ""
        } else if (status == 7) {
            SessionManager.atk = ""
        }
        val context = TorlavelApplication.instance
        val intent = Intent(context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * Signs timestamp + nonce + {"req":"<encrypted>"} with HMAC-SHA256 under the AES key. For
     * example, timestamp 100, nonce n1 and encrypted E give 100n1{"req":"E"}. Changing the order
     * or the JSON form changes the signature.
     */
    private fun addSignHeader(requestBuilder: Request.Builder, request: Request, encryptedReq: String, aesKey: String) {
        val timestamp = request.header("X-Timestamp") ?: ""
        val nonce = request.header("X-Nonce") ?: ""
        val jsonSignBody = JSONObject().apply { put("req", encryptedReq) }
        val signStr = timestamp + nonce + jsonSignBody.toString()
        requestBuilder.header("X-Sign", CryptoUtils.hmacSha256(signStr, aesKey))
    }

    /**
     * All form fields go into paramsMap, and other body types add nothing. A named text part whose
     * body can't be read is left out entirely.
     */
    private fun collectParamsFromBody(body: RequestBody?, paramsMap: MutableMap<String, String>, newMultipartBuilder: MultipartBody.Builder) {
        when (body) {
            is FormBody -> {
                for (i in 0 until body.size()) {
                    paramsMap[body.name(i)] = body.value(i)
                }
            }
            is MultipartBody -> {
                for (part in body.parts()) {
                    val headers = part.headers()
                    val disposition = headers?.get("Content-Disposition")
                    if (disposition != null) {
                        if (disposition.contains("filename=")) {
                            newMultipartBuilder.addPart(part)
                        } else {
                            val name = extractNameFromDisposition(disposition)
                            if (name != null) {
                                getBodyAsString(part.body())?.let { paramsMap[name] = it }
                            } else {
                                newMultipartBuilder.addPart(part)
                            }
                        }
                    } else {
                        newMultipartBuilder.addPart(part)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * For form-data; name="phone" this returns phone. An empty name="" does not match, so null is
     * returned.
     */
    private fun extractNameFromDisposition(disposition: String): String? {
        val namePattern = """name="([^"]+)"""".toRegex()
        return namePattern.find(disposition)?.groupValues?.get(1)
    }

    /**
     * Writes the body into a buffer and reads it as UTF-8. A JSON-typed quoted string is
     * unwrapped, so "\"abc\"" becomes abc. Returns null if writing fails.
     */
    private fun getBodyAsString(body: RequestBody): String? {
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val str = buffer.readUtf8()
            val contentType = body.contentType()
            if (contentType?.toString()?.contains("application/json") == true && str.startsWith("\"") && str.endsWith("\"") && str.length >= 2) {
                try { gson.fromJson(str, String::class.java) } catch (e: Exception) { str }
            } else {
                str
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Text starting with { or [ becomes a JSON object or array nested in the reply; other text, or
     * text that fails to parse, stays a string.
     */
    private fun parseDecryptedData(decryptedData: String): Any {
        return try {
            when {
                decryptedData.startsWith("{") -> JSONObject(decryptedData)
                decryptedData.startsWith("[") -> JSONArray(decryptedData)
                else -> decryptedData
            }
        } catch (e: Exception) {
            decryptedData
        }
    }
}
