/*
 * One function object serves many screens: the kind fixed at construction picks a branch. Each
 * branch casts both target and argument to the types it expects, so a mismatched pairing throws
 * ClassCastException. Branches either forward to other handlers, launch coroutines on an
 * activity's lifecycleScope, or change the target's state directly.
 */
package app.loan

import android.app.Activity
import android.content.Intent
import android.location.Location
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.lifecycle.lifecycleScope
import app.ui.callback.openLoanProduct
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.loan.LoanFragment
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.ui.mine.TermsActivity
import com.torlavel.ph.ui.model.LoanProductItem
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.ui.widget.LoadingDialog
import com.torlavel.ph.util.LocationUtils
import com.google.mlkit.vision.barcode.common.Barcode
import app.account.TermsItem
import app.callbacks.DispatchRunnable
import app.login.LoginByOtpCoroutine
import app.login.registerVerifyOtpTask
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import java.util.Collections
import java.util.concurrent.CompletableFuture
import webnav.BridgeNavigator
import databinding.ActivityBridgeWebBinding

/** Single callback whose action is selected by [kind]; [target] is the object it acts on. */
class UiCallback(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Any kind without a branch of its own falls through to the loading-dialog branch, which expects a
     * Boolean.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        // Does nothing when the adapter has no onItemClick set.
        0 -> { val item = o as LoanProductItem; (target as LoanProductAdapter).onItemClick?.invoke(item); Unit }
        1 -> { val p = o as LoanProductItem; openLoanProduct((target as LoanFragment).requireContext(), p.data); Unit }
        2 -> { val code = o as String; val activity = target as LoginActivity
            // Login starts only when both the stored phone and the code are non-empty; otherwise
            // the call is ignored.
            if (activity.phone.isNotEmpty() && code.isNotEmpty()) {
                activity.lifecycleScope.launch { LoginByOtpCoroutine(activity, code) }
            }
            Unit }
        3 -> { val code = o as String; val activity = target as RegisterActivity
            activity.lifecycleScope.launch { registerVerifyOtpTask(activity, code) }
            Unit }
        4 -> { val item = o as TermsItem; val url = item.url; val context = target as TermsActivity; val title = context.getString(item.titleResId); BridgeNavigator.open(context, url, false, title, 116); Unit }
        // Appends to the target list and keeps duplicates.
        5 -> { val s = o as String; (target as ArrayList<String>).add(s); Unit }
        6 -> { val list = o as List<Barcode>?
            if (list!!.isNotEmpty()) { val activity = target as QRScanActivity
                // scanCompleted lets only the first usable detection count, and only the first
                // barcode's raw value is read.
                if (!activity.scanCompleted) { val rawValue = list[0].rawValue
                    if (rawValue != null) { activity.scanCompleted = true; activity.resultCode = 0
                        val intent = Intent()
                        intent.putExtra("result_text", rawValue)
                        intent.putExtra("result_code", 0)
                        // The result is set before the runnable is posted, so it is already in
                        // place when that runnable runs.
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.runOnUiThread(DispatchRunnable(activity, 4)) } } }
            Unit }
        19 -> LocationUtils.handleLocation(target as Function2<*, *, *>, o as Location?)
        // Returns a fixed label when the element is the collection itself, avoiding endless
        // recursion for a self-containing collection.
        20 -> if (o === (target as kotlin.collections.AbstractCollection<*>)) "(this Collection)" else o.toString()
        // Back press steps back through the web view's history and finishes the activity only when
        // no history remains.
        26 -> run { val callback = o as OnBackPressedCallback; val activity = target as BridgeWebActivity; (activity.requireBinding() as ActivityBridgeWebBinding).webView.let { if (it.canGoBack()) it.goBack() else activity.finish() } }
        else -> { val it = o as Boolean; val activity = target as BaseActivity<*>
            // A dialog is created only if none is held, so repeated true calls never stack
            // dialogs.
            if (it) { if (activity.loadingDialog == null) { val fragmentManager = activity.supportFragmentManager
                val dialog = LoadingDialog(); dialog.isCancelable = false; dialog.show(fragmentManager, "LoadingDialog"); activity.loadingDialog = dialog } }
            else { activity.loadingDialog?.dismissAllowingStateLoss(); activity.loadingDialog = null }
            Unit }
    }
}
