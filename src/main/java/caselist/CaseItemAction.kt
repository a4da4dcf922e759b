package caselist

import android.content.Intent
import com.torlavel.ph.ui.case_.CaseActivity
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity

/** Debug case actions: 0 starts the liveness check, 1 the QR scanner, each for a result. */
class CaseItemAction(private val activity: CaseActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.livenessLauncher.launch(LivenessActivity.createIntent(activity, 6, false))
            else -> activity.qrScanLauncher.launch(Intent(activity, QRScanActivity::class.java))
        }
    }
}
