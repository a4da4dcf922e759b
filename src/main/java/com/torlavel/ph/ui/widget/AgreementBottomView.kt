/*
 * A vertical footer that shows agreement checkboxes and four link texts, and gates an action on
 * consent. The init block inflates the layout, builds the binding and sets each TextView's link,
 * each calling AgreementLinkAction with this view and an index from 0 to 3. checkAgreed returns
 * true only when both termsBox and privacyBox are checked. Otherwise it shows a toast, records the
 * "fb_5" event and returns false.
 */
package com.torlavel.ph.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.bumptech.glide.d_2
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.ToastUtils
import linktext.setLinkText
import app.login.LoginBindings
import widgets.AgreementLinkAction

class AgreementBottomView constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val binding: LoginBindings

    init {
        // Inflated without attaching and then added by hand, so the inflated LinearLayout sits as
        // this view's single child.
        val view = LayoutInflater.from(context).inflate(2131493054, this, false)
        addView(view)
        // Fails the same way generated view bindings do when a required view is missing
        fun findRequired(id: Int): View = d_2.j(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val space = findRequired(2131296366) as Space
        // Checked for presence only; not kept in the binding.
        findRequired(2131296432)
        val box = findRequired(2131296433) as CheckBox
        val box1 = findRequired(2131296434) as CheckBox
        val tvContactService = findRequired(2131296972) as TextView
        val tvDataPrivacy = findRequired(2131296974) as TextView
        val tvPrivacy = findRequired(2131296995) as TextView
        val tvTerms = findRequired(2131296998) as TextView
        binding = LoginBindings(
            view as LinearLayout, space, box, box1,
            tvContactService, tvDataPrivacy, tvPrivacy, tvTerms
        )

        orientation = VERTICAL
        // The terms, privacy and data privacy links share the second string resource; the contact
        // link passes only one.
        tvTerms.setLinkText(2131886530, 2131886529, onClick = AgreementLinkAction(this, 0))

        tvPrivacy.setLinkText(2131886528, 2131886529, onClick = AgreementLinkAction(this, 1))

        tvDataPrivacy.setLinkText(2131886524, 2131886529, onClick = AgreementLinkAction(this, 2))

        tvContactService.setLinkText(2131886521, onClick = AgreementLinkAction(this, 3))
    }

    fun checkAgreed(): Boolean {
        if (!termsBox.isChecked || !privacyBox.isChecked) {
            ToastUtils.show(context, 2131886556)
            EventManager.trackEvent("fb_5")
            return false
        }
        return true
    }

    /**
     * GONE removes the space from layout, so the footer shrinks rather than leaving a gap.
     */
    fun setSpaceVisible(visible: Boolean) {
        bottomSpace.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Same as checkAgreed. */
    fun check(): Boolean = checkAgreed()

}
