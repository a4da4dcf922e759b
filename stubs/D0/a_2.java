/*
 * Stands for androidx.viewbinding.ViewBinding (shrinker name D0.a_2): b() is getRoot().
 */
package D0;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public interface a_2 extends ViewBinding {
    /** The root view of the binding. */
    View b();

    @Override
    default View getRoot() {
        return b();
    }
}
