/*
 * Binds the ID step. bind finds four children by their snake_case IDs, and the constructor stores
 * the number view under two names and the code view under three. Every alias field refers to the
 * same view object as its source field, so text set through tvIdNum shows through tvIdNumber too.
 * A missing child ends the lookup in a NullPointerException naming the resource.
 */
package layouts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.SemiRoundedButton;
import com.torlavel.ph.ui.widget.VerificationCodeView;

/**
 * ID step of the reset and unlock screens: the ID type and masked number on file, the code view for
 * the requested digits and the next button. The code view is read as codeInput, codeView or
 * verificationCodeView, the number as tvIdNum or tvIdNumber.
 */
public final class LayoutStepIdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SemiRoundedButton btnNext;
    @NonNull
    public final TextView tvIdType;
    @NonNull
    public final TextView tvIdNum;
    @NonNull
    public final TextView tvIdNumber;
    @NonNull
    public final VerificationCodeView codeInput;
    @NonNull
    public final VerificationCodeView codeView;
    @NonNull
    public final VerificationCodeView verificationCodeView;

    public LayoutStepIdBinding(@NonNull LinearLayout rootView, @NonNull SemiRoundedButton btnNext,
                               @NonNull TextView tvIdType, @NonNull TextView tvIdNum,
                               @NonNull VerificationCodeView codeInput) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.tvIdType = tvIdType;
        this.tvIdNum = tvIdNum;
        this.tvIdNumber = tvIdNum;
        // codeInput, codeView and verificationCodeView are three names for the one view found
        // under verification_code_view; none of them is looked up separately.
        this.codeInput = codeInput;
        this.codeView = codeInput;
        this.verificationCodeView = codeInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStepIdBinding bind(@NonNull View view) {
        // This layout's IDs are snake_case while the fields are camelCase, so tvIdNum, for
        // example, is found through tv_id_num.
        int id = R.id.btn_next;
        SemiRoundedButton btnNext = ViewBindings.findChildViewById(view, id);
        if (btnNext != null) {
            id = R.id.tv_id_type;
            TextView tvIdType = ViewBindings.findChildViewById(view, id);
            if (tvIdType != null) {
                id = R.id.tv_id_num;
                TextView tvIdNum = ViewBindings.findChildViewById(view, id);
                if (tvIdNum != null) {
                    id = R.id.verification_code_view;
                    VerificationCodeView codeInput = ViewBindings.findChildViewById(view, id);
                    if (codeInput != null) {
                        // Only after all four lookups succeed is the root cast to LinearLayout and
                        // the binding built.
                        return new LayoutStepIdBinding((LinearLayout) view, btnNext, tvIdType, tvIdNum, codeInput);
                    }
                }
            }
        }
        // id holds the last ID tried, so the message names the first missing view: for example,
        // tv_id_type when btn_next exists but tv_id_type does not.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
