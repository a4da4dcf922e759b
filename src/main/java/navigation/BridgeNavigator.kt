package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torlavel.ph.R
import com.torlavel.ph.bridge.BridgeWebActivity

/**
 * Opens pages in BridgeWebActivity, passing the options as the extras it reads.
 */
object BridgeNavigator {

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which starting from it needs.
     */
    fun start(
        context: Context,
        url: String,
        showToolbar: Boolean = true,
        title: String = "",
        showBack: Boolean = true,
        usePost: Boolean = false,
        postData: String? = null
    ) {
        val intent = Intent(context, BridgeWebActivity::class.java).apply {
            putExtra("extra_url", url)
            putExtra("extra_show_toolbar", showToolbar)
            putExtra("extra_title", title)
            putExtra("extra_show_back", showBack)
            putExtra("extra_use_post", usePost)
            putExtra("extra_post_data", postData)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * start() with the defaults chosen by mask, one bit per parameter in order (context 1, url 2,
     * showToolbar 4, title 8, showBack 16, usePost 32, postData 64): a set bit takes the default.
     */
    fun open(context: Context, url: String, showToolbar: Boolean, title: String?, mask: Int) {
        start(
            context,
            url,
            if (mask and 4 != 0) true else showToolbar,
            if (mask and 8 != 0) "" else title ?: "",
            true,
            false,
            null
        )
    }

    /**
     * Opens a route of the web app ("#/Route"), served under h5/ of the API server's base URL.
     */
    fun openPage(context: Context, route: String) {
        start(context, context.getString(R.string.dynamic_base_url) + "h5/" + route)
    }
}
