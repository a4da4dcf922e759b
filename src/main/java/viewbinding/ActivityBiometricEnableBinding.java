/*
 * Keeps final references to a biometric-enable screen under a LinearLayout root: an action button,
 * a title and a navbar.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavel.ph.ui.widget.CommonNavbar;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

import androidx.viewbinding.ViewBinding;

public final class ActivityBiometricEnableBinding implements ViewBinding {
    public final LinearLayout root;
    public final SemiRoundedButton actionButton;
    public final TextView titleText;
    public final CommonNavbar navbar;


    /**
     * Stores the arguments exactly as given, with no null checks.
     */
    public ActivityBiometricEnableBinding(LinearLayout linearLayout, SemiRoundedButton semiRoundedButton, TextView textView, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.actionButton = semiRoundedButton;
        this.titleText = textView;
        this.navbar = commonNavbar;
    }
    /**
     * Returns root, the first constructor argument, typed as View.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public SemiRoundedButton getButton() { return actionButton; }
    public TextView getTextView() { return titleText; }
}
