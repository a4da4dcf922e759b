/*
 * Binds the one-time-code layout. bind looks up the resend button, the description text and the
 * code view under a LinearLayout root, and the constructor stores the description under both
 * tvDescription and extra, and the code view under both codeInput and vcvCode, so either name
 * reaches the same view. bind checks the children in a fixed order and stops at the first one that
 * is missing.
 */
package screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.SemiRoundedButton;
import com.torlavel.ph.ui.widget.VerificationCodeView;

/**
 * One-time-code step of the reset and unlock screens: the line naming the number the code went to
 * (tvDescription, also extra), the code view (codeInput, also vcvCode) and the resend button.
 */
public final class LayoutOtpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SemiRoundedButton btnResend;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView extra;
    @NonNull
    public final VerificationCodeView codeInput;
    @NonNull
    public final VerificationCodeView vcvCode;

    public LayoutOtpBinding(@NonNull LinearLayout rootView, @NonNull SemiRoundedButton btnResend,
                            @NonNull TextView tvDescription, @NonNull VerificationCodeView codeInput) {
        this.rootView = rootView;
        this.btnResend = btnResend;
        this.tvDescription = tvDescription;
        // extra holds the same TextView object as tvDescription, not a second view, so text set
        // through either field changes the one view.
        this.extra = tvDescription;
        this.codeInput = codeInput;
        this.vcvCode = codeInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOtpBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so the message at the end names the lookup that
        // failed. For example, if the button is found but tv_otp_extra is not, id still holds
        // tv_otp_extra when the exception is built.
        int id = R.id.btn_resend;
        SemiRoundedButton btnResend = ViewBindings.findChildViewById(view, id);
        if (btnResend != null) {
            id = R.id.tv_otp_extra;
            TextView tvDescription = ViewBindings.findChildViewById(view, id);
            if (tvDescription != null) {
                id = R.id.verification_code_view;
                VerificationCodeView codeInput = ViewBindings.findChildViewById(view, id);
                if (codeInput != null) {
                    // The cast assumes the bound view is the layout's root LinearLayout. Any other
                    // root type throws ClassCastException instead of the missing-view exception.
                    return new LayoutOtpBinding((LinearLayout) view, btnResend, tvDescription, codeInput);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
