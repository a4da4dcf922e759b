/*
 * Binds the fast-login selection panel. bind looks up five child views by ID in a fixed order and
 * passes them, with the root, to the constructor. The fingerprint button is stored twice, and both
 * fields point at the same view. A missing child stops the lookup at that point and ends in a
 * NullPointerException naming its resource.
 */
package itembinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

/**
 * Fast-login selection panel of the login screen: the remembered account's masked number and
 * avatar, the fingerprint button (also biometricButton), the password-login button and the link to
 * sign in with another number.
 */
public final class LoanItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final SemiRoundedButton btnBiometric;
    @NonNull
    public final SemiRoundedButton biometricButton;
    @NonNull
    public final SemiRoundedButton btnLogin;
    @NonNull
    public final TextView tvAction;

    public LoanItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMobile, @NonNull ImageView ivAvatar,
                           @NonNull SemiRoundedButton btnBiometric, @NonNull SemiRoundedButton btnLogin,
                           @NonNull TextView tvAction) {
        this.rootView = rootView;
        this.tvMobile = tvMobile;
        this.ivAvatar = ivAvatar;
        this.btnBiometric = btnBiometric;
        // Same object as btnBiometric, so code written against either name shares one button's
        // listeners and state.
        this.biometricButton = btnBiometric;
        this.btnLogin = btnLogin;
        this.tvAction = tvAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoanItemBinding bind(@NonNull View view) {
        // Each lookup first writes its ID into id, which lets the final throw report the view that
        // was missing rather than the first one.
        int id = R.id.tvMobile;
        TextView tvMobile = ViewBindings.findChildViewById(view, id);
        if (tvMobile != null) {
            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(view, id);
            if (ivAvatar != null) {
                id = R.id.btnBiometric;
                SemiRoundedButton btnBiometric = ViewBindings.findChildViewById(view, id);
                if (btnBiometric != null) {
                    id = R.id.btnLogin;
                    SemiRoundedButton btnLogin = ViewBindings.findChildViewById(view, id);
                    if (btnLogin != null) {
                        id = R.id.tvAction;
                        TextView tvAction = ViewBindings.findChildViewById(view, id);
                        if (tvAction != null) {
                            // The root is cast to LinearLayout, so bind assumes the panel's top
                            // view is one.
                            return new LoanItemBinding((LinearLayout) view, tvMobile, ivAvatar, btnBiometric,
                                    btnLogin, tvAction);
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; for example, if ivAvatar is absent, the message names
        // the ivAvatar resource and the three later IDs are never queried.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
