package handlers

/** Pull-to-refresh callback of a SwipeRefreshLayout. */
typealias RefreshCallback = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
