/*
 * Hosts four tab fragments in one container and switches between them by hiding the shown one and
 * showing the target, with currentFragment tracking the visible tab. The fragment fields reuse
 * restored instances by tag before creating new ones, and initViews adds them only when home is
 * not yet added. Bottom navigation selections go to a MainHandler, and onNewIntent reaches them by
 * setting the selected item. Location permission is requested in initViews when missing, and
 * location is fetched once in onResume after the permission is granted.
 */
package com.torlavel.ph.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.U_2
import bindings.ActivityMainBinding
import callbacks.LocationCallbackHandler
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.loan.LoanFragment
import com.torlavel.ph.ui.mine.MineFragment
import com.torlavel.ph.ui.wealth.WealthFragment
import com.torlavel.ph.util.LocationUtils
import com.torlavel.ph.util.LogUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import navigation.MainHandler
import app.login.BackPressedHandler

class MainActivity : BaseActivity<ActivityMainBinding>() {

    // A recreated activity takes the tabs that its fragment manager restored, so none is added twice.
    val homeFragment by lazy { supportFragmentManager.findFragmentByTag("home") as HomeFragment? ?: HomeFragment() }
    val loanFragment by lazy { supportFragmentManager.findFragmentByTag("loan") as LoanFragment? ?: LoanFragment() }
    val wealthFragment by lazy { supportFragmentManager.findFragmentByTag("wealth") as WealthFragment? ?: WealthFragment() }
    val mineFragment by lazy { supportFragmentManager.findFragmentByTag("mine") as MineFragment? ?: MineFragment() }

    var lastBackPressTime: Long = 0

    /**
     * Set in initViews before any tab switch; switchFragment reads it, so calling switchFragment
     * before initViews throws UninitializedPropertyAccessException.
     */
    lateinit var currentFragment: Fragment

    /**
     * Guards onResume so location is fetched at most once per activity instance; it stays false
     * while permission is denied, so each later resume checks again.
     */
    var locationRequested = false

    /**
     * Only the container and the bottom navigation are required, and missingId names whichever is
     * found absent first. The container is checked but not kept, because the fragment transactions
     * address it by R.id.fragment_container.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityMainBinding {
        val root = inflater.inflate(2131492899, null, false)
        var missingId = R.id.fragment_container
        if (d_2.j(R.id.fragment_container, root) as FrameLayout? != null) {
            missingId = 2131296740
            val navigation = d_2.j(2131296740, root) as BottomNavigationView?
            if (navigation != null) {
                return ActivityMainBinding(root as ConstraintLayout, navigation)
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Registered during construction as the Activity Result API requires; the same MainHandler
     * class also serves as the item selection listener.
     */
    val permissionLauncher = registerForActivityResult(U_2(1), MainHandler(this))

    override fun initViews() {
        // All four fragments are added at once with only home visible, so later tab switches need
        // only hide and show. Restored ones are already added, with the tab that was shown.
        currentFragment = listOf(homeFragment, loanFragment, wealthFragment, mineFragment).firstOrNull { it.isAdded && !it.isHidden } ?: homeFragment
        // Home's state stands for all four tabs: on a fresh start none is added, so
        // currentFragment falls back to home. After recreation with the wealth tab shown,
        // wealthFragment is the only added and unhidden one, so it becomes currentFragment and
        // nothing is added again.
        if (!homeFragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, homeFragment, "home").commit()

            supportFragmentManager.beginTransaction().add(R.id.fragment_container, loanFragment, "loan")
                .hide(loanFragment).commit()

            supportFragmentManager.beginTransaction().add(R.id.fragment_container, wealthFragment, "wealth")
                .hide(wealthFragment).commit()

            supportFragmentManager.beginTransaction().add(R.id.fragment_container, mineFragment, "mine")
                .hide(mineFragment).commit()
        }

        // 使用 OnItemSelectedListener
        binding.navigation.setOnItemSelectedListener (MainHandler(this))

        onBackPressedDispatcher.addCallback(
            this,
            BackPressedHandler(this, 4)
        )

        // 如果还没，就在 setup 时申请一次（只申请，不取）
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            // The request is made only when coarse location is not granted, and its result goes to
            // MainHandler.
            LogUtils.d("MainActivity", "No location permission, requesting from setupViews")
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    /**
     * Assumes target is already added, which initViews ensures for all four tabs.
     */
    fun switchFragment(target: Fragment) {
        supportFragmentManager.beginTransaction()
            .hide(currentFragment)
            .show(target)
            .commit()
        currentFragment = target
    }

    /**
     * Setting selectedItemId goes through the navigation view's own selection, so the item
     * listener runs as it does for a tap.
     */
    fun selectNavItem(id: Int) {
        binding.navigation.selectedItemId = id
    }

    /** A page's switchToTab brings this screen back with the tab to select. */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // A missing extra yields 0, which is ignored, so the current tab stays shown.
        intent.getIntExtra("extra_tab_id", 0).takeIf { it != 0 }?.let { selectNavItem(it) }
    }

    override fun onResume() {
        super.onResume()

        // Permission is checked on every resume until it is granted, so a grant made in the
        // permission dialog or in settings is picked up on the next resume.
        if (!locationRequested) {
            val granted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            if (granted) {
                LogUtils.d("MainActivity", "Location permission already granted, fetching location in onResume")
                LocationUtils.requestLocation(this, LocationCallbackHandler(this, 3))
                locationRequested = true
            }
        }
    }
}
