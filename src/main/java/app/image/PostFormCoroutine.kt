/*
 * POSTs form data to a URL and shows the response in the activity's WebView. A JSON object string
 * becomes multipart form fields, and any other data sends an empty form. The network call blocks
 * the calling thread, so callers launch it on Dispatchers.IO through PostFormCoroutine, and view
 * changes switch to Main. A successful response is loaded as HTML with the URL as base. An HTTP
 * failure goes to showError, and any exception goes to LoadErrorCoroutine.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.image

import android.view.View
import app.databinding.ActivityBridgeWebBinding
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

suspend fun postFormCoroutine(data: String, url: String, activity: BridgeWebActivity) {
    try {
        // For example, data {"a":1} gives one multipart part a=1. An empty string, or text not
        // starting with "{", gives an empty FormBody. Text starting with "{" that is not valid
        // JSON throws and lands in the catch.
        val requestBody: RequestBody = (if (data.length > 0 && data.startsWith("{")) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val jsonData = JSONObject(data)
            for (key in jsonData.keys()) {
                // Nested objects and arrays are sent as their JSON text through toString.
                builder.addFormDataPart(key, jsonData.get(key).toString())
            }
            builder.build()
        } else {
            FormBody.Builder().build()
        })

        val response = RetrofitClient.okHttpClient.newCall(
            Request.Builder().url(url).post(requestBody).build()
        ).execute()

        // The body is read here, before switching to Main, because string() reads from the
        // network.
        val bodyString = response.body()?.string() ?: ""

        // UI changes on the main thread
        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                // Clearing isReady lets WebPageClient.onPageFinished reveal the WebView for the
                // loaded response instead of treating the page as an error.
                activity.isReady = false
                (activity.binding as ActivityBridgeWebBinding).errorView.visibility = View.GONE
                (activity.binding as ActivityBridgeWebBinding).webView.visibility = View.VISIBLE
                (activity.binding as ActivityBridgeWebBinding).loadingView.visibility = View.GONE
                (activity.binding as ActivityBridgeWebBinding).progressBar.visibility = View.GONE

                (activity.binding as ActivityBridgeWebBinding).webView.loadDataWithBaseURL(url, bodyString, "text/html", "utf-8", null)
            } else {
                BridgeWebActivity.showError(activity, response.code(), response.message())
            }
            (activity.binding as ActivityBridgeWebBinding).swipeRefresh.isRefreshing = false
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // Exceptions from JSON parsing, the call, reading the body, or the Main block above
            // all end here and are handled on the main thread.
            LoadErrorCoroutine(activity, e, null).invoke(this, null)
        }
    }
}

/**
 * The launch form BridgeWebActivity uses, `launch(Dispatchers.IO, block = PostFormCoroutine(data, url, this))`.
 */
fun PostFormCoroutine(data: String, url: String, activity: BridgeWebActivity): suspend CoroutineScope.() -> Unit =
    { postFormCoroutine(data, url, activity) }
