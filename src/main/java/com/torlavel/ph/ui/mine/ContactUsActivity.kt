/*
 * Builds the contact page. A hand-written view binding is assembled by checking each required view
 * in turn. initViews then fills six reusable rows with an icon, a title and, on the two phone
 * rows, a visible subtitle, and gives each row a click listener. Five rows get a
 * ContactUsClickListener carrying this activity and an index from 0 to 4. The first phone row and
 * the four section containers get an EmptyClickListener instead. The binding must exist before
 * initViews runs, since every step there reads from it.
 */
package com.torlavel.ph.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.util.EventManager
import databinding.ActivityContactUsBinding
import app.account.ContactUsClickListener
import app.account.EmptyClickListener
import rows.RowItemBinding

class ContactUsActivity : BaseActivity<ActivityContactUsBinding>() {

    /**
     * Each required id is passed to d_2.j with the root view, and missingId is set just before
     * that call. A null result therefore leaves run early with missingId naming the view that
     * failed. For example, if second_section is absent, the exception message carries the resource
     * name of R.id.second_section.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityContactUsBinding {
        // Inflated with no parent and not attached. The root is later cast to LinearLayout, so a
        // layout with another root type throws ClassCastException.
        val view = inflater.inflate(R.layout.activity_contact_us, null, false)
        var missingId = R.id.first_section
        run {
            val firstSection = d_2.j(R.id.first_section, view) as LinearLayout? ?: return@run
            missingId = R.id.second_section
            val secondSection = d_2.j(R.id.second_section, view) as LinearLayout? ?: return@run
            missingId = R.id.third_section
            val thirdSection = d_2.j(R.id.third_section, view) as LinearLayout? ?: return@run
            missingId = R.id.fourth_section
            val fourthSection = d_2.j(R.id.fourth_section, view) as LinearLayout? ?: return@run
            missingId = R.id.email_row
            val emailRow = RowItemBinding.bind(d_2.j(R.id.email_row, view) ?: return@run)
            missingId = R.id.second_phone_row
            val secondPhoneRow = RowItemBinding.bind(d_2.j(R.id.second_phone_row, view) ?: return@run)
            missingId = R.id.customer_service_row
            val customerServiceRow = RowItemBinding.bind(d_2.j(R.id.customer_service_row, view) ?: return@run)
            missingId = R.id.phone_row
            val phoneRow = RowItemBinding.bind(d_2.j(R.id.phone_row, view) ?: return@run)
            missingId = R.id.globe_row
            val globeRow = RowItemBinding.bind(d_2.j(R.id.globe_row, view) ?: return@run)
            missingId = R.id.smart_row
            val smartRow = RowItemBinding.bind(d_2.j(R.id.smart_row, view) ?: return@run)
            missingId = R.id.iv_contact_header
            // The header image only has to be present; its result is not kept in the binding.
            d_2.j(R.id.iv_contact_header, view) as ImageView? ?: return@run
            missingId = R.id.navbar
            val navbar = d_2.j(R.id.navbar, view) as CommonNavbar? ?: return@run
            // Reached only when every check above passed. This return leaves inflateBinding, so
            // the throw below runs only after an early exit from run.
            return ActivityContactUsBinding(
                view as LinearLayout, firstSection, secondSection, thirdSection, fourthSection,
                emailRow, secondPhoneRow, customerServiceRow, phoneRow, globeRow, smartRow, navbar
            )
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        CommonNavbar.attachActivity(binding.navbar, this)
        EventManager.trackEvent("fb_7")

        // The lookups use safe calls, so a row layout lacking the icon, title or subtitle view
        // skips that step instead of failing.
        binding.phoneRow.apply {
            rowLayout.findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_contact_us_phone)
            rowLayout.findViewById<TextView>(R.id.tv_row_title)?.setText(R.string.v5_mobile1)
            rowLayout.findViewById<TextView>(R.id.tv_row_subtitle)?.apply {
                // The subtitle is made visible only on the two phone rows; the other rows leave it
                // as the row layout defines it.
                visibility = View.VISIBLE
                setText(R.string.v5_weekday)
            }
            rowLayout.setOnClickListener(EmptyClickListener())
        }

        binding.customerServiceRow.apply {
            rowLayout.findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_contact_us_customer_service)
            rowLayout.findViewById<TextView>(R.id.tv_row_title)?.text = getString(R.string.v5_bpi_customer_service)
            // The integer passed with the activity (0 here, then 1 to 4 below) is the only
            // difference between the five ContactUsClickListener instances.
            rowLayout.setOnClickListener(ContactUsClickListener(this@ContactUsActivity, 0))
        }

        binding.globeRow.apply {
            rowLayout.findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_smoobuzz_facebook)
            // The title is the localized string followed by a fixed suffix in parentheses, joined
            // at runtime rather than taken from a single resource.
            rowLayout.findViewById<TextView>(R.id.tv_row_title)?.text = "${getString(R.string.v5_globe)}(Globe)"
            rowLayout.setOnClickListener(ContactUsClickListener(this@ContactUsActivity, 1))
        }

        binding.smartRow.apply {
            rowLayout.findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_smoobuzz_facebook)
            rowLayout.findViewById<TextView>(R.id.tv_row_title)?.text = "${getString(R.string.v5_smart)}(Smart)"
            rowLayout.setOnClickListener(ContactUsClickListener(this@ContactUsActivity, 2))
        }

        binding.emailRow.apply {
            rowLayout.findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_contact_us_email)
            rowLayout.findViewById<TextView>(R.id.tv_row_title)?.text = getString(R.string.v5_email1)
            rowLayout.setOnClickListener(ContactUsClickListener(this@ContactUsActivity, 3))
        }

        binding.secondPhoneRow.apply {
            rowLayout.findViewById<ImageView>(R.id.iv_row_icon)?.setImageResource(R.drawable.v5_contact_us_phone)
            rowLayout.findViewById<TextView>(R.id.tv_row_title)?.setText(R.string.v5_mobile1)
            rowLayout.findViewById<TextView>(R.id.tv_row_subtitle)?.apply {
                visibility = View.VISIBLE
                setText(R.string.v5_weekday)
            }
            rowLayout.setOnClickListener(ContactUsClickListener(this@ContactUsActivity, 4))
        }

        // Each section container gets its own EmptyClickListener instance, as does the phone row
        // above.
        binding.firstSection.setOnClickListener(EmptyClickListener())
        binding.fourthSection.setOnClickListener(EmptyClickListener())
        binding.thirdSection.setOnClickListener(EmptyClickListener())
        binding.secondSection.setOnClickListener(EmptyClickListener())
    }

    companion object {
        const val defaultValue = 0
    }
}
