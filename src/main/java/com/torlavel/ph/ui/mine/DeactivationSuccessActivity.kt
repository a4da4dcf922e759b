/*
 * Shows the result screen after account deactivation. The binding checks five required views and
 * keeps three of them. initViews then writes the cooling-off day count from the launching intent
 * into both explanation texts. The confirm button and the system back action each get a handler
 * built with this activity and the code 5.
 */
package com.torlavel.ph.ui.mine

import app.ui.callback.ClickHandler
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.login.BackPressedHandler
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.SemiRoundedButton
import databinding.ActivityDeactivationSuccessBinding

class DeactivationSuccessActivity : BaseActivity<ActivityDeactivationSuccessBinding>() {

    /**
     * missingId is moved ahead of each check, so a null result exits run and the exception names
     * the view that was missing. The root must be a ConstraintLayout or the cast throws.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityDeactivationSuccessBinding {
        val view = inflater.inflate(R.layout.activity_deactivation_success, null, false)
        var missingId = R.id.btn_gotch
        run {
            val btnGotch = d_2.j(R.id.btn_gotch, view) as SemiRoundedButton? ?: return@run
            missingId = R.id.iv_deactivation_success
            // The image and the title only have to exist; neither is stored in the binding.
            d_2.j(R.id.iv_deactivation_success, view) as ImageView? ?: return@run
            missingId = R.id.tv_md_explain2
            val tvMdExplain2 = d_2.j(R.id.tv_md_explain2, view) as TextView? ?: return@run
            missingId = R.id.tv_md_explain1
            val tvMdExplain1 = d_2.j(R.id.tv_md_explain1, view) as TextView? ?: return@run
            missingId = R.id.tv_md_title
            d_2.j(R.id.tv_md_title, view) as TextView? ?: return@run
            return ActivityDeactivationSuccessBinding(view as ConstraintLayout, btnGotch, tvMdExplain2, tvMdExplain1)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // When the intent carries no "extra_cool_off_days", 90 is used. An extra of 30 would put
        // 30 into both formatted strings.
        val coolingOffDays = intent.getIntExtra("extra_cool_off_days", 90)
        binding.tvMdExplain1.text = getString(R.string.v5_account_deactivation_title, coolingOffDays)
        binding.tvMdExplain2.text = getString(R.string.v5_account_deactivation_content, coolingOffDays)
        binding.btnGotch.setOnClickListener(ClickHandler(this@DeactivationSuccessActivity, 5))
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this@DeactivationSuccessActivity, BackPressedHandler(this@DeactivationSuccessActivity, 5))
    }

    companion object {
        const val defaultValue = 0
    }
}
