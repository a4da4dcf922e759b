/*
 * Holds the views of a phone step: a root LinearLayout, a button and a phone input. bind looks up
 * both children under a given root view and throws if either is absent. getRoot returns the root, cast
 * to PasswordInputView only when variant is 0.
 */
package viewbinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.PasswordInputView;
import com.torlavel.ph.ui.widget.PhoneInputView;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

import androidx.viewbinding.ViewBinding;

public final class LayoutStepPhoneBinding implements ViewBinding {
    /**
     * Selects the branch taken in getRoot; bind always passes 1, so bound instances return root
     * unchanged.
     */
    public final int variant;
    public final LinearLayout root;
    public final View button;
    public final View phoneInput;

    public LayoutStepPhoneBinding(LinearLayout linearLayout, View linearLayout2, View linearLayout3, int n) {
        this.variant = n;
        this.root = linearLayout;
        this.button = linearLayout2;
        this.phoneInput = linearLayout3;
    }


    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return (PasswordInputView) root;
            default:
                return root;
        }
    }


    public static LayoutStepPhoneBinding bind(View view) {
        // n tracks the id being looked up, so the exception names the first missing view. A null
        // button leaves n at 2131296404; a button found but a null phone input sets n to
        // 2131296810 first.
        int n = 2131296404;
        SemiRoundedButton semiRoundedButton = (SemiRoundedButton) com.bumptech.glide.d_2.j(2131296404, view);
        if (semiRoundedButton != null) {
            n = 2131296810;
            PhoneInputView phoneInputView = (PhoneInputView) com.bumptech.glide.d_2.j(2131296810, view);
            if (phoneInputView != null)
                return new LayoutStepPhoneBinding((LinearLayout) view, semiRoundedButton, phoneInputView, 1);

        }
        // This is reached only when a lookup returned null; view must be non-null for getResources
        // to work.
        String name = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    // Names the screens read these views by.
    public EditText getEtPassword() { return (EditText) button; }
    public ImageView getIvToggle() { return (ImageView) phoneInput; }
}
