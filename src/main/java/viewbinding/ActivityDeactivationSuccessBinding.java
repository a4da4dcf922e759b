/*
 * Keeps final references to a success screen under a ConstraintLayout root: an action button and
 * two text views.
 */
package viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlavel.ph.ui.widget.SemiRoundedButton;

import androidx.viewbinding.ViewBinding;

public final class ActivityDeactivationSuccessBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final SemiRoundedButton actionButton;
    public final TextView titleText;
    public final TextView subtitleText;


    /**
     * The first TextView becomes titleText and the second subtitleText; nothing is null-checked.
     */
    public ActivityDeactivationSuccessBinding(ConstraintLayout constraintLayout, SemiRoundedButton semiRoundedButton, TextView textView, TextView textView2) {
        this.root = constraintLayout;
        this.actionButton = semiRoundedButton;
        this.titleText = textView;
        this.subtitleText = textView2;
    }
    /**
     * Returns the ConstraintLayout passed first, typed as View.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public SemiRoundedButton getBtnGotch() { return actionButton; }
    public TextView getTvMdExplain2() { return titleText; }
    public TextView getTvMdExplain1() { return subtitleText; }
}
