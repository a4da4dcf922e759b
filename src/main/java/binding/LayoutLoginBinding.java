/*
 * Holds typed references to the login layout's views, found by id once when the layout is inflated
 * or bound. inflate builds the tree from R.layout.activity_login and passes it to bind, which
 * looks up each required child in a fixed order and stops at the first one missing. Each included
 * step and panel layout is wrapped in its own SimpleLayoutBinding, and the constructor stores
 * every child reference under two or three field names, so both naming schemes point at the very
 * same objects. All fields are final, so a binding never changes after it is built.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.AgreementBottomView;
import com.torlavel.ph.ui.widget.CommonNavbar;

import bindings.SimpleLayoutBinding;

/**
 * Login screen (R.layout.activity_login): the navbar, the scroll view holding the phone, code,
 * password and locked steps, the two fast-login panels (remembered account, its password) and the
 * agreement at the bottom. The helpers that drive the fast-login panels read the same views under
 * the second set of names (titleBar, loginPanel, ... checkView).
 */
public final class LayoutLoginBinding implements ViewBinding {
    /**
     * The LinearLayout root, reached from outside only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CommonNavbar navbar;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SimpleLayoutBinding layoutStepPhone;
    @NonNull
    public final SimpleLayoutBinding layoutStepOtp;
    @NonNull
    public final SimpleLayoutBinding layoutStepPwd;
    @NonNull
    public final SimpleLayoutBinding layoutStepLock;
    @NonNull
    public final SimpleLayoutBinding layoutFastSelection;
    @NonNull
    public final SimpleLayoutBinding layoutFastPassword;
    @NonNull
    public final AgreementBottomView agreementView;

    // The same views under the names the fast-login helpers use.
    @NonNull
    public final CommonNavbar titleBar;
    /**
     * loginPanel and headerView are the same ScrollView object as scrollView.
     */
    @NonNull
    public final ScrollView loginPanel;
    @NonNull
    public final ScrollView headerView;
    @NonNull
    public final SimpleLayoutBinding accountPanel;
    /**
     * codePanel and otpLayout both hold the code step, the same object as layoutStepOtp.
     */
    @NonNull
    public final SimpleLayoutBinding codePanel;
    @NonNull
    public final SimpleLayoutBinding otpLayout;
    @NonNull
    public final SimpleLayoutBinding passwordPanel;
    @NonNull
    public final SimpleLayoutBinding unlockPanel;
    @NonNull
    public final SimpleLayoutBinding fastSelectionPanel;
    /**
     * Go by the constructor, not the name: phoneLayout holds the fast-selection panel, the same
     * object as layoutFastSelection and fastSelectionPanel.
     */
    @NonNull
    public final SimpleLayoutBinding phoneLayout;
    /**
     * biometricPanel and passwordLayout both hold the fast-password panel, the same object as
     * layoutFastPassword.
     */
    @NonNull
    public final SimpleLayoutBinding biometricPanel;
    @NonNull
    public final SimpleLayoutBinding passwordLayout;
    /**
     * footerView and checkView are the same AgreementBottomView as agreementView.
     */
    @NonNull
    public final AgreementBottomView footerView;
    @NonNull
    public final AgreementBottomView checkView;

    /**
     * Calling this directly skips the id checks in bind; the alias fields are filled from the same
     * arguments, so no alias can point at a different view than its main field.
     */
    public LayoutLoginBinding(@NonNull LinearLayout rootView, @NonNull CommonNavbar navbar,
                              @NonNull ScrollView scrollView, @NonNull SimpleLayoutBinding layoutStepPhone,
                              @NonNull SimpleLayoutBinding layoutStepOtp, @NonNull SimpleLayoutBinding layoutStepPwd,
                              @NonNull SimpleLayoutBinding layoutStepLock, @NonNull SimpleLayoutBinding layoutFastSelection,
                              @NonNull SimpleLayoutBinding layoutFastPassword, @NonNull AgreementBottomView agreementView) {
        this.rootView = rootView;
        this.navbar = navbar;
        this.titleBar = navbar;
        this.scrollView = scrollView;
        this.loginPanel = scrollView;
        this.headerView = scrollView;
        this.layoutStepPhone = layoutStepPhone;
        this.accountPanel = layoutStepPhone;
        this.layoutStepOtp = layoutStepOtp;
        this.codePanel = layoutStepOtp;
        this.otpLayout = layoutStepOtp;
        this.layoutStepPwd = layoutStepPwd;
        this.passwordPanel = layoutStepPwd;
        this.layoutStepLock = layoutStepLock;
        this.unlockPanel = layoutStepLock;
        this.layoutFastSelection = layoutFastSelection;
        this.fastSelectionPanel = layoutFastSelection;
        this.phoneLayout = layoutFastSelection;
        this.layoutFastPassword = layoutFastPassword;
        this.biometricPanel = layoutFastPassword;
        this.passwordLayout = layoutFastPassword;
        this.agreementView = agreementView;
        this.footerView = agreementView;
        this.checkView = agreementView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The tree is always inflated unattached and added afterwards only on request, so bind
        // gets the layout's own root rather than the parent an attaching inflate would return.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent has to be non-null despite its Nullable annotation,
            // or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoginBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, when one fails, the exception at the end names the
        // id that was missing; for example, with no scroll_view the loop stops there and reports
        // that id, not navbar.
        int id = R.id.navbar;
        CommonNavbar navbar = ViewBindings.findChildViewById(rootView, id);
        if (navbar != null) {
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = R.id.layout_step_phone;
                // The step layouts are fetched as plain Views and wrapped only after every id has
                // been found.
                View phone = ViewBindings.findChildViewById(rootView, id);
                if (phone != null) {
                    id = R.id.layout_step_otp;
                    View otp = ViewBindings.findChildViewById(rootView, id);
                    if (otp != null) {
                        id = R.id.layout_step_pwd;
                        View pwd = ViewBindings.findChildViewById(rootView, id);
                        if (pwd != null) {
                            id = R.id.layout_step_lock;
                            View lock = ViewBindings.findChildViewById(rootView, id);
                            if (lock != null) {
                                id = R.id.layout_fast_selection;
                                View selection = ViewBindings.findChildViewById(rootView, id);
                                if (selection != null) {
                                    id = R.id.layout_fast_password;
                                    View fastPassword = ViewBindings.findChildViewById(rootView, id);
                                    if (fastPassword != null) {
                                        id = R.id.agreement_view;
                                        AgreementBottomView agreementView = ViewBindings.findChildViewById(rootView, id);
                                        if (agreementView != null) {
                                            // The root is cast to LinearLayout, so binding a
                                            // layout whose root is another view type throws
                                            // ClassCastException.
                                            return new LayoutLoginBinding((LinearLayout) rootView, navbar, scrollView,
                                                    SimpleLayoutBinding.bind(phone), SimpleLayoutBinding.bind(otp),
                                                    SimpleLayoutBinding.bind(pwd), SimpleLayoutBinding.bind(lock),
                                                    SimpleLayoutBinding.bind(selection), SimpleLayoutBinding.bind(fastPassword),
                                                    agreementView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last id tried into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
