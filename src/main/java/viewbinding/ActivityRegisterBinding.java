/*
 * Keeps a registration screen's root, its navbar and a nested LayoutOtpBinding, stored as
 * layoutOtp.
 */
package viewbinding;

import android.view.LayoutInflater;
import com.torlavel.ph.R;
import android.view.View;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;
import databinding.LayoutOtpBinding;

public final class ActivityRegisterBinding implements ViewBinding {
    public final LinearLayout root;
    public final LayoutOtpBinding layoutOtp;
    public final CommonNavbar navbar;
    public ActivityRegisterBinding(LinearLayout linearLayout, LayoutOtpBinding layoutOtpBinding, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.layoutOtp = layoutOtpBinding;
        this.navbar = commonNavbar;
    }
    /**
     * Returns only root; layoutOtp's views are reached through that field.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_register, null, false);
        return new ActivityRegisterBinding((LinearLayout) view,
                LayoutOtpBinding.bind(Views.required(view, R.id.layout_otp)), Views.required(view, R.id.navbar));
    }
}
