/*
 * Gathers the nested step bindings, agreement view and navbar of a reset-password screen under one
 * LinearLayout root. The constructor's parameter order differs from the field order, and getRoot returns
 * the root.
 */
package viewbinding;

import android.view.LayoutInflater;
import com.torlavel.ph.R;
import android.view.View;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.AgreementBottomView;
import com.torlavel.ph.ui.widget.CommonNavbar;

import layouts.LayoutStepIdBinding;
import app.login.LoginBindings;
import bindings.LayoutStepButtonsBinding;
import bindings.LayoutStepPhoneBinding;
import bindings.LayoutStepResetBinding;
import databinding.LayoutOtpBinding;
import androidx.viewbinding.ViewBinding;

public final class ActivityResetPwdBinding implements ViewBinding {
    public final LinearLayout root;
    public final AgreementBottomView agreementView;
    public final LayoutStepButtonsBinding layoutStepButtons;
    public final LayoutStepIdBinding layoutStepId;
    public final screens.LayoutOtpBinding layoutStepOtp;
    public final LayoutStepPhoneBinding layoutStepPhone;
    public final LayoutStepResetBinding layoutStepSet;
    public final LayoutOtpBinding layoutStepLiveness;

    public final CommonNavbar navbar;

    /**
     * Arguments are matched to fields by type, not position. The first two go to layoutStepOtp and
     * layoutStepId, and the third is root. Near the end, the eighth argument, a
     * LayoutStepButtonsBinding, becomes layoutStepButtons, and the ninth becomes layoutStepPhone.
     */
    public ActivityResetPwdBinding(screens.LayoutOtpBinding otpStepBinding, LayoutStepIdBinding idStepBinding,
                                   LinearLayout linearLayout, AgreementBottomView agreementBottomView,
                                   CommonNavbar commonNavbar, LayoutStepResetBinding layoutStepResetBinding,
                                   LayoutOtpBinding layoutOtpBinding, LayoutStepButtonsBinding layoutStepButtonsBinding,
                                   LayoutStepPhoneBinding layoutStepPhoneBinding) {
        this.root = linearLayout;
        this.agreementView = agreementBottomView;
        this.layoutStepButtons = layoutStepButtonsBinding;
        this.layoutStepId = idStepBinding;
        this.layoutStepOtp = otpStepBinding;
        this.layoutStepPhone = layoutStepPhoneBinding;
        this.layoutStepSet = layoutStepResetBinding;
        this.layoutStepLiveness = layoutOtpBinding;
        this.navbar = commonNavbar;
    }
    /**
     * Returns root, which is the third constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public AgreementBottomView getAgreement() { return agreementView; }
    public screens.LayoutOtpBinding getLayoutOtp() { return layoutStepOtp; }
    public LayoutStepIdBinding getLayoutIdInfo() { return layoutStepId; }
    public LayoutStepResetBinding getLayoutSetPwd() { return layoutStepSet; }

    public static ActivityResetPwdBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_reset_pwd, null, false);
        return new ActivityResetPwdBinding(screens.LayoutOtpBinding.bind(Views.required(view, R.id.layout_step_otp)),
                LayoutStepIdBinding.bind(Views.required(view, R.id.layout_step_id)), (LinearLayout) view,
                Views.required(view, R.id.agreement), Views.required(view, R.id.navbar),
                LayoutStepResetBinding.bind(Views.required(view, R.id.layout_step_set)),
                new LayoutOtpBinding(Views.required(view, R.id.layout_step_liveness), 0),
                LayoutStepButtonsBinding.bind(Views.required(view, R.id.layout_step_buttons)),
                LayoutStepPhoneBinding.bind(Views.required(view, R.id.layout_step_phone)));
    }
}
