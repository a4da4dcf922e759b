package com.torlavel.ph.ui.widget

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

// The widgets keep their child views in a LoginBindings (kind 9 for the navbar: back, close,
// title; kind 8 for the agreement view: space, first box, second box) and read the slots by these
// names.
internal val CommonNavbar.backView: ImageView get() = binding.second as ImageView
internal val CommonNavbar.closeView: ImageView get() = binding.third as ImageView
internal val CommonNavbar.titleView: TextView get() = binding.fourth as TextView
internal val AgreementBottomView.bottomSpace: Space get() = binding.second as Space
internal val AgreementBottomView.termsBox: CheckBox get() = binding.third as CheckBox
internal val AgreementBottomView.privacyBox: CheckBox get() = binding.fourth as CheckBox
