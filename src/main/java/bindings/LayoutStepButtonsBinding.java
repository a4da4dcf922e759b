/*
 * Wraps the failed step's root layout and its two buttons, which bind finds by id. The constructor
 * stores each button under two field names, so reset-screen and unlock-screen code reach the same
 * two views. bind looks up btn_contact, then btn_done, and throws as soon as one is missing.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

/**
 * The "failed" step of the reset and unlock screens: a button to Contact Us and one that closes the
 * screen. The reset screen calls them btnCancel/btnNext, the unlock screen tvGoToReset/btnDone.
 */
public final class LayoutStepButtonsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SemiRoundedButton btnCancel;
    @NonNull
    public final SemiRoundedButton btnNext;
    @NonNull
    public final SemiRoundedButton tvGoToReset;
    @NonNull
    public final SemiRoundedButton btnDone;
    /**
     * bind always sets this to 1; nothing in this class reads it.
     */
    public final int variant;

    public LayoutStepButtonsBinding(@NonNull LinearLayout rootView, @NonNull SemiRoundedButton contactButton,
                                    @NonNull SemiRoundedButton doneButton, int variant) {
        this.rootView = rootView;
        // Each button is stored twice: btnCancel and tvGoToReset hold the one contact button, and
        // btnNext and btnDone hold the one done button. A listener set through either name
        // therefore replaces the one set through the other.
        this.btnCancel = contactButton;
        this.tvGoToReset = contactButton;
        this.btnNext = doneButton;
        this.btnDone = doneButton;
        this.variant = variant;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStepButtonsBinding bind(@NonNull View view) {
        // id holds the id being looked up, so the exception names the first view not found; if
        // btn_contact is missing, btn_done is never searched.
        int id = R.id.btn_contact;
        SemiRoundedButton contactButton = ViewBindings.findChildViewById(view, id);
        if (contactButton != null) {
            id = R.id.btn_done;
            SemiRoundedButton doneButton = ViewBindings.findChildViewById(view, id);
            if (doneButton != null) {
                // The root is cast to LinearLayout, so a different root type fails here with
                // ClassCastException.
                return new LayoutStepButtonsBinding((LinearLayout) view, contactButton, doneButton, 1);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
