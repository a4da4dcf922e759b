/*
 * Keeps final references to a list screen under a ConstraintLayout root. These cover the
 * RecyclerView, its refresh layout and button, a list container, emptyText and a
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
    public final LinearLayout listContainer;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    public final TextView emptyText;

    /**
     * Each argument type appears only once, so type and position agree: the MaterialButton is
     * refreshButton, the LinearLayout is listContainer and the TextView is emptyText.
     */
    public DraggableListBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, DraggableFloatingView draggableFloatingView,
                                LinearLayout linearLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
        this.root = constraintLayout;
        this.refreshButton = materialButton;
        this.floatingView = draggableFloatingView;
        this.listContainer = linearLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.emptyText = textView;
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
    public LinearLayout getEmptyLayout() { return listContainer; }
    public LinearLayout getErrorLayout() { return listContainer; }
    public SwipeRefreshLayout getSwipeRefresh() { return refreshLayout; }
    public TextView getErrorMessage() { return emptyText; }
}
