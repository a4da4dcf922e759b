package com.torlavel.ph.ui.widget

import android.widget.EditText
import android.widget.ImageView
import databinding.LayoutStepPhoneBinding

// PasswordInputView keeps its field in the binding's first child slot and the toggle in the
// second.
internal val LayoutStepPhoneBinding.etPassword: EditText get() = button as EditText
internal val LayoutStepPhoneBinding.ivToggle: ImageView get() = phoneInput as ImageView
