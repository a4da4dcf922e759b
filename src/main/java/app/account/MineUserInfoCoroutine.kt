package app.account

import com.bumptech.glide.Glide
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.mine.MineFragment
import kotlinx.coroutines.CoroutineScope

suspend fun MineFragment.loadUserInfoCoroutine() {
    try {
        val response = UserManager.getUserInfo()
        // The view may be gone by the time the request returns, so stop before touching it.
        if (_binding == null) {
            return
        }
        if (response != null && response.status == 1) {
            val avatar = response.data?.avatar
            if (avatar.isNullOrEmpty()) {
                _binding!!.avatarView.setImageResource(R.drawable.avatar_default)
            } else {
                // Plain-http avatar URLs are upgraded before loading
                val avatarUrl = if (avatar.startsWith("http://")) {
                    avatar.replace("http://", "https://")
                } else {
                    avatar
                }
                Glide.with(this@loadUserInfoCoroutine)
                    .load(avatarUrl)
                    .circleCrop()
                    .into(_binding!!.avatarView)
            }
        }
    } catch (exception: Exception) {
        // A failed fetch is only logged, and the current avatar stays as it was.
        exception.printStackTrace()
    } finally {
        // Runs on success, failure and early return, so the spinner always stops. The null-safe
        // access covers a destroyed view.
        _binding?.refreshLayout?.isRefreshing = false
    }
}

/**
 * The launch form MineFragment uses, `launch(block = MineUserInfoCoroutine(this, null))`; the second
 * argument stands in the place of a continuation and is not used.
 */
fun MineUserInfoCoroutine(fragment: MineFragment, unused: Any?): suspend CoroutineScope.() -> Unit =
    { fragment.loadUserInfoCoroutine() }
