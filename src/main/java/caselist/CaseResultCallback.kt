package caselist

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torlavel.ph.R
import com.torlavel.ph.ui.case_.CaseActivity
import com.torlavel.ph.util.ToastUtils

/**
 * Shows what a debug case returned: 0 the liveness check's face ID, 1 the QR scanner's text and
 * result code.
 */
class CaseResultCallback(private val activity: CaseActivity, private val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val message = when (kind) {
            0 -> if (activityResult.resultCode == Activity.RESULT_OK) {
                activity.getString(R.string.case_result_face, data?.getStringExtra("result_face_id") ?: "")
            } else {
                activity.getString(R.string.case_result_none, activityResult.resultCode)
            }
            else -> {
                val code = data?.getIntExtra("result_code", 2) ?: 2
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activity.getString(R.string.case_result_qr, code, data?.getStringExtra("result_text") ?: "")
                } else {
                    activity.getString(R.string.case_result_none, code)
                }
            }
        }
        ToastUtils.show(activity, message)
    }
}
