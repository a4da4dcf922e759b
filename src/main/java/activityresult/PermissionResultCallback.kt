package activityresult

import androidx.activity.result.ActivityResultCallback

/**
 * A permission-request callback that takes the contract's result (a Boolean for one permission, a
 * Map of them for several) in [onPermissionResult].
 */
interface PermissionResultCallback : ActivityResultCallback<Any?> {
    fun onPermissionResult(result: Any)

    override fun onActivityResult(result: Any?) {
        if (result != null) onPermissionResult(result)
    }
}
