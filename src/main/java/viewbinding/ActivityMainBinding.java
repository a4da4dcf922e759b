/*
 * Keeps the root ConstraintLayout and a BottomNavigationView of a main screen; both are final, so
 * they are set once.
 */
package viewbinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView bottomNav;

    public ActivityMainBinding(ConstraintLayout constraintLayout, BottomNavigationView bottomNavigationView) {
        this.root = constraintLayout;
        this.bottomNav = bottomNavigationView;
    }
    /**
     * Returns the root layout as a View.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public BottomNavigationView getNavigation() { return bottomNav; }
}
