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
    public final LayoutStepButtonsBinding dateField;
    public final LayoutStepIdBinding pickerField;
    public final screens.LayoutOtpBinding nameField;
    public final LayoutStepPhoneBinding phoneField;
    public final LayoutStepResetBinding idField;
    public final LayoutOtpBinding submitItem;

    public final CommonNavbar navbar;

    /**
     * Arguments are matched to fields by type, not position. The first two go to nameField and
     * pickerField, and the third is root. Near the end, the eighth argument, a
     * LayoutStepButtonsBinding, becomes dateField, and the ninth becomes phoneField.
     */
    public ActivityResetPwdBinding(screens.LayoutOtpBinding loginBindings, LayoutStepIdBinding idInfoBinding,
                                   LinearLayout linearLayout, AgreementBottomView agreementBottomView,
                                   CommonNavbar commonNavbar, LayoutStepResetBinding layoutStepResetBinding,
                                   LayoutOtpBinding layoutOtpBinding, LayoutStepButtonsBinding layoutStepButtonsBinding,
                                   LayoutStepPhoneBinding layoutStepPhoneBinding) {
        this.root = linearLayout;
        this.agreementView = agreementBottomView;
        this.dateField = layoutStepButtonsBinding;
        this.pickerField = idInfoBinding;
        this.nameField = loginBindings;
        this.phoneField = layoutStepPhoneBinding;
        this.idField = layoutStepResetBinding;
        this.submitItem = layoutOtpBinding;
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
    public LayoutStepPhoneBinding getLayoutStepPhone() { return phoneField; }
    public screens.LayoutOtpBinding getLayoutStepOtp() { return nameField; }
    public screens.LayoutOtpBinding getLayoutOtp() { return nameField; }
    public LayoutStepIdBinding getLayoutStepId() { return pickerField; }
    public LayoutStepIdBinding getLayoutIdInfo() { return pickerField; }
    public LayoutStepResetBinding getLayoutStepSet() { return idField; }
    public LayoutStepResetBinding getLayoutSetPwd() { return idField; }
    public LayoutStepButtonsBinding getLayoutStepButtons() { return dateField; }
    public LayoutOtpBinding getLayoutStepLiveness() { return submitItem; }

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
