/*
 * Keeps final references to a list screen under a ConstraintLayout root. These cover the
 * RecyclerView, its refresh layout and button, the error layout with its errorMessage and a
 * DraggableFloatingView, all set once.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlavel.ph.ui.widget.DraggableFloatingView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class DraggableListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton refreshButton;
    public final DraggableFloatingView floatingView;
    public final LinearLayout errorLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    public final TextView errorMessage;

    /**
     * Each argument type appears only once, so type and position agree: the MaterialButton is
     * refreshButton, the LinearLayout is errorLayout and the TextView is errorMessage.
     */
    public DraggableListBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, DraggableFloatingView draggableFloatingView,
                                LinearLayout linearLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
        this.root = constraintLayout;
        this.refreshButton = materialButton;
        this.floatingView = draggableFloatingView;
        this.errorLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.errorMessage = textView;
    }

    /**
     * Returns root, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public MaterialButton getButton() { return refreshButton; }
    public LinearLayout getEmptyLayout() { return errorLayout; }
    public SwipeRefreshLayout getSwipeRefresh() { return refreshLayout; }
}
