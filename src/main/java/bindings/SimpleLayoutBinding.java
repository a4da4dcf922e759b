package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a step panel whose views are looked up by the screen itself (or that has none): the
 * root LinearLayout only, also readable as {@code container}.
 */
public final class SimpleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout container;
    public final int variant;

    public SimpleLayoutBinding(@NonNull LinearLayout rootView, int variant) {
        this.rootView = rootView;
        this.container = rootView;
        this.variant = variant;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleLayoutBinding bind(@NonNull View view) {
        return new SimpleLayoutBinding((LinearLayout) view, 0);
    }
}
