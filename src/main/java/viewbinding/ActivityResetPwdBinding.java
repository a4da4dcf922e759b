/*
 * Gathers the nested step bindings, agreement view and navbar of a reset-password screen under one
 * LinearLayout root. The constructor's parameter order differs from the field order, and b returns
 * the root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.AgreementBottomView;
import com.torlavel.ph.ui.widget.CommonNavbar;

import idinfo.IdInfoBinding;
import app.login.LoginBindings;
import D0.a_2;

public final class ActivityResetPwdBinding implements a_2 {
    public final LinearLayout root;
    public final AgreementBottomView agreementView;
    public final LayoutStepButtonsBinding dateField;
    public final IdInfoBinding pickerField;
    public final LoginBindings nameField;
    public final LayoutStepPhoneBinding phoneField;
    public final LayoutStepResetBinding idField;
    public final LayoutOtpBinding submitItem;

    public final CommonNavbar navbar;

    /**
     * Arguments are matched to fields by type, not position. The first two go to nameField and
     * pickerField, and the third is root. Near the end, the eighth argument, a
     * LayoutStepButtonsBinding, becomes dateField, and the ninth becomes phoneField.
     */
    public ActivityResetPwdBinding(LoginBindings loginBindings, IdInfoBinding idInfoBinding,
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
    public final View b() {
        return root;
    }
}
