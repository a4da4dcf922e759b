/*
 * Builds the settings screen: inflateBinding requires two cards, two row items and the navbar
 * before it creates a SettingsBinding, and initViews then fills the version card, the feedback
 * card and the first row. Each clickable view gets its own SettingsClickListener with an index: 0
 * for the version card, 1 for the feedback card and 2 for the first row.
 */
package com.torlavel.ph.ui.mine

import app.account.SettingsClickListener
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import databinding.SettingsBinding
import rowbinding.RowItemBinding

class SettingsActivity : BaseActivity<SettingsBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): SettingsBinding {
        val view = inflater.inflate(R.layout.activity_settings, null, false)
        // 当前查找的 ID，缺失时用于报错
        var missingId = R.id.card_setting_1
        val card1 = d_2.j(R.id.card_setting_1, view) as CardView?
        if (card1 != null) {
            missingId = R.id.card_setting_2
            val card2 = d_2.j(R.id.card_setting_2, view) as CardView?
            if (card2 != null) {
                missingId = R.id.item_row_1
                // Both rows are typed as plain View and passed through RowItemBinding.bind during
                // inflation, before the navbar is checked. SettingsBinding keeps no reference to
                // them, so initViews looks up item_row_1 again by ID.
                val row1: View? = d_2.j(R.id.item_row_1, view)
                if (row1 != null) {
                    RowItemBinding.bind(row1)
                    missingId = R.id.item_row_2
                    val row2: View? = d_2.j(R.id.item_row_2, view)
                    if (row2 != null) {
                        RowItemBinding.bind(row2)
                        missingId = R.id.navbar
                        val navbar = d_2.j(R.id.navbar, view) as CommonNavbar?
                        if (navbar != null) {
                            return SettingsBinding(view as LinearLayout, card1, card2, navbar)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        CommonNavbar.setup(binding.navbar, this)
        
        val card1 = binding.card1
        card1.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_info_circle)
        card1.findViewById<TextView>(R.id.tv_title)?.setText(R.string.item_version)
        // The value line is made visible and filled only when the card contains tv_value; the
        // click listener below is set either way.
        card1.findViewById<TextView>(R.id.tv_value)?.apply {
            visibility = View.VISIBLE

            // Any exception while reading the package info makes the shown version "1.0"; a null
            // versionName is passed on to the format unchanged.
            val versionName = try {
                packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
                "1.0"
            }
            
            text = getString(R.string.item_version_hint, versionName)
        }
        card1.setOnClickListener(SettingsClickListener(this, 0))
        
        val card2 = binding.card2
        card2.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_message_circle)
        card2.findViewById<TextView>(R.id.tv_title)?.setText(R.string.item_feedback)
        card2.setOnClickListener(SettingsClickListener(this, 1))

        // The first row logs out, after a confirmation.
        RowItemBinding.bind(binding.root.findViewById(R.id.item_row_1)).apply {
            // Here this is the RowItemBinding, so the listener is given the activity explicitly
            // through this@SettingsActivity.
            titleView.setText(R.string.settings_logout)
            iconView.setImageResource(R.drawable.v5_system_settings)
            rowLayout.setOnClickListener(SettingsClickListener(this@SettingsActivity, 2))
        }
    }

}
