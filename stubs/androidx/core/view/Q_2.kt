// Stand-in for androidx.core's ViewCompat under the short name BaseActivity calls it by:
// u(view, listener) = ViewCompat.setOnApplyWindowInsetsListener(view, listener).
package androidx.core.view

object Q_2 {
    @JvmStatic
    fun u(view: android.view.View, listener: OnApplyWindowInsetsListener?) =
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)
}
