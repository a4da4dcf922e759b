/*
 * Serves MainActivity as both its location permission callback and its bottom navigation listener.
 * The permission result is read as a map from permission name to a granted flag. Only coarse
 * location is checked, and when it is granted a location request starts with a HomeActionHandler.
 * Navigation items switch to the matching fragment held by the activity.
 */
package app.main

import android.Manifest
import android.view.MenuItem
import activityresult.PermissionResultCallback
import app.ui.callback.HomeActionHandler
import com.torlavel.ph.R
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.util.LocationUtils
import com.torlavel.ph.util.LogUtils
import com.google.android.material.navigation.NavigationBarView

internal class MainActivityHandler(
    private val activity: MainActivity
) : PermissionResultCallback, NavigationBarView.OnItemSelectedListener {

    override fun onPermissionResult(data: Any) {
        // Only an exact true counts as granted, so a missing key or a non-Boolean value is treated
        // as denied.
        val isCoarseAllowed = (data as Map<*, *>)[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        
        LogUtils.d(
            "MainActivity",
            "Permission Result: COARSE=$isCoarseAllowed"
        )
        
        if (isCoarseAllowed) {
            LocationUtils.requestLocation(activity, HomeActionHandler(activity, 3))
        } else {
            LogUtils.d("MainActivity", "Location permissions denied by user")
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as selected. Unknown ids return false, so the bar keeps
        // its previous selection.
        return when (item.itemId) {
            R.id.nav_home -> {
                activity.switchFragment(activity.homeFragment)
                true
            }
            R.id.nav_loan -> {
                activity.switchFragment(activity.loanFragment)
                true
            }
            R.id.nav_wealth -> {
                activity.switchFragment(activity.wealthFragment)
                true
            }
            R.id.nav_mine -> {
                activity.switchFragment(activity.mineFragment)
                true
            }
            else -> false
        }
    }
}
