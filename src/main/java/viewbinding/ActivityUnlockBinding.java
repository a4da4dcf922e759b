/*
 * Gathers an unlock screen's nested step bindings, agreement view and navbar under one
 * LinearLayout root. The constructor parameters come in a different order from the fields, so the
 * mapping matters when calling it.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.AgreementBottomView;
import com.torlavel.ph.ui.widget.CommonNavbar;

import layouts.LayoutStepIdBinding;
import app.login.LoginBindings;
import screens.LayoutOtpBinding;
import bindings.LayoutStepButtonsBinding;
import bindings.LayoutStepPhoneBinding;
import bindings.LayoutStepResetBinding;
import bindings.SimpleLayoutBinding;
import androidx.viewbinding.ViewBinding;

public final class ActivityUnlockBinding implements ViewBinding {
    public final LinearLayout root;
    public final LayoutStepButtonsBinding layoutStepFailed;
    public final LayoutStepIdBinding layoutStepId;
    public final LayoutOtpBinding layoutStepOtp;
    public final LayoutStepPhoneBinding layoutStepPhone;
    public final LayoutStepResetBinding layoutStepReset;
    public final SimpleLayoutBinding layoutStepWaiting;
    public final AgreementBottomView agreementView;
    public final CommonNavbar navbar;

    /**
     * The first argument becomes layoutStepOtp, the second layoutStepId and the third root. At the end,
     * the LayoutStepButtonsBinding goes to layoutStepFailed and the LayoutStepPhoneBinding to
     * layoutStepPhone.
     */
    public ActivityUnlockBinding(LayoutOtpBinding otpStepBinding, LayoutStepIdBinding idStepBinding, LinearLayout linearLayout,
                                 AgreementBottomView agreementBottomView, CommonNavbar commonNavbar,
                                 LayoutStepResetBinding layoutStepResetBinding, SimpleLayoutBinding layoutOtpBinding,
                                 LayoutStepButtonsBinding layoutStepButtonsBinding, LayoutStepPhoneBinding layoutStepPhoneBinding) {
        this.root = linearLayout;
        this.layoutStepFailed = layoutStepButtonsBinding;
        this.layoutStepId = idStepBinding;
        this.layoutStepOtp = otpStepBinding;
        this.layoutStepPhone = layoutStepPhoneBinding;
        this.layoutStepReset = layoutStepResetBinding;
        this.layoutStepWaiting = layoutOtpBinding;
        this.agreementView = agreementBottomView;
        this.navbar = commonNavbar;
    }
    /**
     * Returns root, which is the third argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public AgreementBottomView getLineView() { return agreementView; }
    public LayoutOtpBinding getLayoutOtp() { return layoutStepOtp; }
    public LayoutStepIdBinding getLayoutIdInfo() { return layoutStepId; }
    public LayoutStepIdBinding getVerifyIdLayout() { return layoutStepId; }
    public LayoutStepResetBinding getLayoutResetPwd() { return layoutStepReset; }
}
