/*
 * Wraps the phone step's root layout, its next button and its number input, which bind finds by
 * id. phoneInput and phoneInputView hold the same view, so the reset and unlock screens read and
 * write one input.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.PhoneInputView;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

/**
 * Phone step of the reset and unlock screens: the number input (phoneInput, which the unlock screen
 * calls phoneInputView) and the next button.
 */
public final class LayoutStepPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SemiRoundedButton btnNext;
    @NonNull
    public final PhoneInputView phoneInput;
    @NonNull
    public final PhoneInputView phoneInputView;

    public LayoutStepPhoneBinding(@NonNull LinearLayout rootView, @NonNull SemiRoundedButton btnNext,
                                  @NonNull PhoneInputView phoneInput) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.phoneInput = phoneInput;
        // This is an alias of phoneInput, not a second lookup, so text or listeners set through
        // either name show through the other.
        this.phoneInputView = phoneInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStepPhoneBinding bind(@NonNull View view) {
        // btn_next is looked up before phone_input. id is reassigned before each lookup, so the
        // message names the view that was missing, and phone_input is not searched when btn_next
        // is absent.
        int id = R.id.btn_next;
        SemiRoundedButton btnNext = ViewBindings.findChildViewById(view, id);
        if (btnNext != null) {
            id = R.id.phone_input;
            PhoneInputView phoneInput = ViewBindings.findChildViewById(view, id);
            if (phoneInput != null) {
                // The cast to LinearLayout throws ClassCastException when the layout's root is
                // another view type.
                return new LayoutStepPhoneBinding((LinearLayout) view, btnNext, phoneInput);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
