/*
 * Account menu with three cards. inflateBinding checks four views in order and throws with the
 * name of the first one missing. initViews then attaches the navbar to this activity and gives
 * each card an icon, a title and a MyAccountClickListener. Profile gets index 0, bank 1 and
 * passcode 2, and that index is the only argument that differs between the three listeners.
 */
package com.torlavel.ph.ui.mine

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import databinding.ActivityMyAccountBinding
import app.account.MyAccountClickListener

class MyAccountActivity : BaseActivity<ActivityMyAccountBinding>() {

    /**
     * missingId is set before each check, so the exception names the failing view. The root must
     * be a LinearLayout or the cast throws.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityMyAccountBinding {
        val view = inflater.inflate(R.layout.activity_my_account, null, false)
        var missingId = R.id.card_bank
        run {
            val cardBank = d_2.j(R.id.card_bank, view) as CardView? ?: return@run
            missingId = R.id.card_passcode
            val cardPasscode = d_2.j(R.id.card_passcode, view) as CardView? ?: return@run
            missingId = R.id.card_profile
            val cardProfile = d_2.j(R.id.card_profile, view) as CardView? ?: return@run
            missingId = R.id.navbar
            val navbar = d_2.j(R.id.navbar, view) as CommonNavbar? ?: return@run
            return ActivityMyAccountBinding(view as LinearLayout, cardBank, cardPasscode, cardProfile, navbar)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        CommonNavbar.attachActivity(binding.navbar, this)

        binding.cardProfile.apply {
            // The icon and title are found inside each card with safe calls, so a card layout
            // without iv_row_icon or tv_row_title keeps its defaults instead of crashing.
            findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_my_profile)
            findViewById<TextView>(R.id.tv_row_title)?.setText(R.string.v5_user_profile)
            setOnClickListener(MyAccountClickListener(this@MyAccountActivity, 0))
        }

        binding.cardBank.apply {
            findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_bank_account)
            findViewById<TextView>(R.id.tv_row_title)?.setText(R.string.v5_banks)
            setOnClickListener(MyAccountClickListener(this@MyAccountActivity, 1))
        }

        binding.cardPasscode.apply {
            findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_account_psw)
            findViewById<TextView>(R.id.tv_row_title)?.setText(R.string.v5_account_passcode)
            setOnClickListener(MyAccountClickListener(this@MyAccountActivity, 2))
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
