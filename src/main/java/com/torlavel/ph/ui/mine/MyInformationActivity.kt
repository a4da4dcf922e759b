/*
 * Builds the personal-information screen: inflateBinding inflates the layout, requires three cards
 * and the navbar, and wraps them in a MyInformationBinding. initViews then sets up the navbar and
 * gives each card an icon, a title and a click listener with its position.
 */
package com.torlavel.ph.ui.mine

import app.account.MyInformationClickListener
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
import databinding.MyInformationBinding

class MyInformationActivity : BaseActivity<MyInformationBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): MyInformationBinding {
        val view = inflater.inflate(R.layout.activity_my_information, null, false)
        // 当前查找的 ID，缺失时用于报错
        var missingId = R.id.card_info_1
        // Views are checked in order, and the first null jumps to the throw with missingId naming
        // that view; for example, a missing card_info_2 is reported as card_info_2, and the views
        // after it are not checked.
        val card1 = d_2.j(R.id.card_info_1, view) as CardView?
        if (card1 != null) {
            missingId = R.id.card_info_2
            val card2 = d_2.j(R.id.card_info_2, view) as CardView?
            if (card2 != null) {
                missingId = R.id.card_info_3
                val card3 = d_2.j(R.id.card_info_3, view) as CardView?
                if (card3 != null) {
                    missingId = R.id.navbar
                    val navbar = d_2.j(R.id.navbar, view) as CommonNavbar?
                    if (navbar != null) {
                        // The layout root must be a LinearLayout, or this cast throws.
                        return MyInformationBinding(view as LinearLayout, card1, card2, card3, navbar)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        CommonNavbar.setup(binding.navbar, this)
        
        // The icon and title are set only if the card holds iv_icon and tv_title, but the click
        // listener is set either way.
        fun setupItem(item: View, iconRes: Int, titleRes: Int, index: Int) {
            item.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(iconRes)
            item.findViewById<TextView>(R.id.tv_title)?.setText(titleRes)
            item.setOnClickListener(MyInformationClickListener(this, index))
        }

        setupItem(binding.card1, R.drawable.ic_file, R.string.item_contract_types, 0)
        setupItem(binding.card2, R.drawable.ic_map_pin, R.string.item_address, 1)
        setupItem(binding.card3, R.drawable.ic_credit_card, R.string.item_bank_account, 2)
    }

}
