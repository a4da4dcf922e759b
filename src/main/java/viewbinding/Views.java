/*
 * Lookup used by the bindings' inflate methods: a required child view, or the same
 * "Missing required view" failure the hand-written bind methods give.
 */
package viewbinding;

import android.view.View;

public final class Views {
    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T required(View root, int id) {
        View view = com.bumptech.glide.d_2.j(id, root);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
