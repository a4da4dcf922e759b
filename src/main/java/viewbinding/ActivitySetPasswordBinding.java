/*
 * Keeps final references to a set-password screen under a LinearLayout root: a submit button, a
 * navbar, two password inputs and four text labels.
 */
package viewbinding;

import android.view.LayoutInflater;
import com.torlavel.ph.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavel.ph.ui.widget.CommonNavbar;
import com.torlavel.ph.ui.widget.PasswordInputView;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

import androidx.viewbinding.ViewBinding;

public final class ActivitySetPasswordBinding implements ViewBinding {
    public final LinearLayout root;
    public final SemiRoundedButton submitButton;

    public final CommonNavbar navbar;

    public final PasswordInputView passwordOne;

    public final PasswordInputView passwordTwo;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    /**
     * Same-typed arguments map by position. The first PasswordInputView is passwordOne, and the
     * four TextViews fill labelOne to labelFour in order, so a reordered call compiles but
     * mislabels the fields.
     */
    public ActivitySetPasswordBinding(LinearLayout linearLayout, SemiRoundedButton semiRoundedButton, CommonNavbar commonNavbar, PasswordInputView passwordInputView, PasswordInputView passwordInputView2, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.root = linearLayout;
        this.submitButton = semiRoundedButton;
        this.navbar = commonNavbar;
        this.passwordOne = passwordInputView;
        this.passwordTwo = passwordInputView2;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
    }
    /**
     * Returns root, the first argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public SemiRoundedButton getBtnSubmit() { return submitButton; }
    public PasswordInputView getPasswordInput() { return passwordOne; }
    public PasswordInputView getConfirmPasswordInput() { return passwordTwo; }
    public TextView getTvValidation816() { return labelOne; }
    public TextView getTvValidationUppercase() { return labelTwo; }
    public TextView getTvValidationLowercase() { return labelThree; }
    public TextView getTvValidationMatch() { return labelFour; }

    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_set_password, null, false);
        return new ActivitySetPasswordBinding((LinearLayout) view, Views.required(view, R.id.btn_submit),
                Views.required(view, R.id.navbar), Views.required(view, R.id.password_input),
                Views.required(view, R.id.confirm_password_input), Views.required(view, R.id.tv_validation_8_16),
                Views.required(view, R.id.tv_validation_uppercase), Views.required(view, R.id.tv_validation_lowercase),
                Views.required(view, R.id.tv_validation_match));
    }
}
