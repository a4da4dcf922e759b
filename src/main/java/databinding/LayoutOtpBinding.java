/*
 * View binding of an included step layout whose views the screen looks up itself (the register
 * screen's code-entry block): it keeps the LinearLayout root only.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutOtpBinding implements ViewBinding {
    public final LinearLayout root;
    public final int variant;

    public LayoutOtpBinding(LinearLayout root, int variant) {
        this.root = root;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutOtpBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutOtpBinding((LinearLayout) view, 0);
    }
}
