package app.loan

import android.content.Intent
import android.location.Location
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavGraphImpl
import com.bumptech.glide.e_2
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
import app.login.RegisterOtpVerifyTask
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.internal.ExceptionsConstructorKt
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.TasksKt
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import java.util.Collections
import java.util.concurrent.CompletableFuture
import webnav.BridgeNavigator
import databinding.ActivityBridgeWebBinding
import usage.DailyUsageStore
import internalserial.GeneratedDescriptor
import internalserial.ObjectSerial
import internalserial.StringSerial
import internalserial.TripleSerial
import builders.BuilderAction
import common.LibraryFunctions
import descriptors.BuiltDescriptor
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.SerialKinds
import serializers.PolymorphicSerial
import prefs.EditablePrefs
import prefs.PrefKey
import tasks.CancelSource

/** Single callback whose action is selected by [kind]; [target] is the object it acts on. */
class UiCallback(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 26 falls through to the loading-dialog branch, which expects a
     * Boolean.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> { val item = o as LoanProductItem; (target as LoanProductAdapter).onItemClick?.invoke(item); Unit }
        1 -> { val p = o as LoanProductItem; e_2.s((target as LoanFragment).requireContext(), p); Unit }
        2 -> { val code = o as String; val activity = target as LoginActivity
            // The OTP login starts only when both the stored phone and the entered code are
            // non-empty; otherwise nothing happens.
            if (activity.phone.isNotEmpty() && code.isNotEmpty()) {
                activity.showLoading()
                activity.lifecycleScope.launch { LoginByOtpCoroutine(activity, code)() }
            }
            Unit }
        3 -> { val code = o as String; val activity = target as RegisterActivity
            activity.showLoading()
            activity.lifecycleScope.launch { RegisterOtpVerifyTask(activity, code)() }
            Unit }
        4 -> { val item = o as TermsItem; val url = item.url; val context = target as TermsActivity; val title = context.getString(item.titleResId); BridgeNavigator.open(context, url, false, title, 116); Unit }
        5 -> { val s = o as String; (target as ArrayList<String>).add(s); Unit }
        6 -> { val list = o as List<Barcode>?
            if (list!!.isNotEmpty()) { val activity = target as QRScanActivity
                // The scanned flag ensures that only the first decoded value is returned, even
                // when later frames also detect a code.
                if (!activity.scanned) { val rawValue = list[0].rawValue
                    if (rawValue != null) { activity.scanned = true; activity.attemptCount = 0
                        val intent = Intent()
                        intent.putExtra("result_text", rawValue)
                        intent.putExtra("result_code", 0)
                        // -1 is Activity.RESULT_OK.
                        activity.setResult(-1, intent)
                        activity.runOnUiThread(DispatchRunnable(activity, 4)) } } }
            Unit }
        // Elements are added as "type" then "value", and that order fixes their indices in the
        // descriptor.
        7 -> { val builder = o as DescriptorBuilder; DescriptorBuilder.addElement(builder, "type", StringSerial.descriptor); val serializer = target as PolymorphicSerial
            DescriptorBuilder.addElement(builder, "value", LibraryFunctions.buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>", SerialKinds.CONTEXTUAL, emptyArray<Descriptor>(), BuilderAction(4)))
            builder.annotations = serializer.annotations; Unit }
        // Renders element i as "name: serialName".
        8 -> { val i = o as Int; val s = target as BuiltDescriptor; "${s.elementNames[i]}: ${s.elementDescriptors[i].serialName()}" }
        9 -> run {
            val src = o as EditablePrefs; val store = target as DailyUsageStore; var n = 0L
            // Non-set values are skipped. Each set entry is cut down to today's date alone if it
            // contains it, and removed otherwise.
            for ((k, v) in src.asMap()) { if (v !is Set<*>) continue
                val s = store.dateString(System.currentTimeMillis())
                if (s in v) { src.put(k as PrefKey, Collections.unmodifiableSet(hashSetOf(s))); n++ } else src.remove(k as PrefKey) }
            // COUNT_KEY ends up holding the number of entries kept, or is removed when none were.
            if (n == 0L) src.remove(DailyUsageStore.COUNT_KEY) else src.put(DailyUsageStore.COUNT_KEY, n); null }
        10 -> { val builder = o as DescriptorBuilder; val annotations = (target as ObjectSerial).annotations; builder.annotations = annotations; Unit }
        11 -> { val i = o as Int; val s = target as GeneratedDescriptor; "${s.elementNames[i]}: ${s.elementDescriptor(i).serialName()}" }
        12 -> run { val builder = o as DescriptorBuilder; val s = target as TripleSerial; DescriptorBuilder.addElement(builder, "first", s.first.descriptor()); DescriptorBuilder.addElement(builder, "second", s.second.descriptor()); DescriptorBuilder.addElement(builder, "third", s.third.descriptor()); Unit }
        13 -> MappingRedirectableLiveData.c(target as MappingRedirectableLiveData<*>, o)
        14 -> LifecycleCameraProvider.Companion.a(target as LifecycleCameraProviderImpl, o as Void?)
        15 -> LifecycleCameraProviderImpl.b(target as CameraX, o as Void?)
        16 -> NavGraphNavigator.c(target as Ref.ObjectRef<*>, o as String)
        17 -> FragmentNavigator.i(target as FragmentNavigator, o as NavBackStackEntry)
        18 -> NavGraphImpl.b(target, o as NavDestination)
        19 -> LocationUtils.handleLocation(target as Function2<*, *, *>, o as Location?)
        // A collection that contains itself prints a placeholder instead of recursing into its own
        // toString.
        20 -> if (o === (target as kotlin.collections.AbstractCollection<*>)) "(this Collection)" else o.toString()
        21 -> TypeReference.a(target as TypeReference, o as KTypeProjection)
        22 -> (target as kotlin.text.f_2).c(o as Int)
        23 -> FutureKt.a(target as CompletableFuture<*>, o as Throwable?)
        24 -> ExceptionsConstructorKt.b(target as Function1<*, *>, o as Throwable)
        25 -> TasksKt.c(target as CancelSource, o as Throwable?)
        // Back press walks the WebView history first and finishes the activity only when there is
        // none.
        26 -> run { val callback = o as OnBackPressedCallback; val activity = target as BridgeWebActivity; (activity.requireBinding() as ActivityBridgeWebBinding).webView.let { if (it.canGoBack()) it.goBack() else activity.finish() } }
        else -> { val it = o as Boolean; val activity = target as BaseActivity
            // The dialog is shown only if none is tracked, so repeated true calls do not stack
            // dialogs. False dismisses it and clears the reference.
            if (it) { if (activity.loadingDialog == null) { val fragmentManager = activity.supportFragmentManager
                val dialog = LoadingDialog(); dialog.isCancelable = false; dialog.show(fragmentManager, "LoadingDialog"); activity.loadingDialog = dialog } }
            else { activity.loadingDialog?.dismissAllowingStateLoss(); activity.loadingDialog = null }
            Unit }
    }
}
