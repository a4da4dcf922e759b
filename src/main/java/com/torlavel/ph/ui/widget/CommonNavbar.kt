package com.torlavel.ph.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.d_2
import app.login.ActionClickListener
import app.login.LoginBindings
import app.theme.styleables.StyleableAttrs
import com.torlavel.ph.R

class CommonNavbar constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val binding: LoginBindings

    /**
     * This replaces any listener set through setOnBackClickListener, and whichever call comes last
     * wins.
     */
    fun attachTo(activity: ComponentActivity) {
        backView.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_NAVBAR_BACK, null, activity))
    }
    

    init {
        val view = LayoutInflater.from(context).inflate(2131493055, this, false)
        addView(view)
        // Fails the same way generated view bindings do when a required view is missing
        fun findRequired(id: Int): View = d_2.j(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backView = findRequired(2131296616) as ImageView
        val closeView = findRequired(2131296618) as ImageView
        val titleView = findRequired(2131296999) as TextView
        // The setters below reach these views through backView, closeView and titleView, which cast
        // the slots. Those casts must match the view types passed here.
        binding = LoginBindings(9, view as ConstraintLayout, backView, closeView, titleView)

        // Without XML attrs, the title stays as inflated and the back view stays visible.
        if (attrs != null) {
            val ty = context.obtainStyledAttributes(attrs, R.styleable.groupAttrs)
            val title = ty.getString(1)
            // The back button is shown unless the attribute says otherwise.
            val canBack = ty.getBoolean(0, true)

           setTitle(title)
           setBackVisible(canBack)

            // A TypedArray must be recycled once it has been read.
            ty.recycle()
        }
    }

    /**
     * A null title clears the text instead of keeping the previous one.
     */
    fun setTitle(title: String?) {
        titleView.text = title ?: ""
    }

    fun setBackVisible(visible: Boolean) {
        backView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        backView.setOnClickListener(listener)
    }

    fun setOnCloseClickListener(listener: View.OnClickListener) {
        closeView.setOnClickListener(listener)
    }

    /** Same as attachTo. */
    fun bindTo(activity: ComponentActivity) = attachTo(activity)

    /** Shows or hides the back button, as setBackVisible. */
    fun refresh(backVisible: Boolean) = setBackVisible(backVisible)

    companion object {
        /** The screens write navbar.attachTo(activity) in these static forms. */
        fun attach(navbar: CommonNavbar, activity: ComponentActivity) = navbar.attachTo(activity)

        fun attachActivity(navbar: CommonNavbar, activity: ComponentActivity) = navbar.attachTo(activity)

        fun setup(navbar: CommonNavbar, activity: ComponentActivity) = navbar.attachTo(activity)
    }
}
