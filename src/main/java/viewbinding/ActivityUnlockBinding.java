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
    public final LayoutStepButtonsBinding profileItem;
    public final LayoutStepIdBinding dateField;
    public final LayoutOtpBinding pickerField;
    public final LayoutStepPhoneBinding formBinding;
    public final LayoutStepResetBinding idField;
    public final SimpleLayoutBinding nameField;
    public final AgreementBottomView agreementView;
    public final CommonNavbar navbar;

    /**
     * The first argument becomes pickerField, the second dateField and the third root. At the end,
     * the LayoutStepButtonsBinding goes to profileItem and the LayoutStepPhoneBinding to
     * formBinding.
     */
    public ActivityUnlockBinding(LayoutOtpBinding loginBindings, LayoutStepIdBinding idInfoBinding, LinearLayout linearLayout,
                                 AgreementBottomView agreementBottomView, CommonNavbar commonNavbar,
                                 LayoutStepResetBinding layoutStepResetBinding, SimpleLayoutBinding layoutOtpBinding,
                                 LayoutStepButtonsBinding layoutStepButtonsBinding, LayoutStepPhoneBinding layoutStepPhoneBinding) {
        this.root = linearLayout;
        this.profileItem = layoutStepButtonsBinding;
        this.dateField = idInfoBinding;
        this.pickerField = loginBindings;
        this.formBinding = layoutStepPhoneBinding;
        this.idField = layoutStepResetBinding;
        this.nameField = layoutOtpBinding;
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
    public LayoutStepPhoneBinding getLayoutStepPhone() { return formBinding; }
    public LayoutOtpBinding getLayoutStepOtp() { return pickerField; }
    public LayoutOtpBinding getLayoutOtp() { return pickerField; }
    public LayoutStepIdBinding getLayoutStepId() { return dateField; }
    public LayoutStepIdBinding getLayoutIdInfo() { return dateField; }
    public LayoutStepIdBinding getVerifyIdLayout() { return dateField; }
    public LayoutStepButtonsBinding getLayoutStepFailed() { return profileItem; }
    public LayoutStepResetBinding getLayoutStepReset() { return idField; }
    public LayoutStepResetBinding getLayoutResetPwd() { return idField; }
    public SimpleLayoutBinding getLayoutStepWaiting() { return nameField; }
}
