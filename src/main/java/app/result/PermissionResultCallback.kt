package app.result

import androidx.activity.result.ActivityResultCallback

/** An activity-result callback (here: permission results) that takes its result in [onResult]. */
interface PermissionResultCallback<T> : ActivityResultCallback<T> {
    fun onResult(result: T)

    override fun onActivityResult(result: T) = onResult(result)
}
