package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A pull-to-refresh listener under the name its implementers use. */
public interface CallbackListener extends SwipeRefreshLayout.OnRefreshListener {
}
