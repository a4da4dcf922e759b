// Stand-in for the edge-to-edge internals of androidx.activity 1.8 (SystemBarStyle, the default
// scrims, EdgeToEdgeImpl and its API 29/26/23 variants) under the short names BaseActivity calls
// them by. The bodies do what the library's EdgeToEdge.kt does; the detectDarkMode lambdas are I_2.
package androidx.activity

import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** SystemBarStyle: scrims for light and dark content, nightMode 0 auto / 1 light / 2 dark. */
class J(
    val lightScrim: Int,
    val darkScrim: Int,
    val nightMode: Int,
    val detectDarkMode: (Resources) -> Boolean
) {
    fun getScrim(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim

    /** An auto style leaves the bar transparent and lets the system keep the contrast. */
    fun getScrimWithEnforcedContrast(isDark: Boolean): Int = when {
        nightMode == 0 -> Color.TRANSPARENT
        isDark -> darkScrim
        else -> lightScrim
    }
}

/** The library's default navigation bar scrims: a = light, b = dark. */
object q_2 {
    @JvmField val a: Int = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
    @JvmField val b: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}

/** EdgeToEdgeImpl: a = setUp. */
interface u {
    fun a(
        statusBarStyle: J,
        navigationBarStyle: J,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean
    )
}

/** EdgeToEdgeApi29. */
class t : u {
    override fun a(statusBarStyle: J, navigationBarStyle: J, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.getScrimWithEnforcedContrast(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.getScrimWithEnforcedContrast(navigationBarIsDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = navigationBarStyle.nightMode == 0
        WindowInsetsControllerCompat(window, view).run {
            isAppearanceLightStatusBars = !statusBarIsDark
            isAppearanceLightNavigationBars = !navigationBarIsDark
        }
    }
}

/** EdgeToEdgeApi26. */
class s_2 : u {
    override fun a(statusBarStyle: J, navigationBarStyle: J, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.getScrim(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.getScrim(navigationBarIsDark)
        WindowInsetsControllerCompat(window, view).run {
            isAppearanceLightStatusBars = !statusBarIsDark
            isAppearanceLightNavigationBars = !navigationBarIsDark
        }
    }
}

/** EdgeToEdgeApi23: light navigation bar icons need API 26, so the bar keeps the dark scrim. */
class r_2 : u {
    override fun a(statusBarStyle: J, navigationBarStyle: J, window: Window, view: View, statusBarIsDark: Boolean, navigationBarIsDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle.getScrim(statusBarIsDark)
        window.navigationBarColor = navigationBarStyle.darkScrim
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = !statusBarIsDark
    }
}
