/*
 * Groups the views of a scrolling agreement screen under one LinearLayout root. These include
 * nested bindings for a form, an agreement holder and four LayoutOtpBinding options. The
 * constructor stores each one once, and getRoot returns only the root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torlavel.ph.ui.widget.AgreementBottomView;
import com.torlavel.ph.ui.widget.CommonNavbar;

import formbinding.PasswordBinding;
import itembinding.LoanItemBinding;
import databinding.LayoutOtpBinding;
import androidx.viewbinding.ViewBinding;

public final class AgreementScrollBinding implements ViewBinding {
    public final LinearLayout root;
    public final PasswordBinding formBinding;
    public final LoanItemBinding agreementHolder;
    public final AgreementBottomView agreementView;
    public final LayoutOtpBinding optionOne;
    public final LayoutOtpBinding optionTwo;
    public final LayoutOtpBinding optionThree;
    public final LayoutOtpBinding optionFour;
    public final CommonNavbar navbar;
    public final ScrollView scrollView;

    /**
     * The four LayoutOtpBinding arguments fill optionOne to optionFour in order; because they
     * share a type, swapping two at a call site still compiles but swaps the options.
     */
    public AgreementScrollBinding(LinearLayout linearLayout, PasswordBinding passwordBinding, LoanItemBinding loanItemBinding, AgreementBottomView agreementBottomView,
                                  LayoutOtpBinding layoutOtpBinding, LayoutOtpBinding layoutOtpBinding2,
                                  LayoutOtpBinding layoutOtpBinding3, LayoutOtpBinding layoutOtpBinding4,
                                  CommonNavbar commonNavbar, ScrollView scrollView) {
        this.root = linearLayout;
        this.formBinding = passwordBinding;
        this.agreementHolder = loanItemBinding;
        this.agreementView = agreementBottomView;
        this.optionOne = layoutOtpBinding;
        this.optionTwo = layoutOtpBinding2;
        this.optionThree = layoutOtpBinding3;
        this.optionFour = layoutOtpBinding4;
        this.navbar = commonNavbar;
        this.scrollView = scrollView;
    }

    /**
     * Returns root only; the nested bindings and the scroll view are reached through their own
     * fields.
     */
    @Override
    public final View getRoot() {
        return this.root;
    }
}
