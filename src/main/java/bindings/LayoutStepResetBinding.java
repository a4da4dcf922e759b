/*
 * Wraps the new-password step's root layout and seven views: two password inputs, a submit button
 * and four rule labels. bind finds each one by id and throws at the first that is missing. The
 * constructor stores three of them under extra names: passwordInput as etNewPassword and
 * pivPassword, confirmPasswordInput as etConfirmPassword, and btnSubmit as btnReConfirm. Each
 * alias is the same object as its source, so a listener or text set through one name shows through
 * all of them.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.PasswordInputView;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

/**
 * New-password step of the reset and unlock screens: the password and its confirmation, the submit
 * button and the four rule labels (8-16 characters, uppercase, lowercase, match). The unlock screen
 * names the fields etNewPassword/etConfirmPassword/btnReConfirm; helpers read the first field as
 * pivPassword.
 */
public final class LayoutStepResetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final PasswordInputView passwordInput;
    @NonNull
    public final PasswordInputView confirmPasswordInput;
    @NonNull
    public final SemiRoundedButton btnSubmit;
    /**
     * Bound from tv_validation_8_16; the 816 in the name comes from that id.
     */
    @NonNull
    public final TextView tvValidation816;
    @NonNull
    public final TextView tvValidationUppercase;
    @NonNull
    public final TextView tvValidationLowercase;
    @NonNull
    public final TextView tvValidationMatch;
    /**
     * This and pivPassword are the same object as passwordInput, assigned in the constructor
     * rather than found by a lookup of their own.
     */
    @NonNull
    public final PasswordInputView etNewPassword;
    @NonNull
    public final PasswordInputView pivPassword;
    /**
     * Same object as confirmPasswordInput.
     */
    @NonNull
    public final PasswordInputView etConfirmPassword;
    /**
     * Same object as btnSubmit, so the reset and unlock screens share one submit button.
     */
    @NonNull
    public final SemiRoundedButton btnReConfirm;

    /**
     * The constructor takes views that are already found and does no null checks of its own; bind
     * checks each view before it gets here.
     */
    public LayoutStepResetBinding(@NonNull LinearLayout rootView, @NonNull PasswordInputView passwordInput,
                                  @NonNull PasswordInputView confirmPasswordInput, @NonNull SemiRoundedButton btnSubmit,
                                  @NonNull TextView tvValidation816, @NonNull TextView tvValidationUppercase,
                                  @NonNull TextView tvValidationLowercase, @NonNull TextView tvValidationMatch) {
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.etNewPassword = passwordInput;
        this.pivPassword = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.etConfirmPassword = confirmPasswordInput;
        this.btnSubmit = btnSubmit;
        this.btnReConfirm = btnSubmit;
        this.tvValidation816 = tvValidation816;
        this.tvValidationUppercase = tvValidationUppercase;
        this.tvValidationLowercase = tvValidationLowercase;
        this.tvValidationMatch = tvValidationMatch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStepResetBinding bind(@NonNull View view) {
        // Lookups run in this order: password input, confirmation, submit button, then the length,
        // uppercase, lowercase and match labels. id is reassigned before each lookup, so when a
        // lookup returns null, id still holds that view's id and the views after it are never
        // searched.
        int id = R.id.password_input;
        PasswordInputView passwordInput = ViewBindings.findChildViewById(view, id);
        if (passwordInput != null) {
            id = R.id.confirm_password_input;
            PasswordInputView confirmPasswordInput = ViewBindings.findChildViewById(view, id);
            if (confirmPasswordInput != null) {
                id = R.id.btn_submit;
                SemiRoundedButton btnSubmit = ViewBindings.findChildViewById(view, id);
                if (btnSubmit != null) {
                    id = R.id.tv_validation_8_16;
                    TextView length = ViewBindings.findChildViewById(view, id);
                    if (length != null) {
                        id = R.id.tv_validation_uppercase;
                        TextView upper = ViewBindings.findChildViewById(view, id);
                        if (upper != null) {
                            id = R.id.tv_validation_lowercase;
                            TextView lower = ViewBindings.findChildViewById(view, id);
                            if (lower != null) {
                                id = R.id.tv_validation_match;
                                TextView match = ViewBindings.findChildViewById(view, id);
                                if (match != null) {
                                    // The root is cast to LinearLayout, so a layout whose root is
                                    // another view type fails here with ClassCastException.
                                    return new LayoutStepResetBinding((LinearLayout) view, passwordInput,
                                            confirmPasswordInput, btnSubmit, length, upper, lower, match);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // resource name; a missing btn_submit, for example, is reported by that id's name rather
        // than by its number.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
