/*
 * Binds the fast-login password panel. bind looks up six child views by resource ID and hands them
 * to the constructor. The constructor stores the biometric button, the password field and the
 * login button under two field names each. Both names of a pair refer to the same view object, so
 * a listener or state set through one is seen through the other.
 */
package formbinding;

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
 * Fast-login password panel of the login screen: the hint naming the remembered number, the
 * password (also passwordInput), the login button (also button), the fingerprint button (also
 * biometricButton), the link to another number and the forgot-password link.
 */
public final class PasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final SemiRoundedButton btnBiometric;
    @NonNull
    public final SemiRoundedButton biometricButton;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final PasswordInputView etPassword;
    @NonNull
    public final PasswordInputView passwordInput;
    @NonNull
    public final SemiRoundedButton btnLogin;
    @NonNull
    public final SemiRoundedButton button;
    @NonNull
    public final TextView tvOtherAction;

    public PasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTip,
                           @NonNull SemiRoundedButton btnBiometric, @NonNull TextView tvAction,
                           @NonNull PasswordInputView etPassword, @NonNull SemiRoundedButton btnLogin,
                           @NonNull TextView tvOtherAction) {
        this.rootView = rootView;
        this.tvTip = tvTip;
        this.btnBiometric = btnBiometric;
        // The alias is assigned from the same parameter rather than looked up again, so
        // btnBiometric and biometricButton cannot drift apart.
        this.biometricButton = btnBiometric;
        this.tvAction = tvAction;
        this.etPassword = etPassword;
        this.passwordInput = etPassword;
        this.btnLogin = btnLogin;
        this.button = btnLogin;
        this.tvOtherAction = tvOtherAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordBinding bind(@NonNull View view) {
        // id always holds the ID of the view being looked up, so the exception below names exactly
        // the missing one; for example, a layout without btnLogin fails with that resource name
        // after the first four lookups succeed.
        int id = R.id.tvTip;
        TextView tvTip = ViewBindings.findChildViewById(view, id);
        if (tvTip != null) {
            id = R.id.btnBiometric;
            SemiRoundedButton btnBiometric = ViewBindings.findChildViewById(view, id);
            if (btnBiometric != null) {
                id = R.id.tvAction;
                TextView tvAction = ViewBindings.findChildViewById(view, id);
                if (tvAction != null) {
                    id = R.id.etPassword;
                    PasswordInputView etPassword = ViewBindings.findChildViewById(view, id);
                    if (etPassword != null) {
                        id = R.id.btnLogin;
                        SemiRoundedButton btnLogin = ViewBindings.findChildViewById(view, id);
                        if (btnLogin != null) {
                            id = R.id.tvOtherAction;
                            TextView tvOtherAction = ViewBindings.findChildViewById(view, id);
                            if (tvOtherAction != null) {
                                // The cast assumes the bound view itself is a LinearLayout; any
                                // other root type fails here with ClassCastException rather than
                                // the missing-view error.
                                return new PasswordBinding((LinearLayout) view, tvTip, btnBiometric, tvAction,
                                        etPassword, btnLogin, tvOtherAction);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
