/*
 * Holds the views of a fragment under a LinearLayout root: an avatar, a name text, a swipe-refresh
 * layout and nine nested RowItemBinding rows. All are final and set once by the constructor, and getRoot
 * returns only the root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlavel.ph.ui.widget.CircularImageView;

import rowitem.RowItemBinding;
import androidx.viewbinding.ViewBinding;

public final class FragmentMineBinding implements ViewBinding {
    public final LinearLayout root;
    public final CircularImageView avatarView;

    /**
     * itemOne to itemNine mirror the nine RowItemBinding arguments in the same order.
     */
    public final RowItemBinding itemOne;

    public final RowItemBinding itemTwo;

    public final RowItemBinding itemThree;

    public final RowItemBinding itemFour;

    public final RowItemBinding itemFive;

    public final RowItemBinding itemSix;

    public final RowItemBinding itemSeven;

    public final RowItemBinding itemEight;

    public final RowItemBinding itemNine;

    public final TextView nameText;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The nine RowItemBinding arguments fill the item fields by position, so a reordered call
     * compiles but swaps rows. The TextView and the SwipeRefreshLayout come last, after all the
     * rows.
     */
    public FragmentMineBinding(LinearLayout linearLayout, CircularImageView circularImageView, RowItemBinding rowItemBinding,
                               RowItemBinding rowItemBinding2, RowItemBinding rowItemBinding3, RowItemBinding rowItemBinding4,
                               RowItemBinding rowItemBinding5, RowItemBinding rowItemBinding6, RowItemBinding rowItemBinding7,
                               RowItemBinding rowItemBinding8, RowItemBinding rowItemBinding9, TextView textView, SwipeRefreshLayout swipeRefreshLayout) {
        this.root = linearLayout;
        this.avatarView = circularImageView;

        this.itemOne = rowItemBinding;
        this.itemTwo = rowItemBinding2;
        this.itemThree = rowItemBinding3;
        this.itemFour = rowItemBinding4;
        this.itemFive = rowItemBinding5;
        this.itemSix = rowItemBinding6;
        this.itemSeven = rowItemBinding7;
        this.itemEight = rowItemBinding8;
        this.itemNine = rowItemBinding9;

        this.nameText = textView;
        this.refreshLayout = swipeRefreshLayout;
    }
    /**
     * Returns root, not any of the nested rows.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public CircularImageView getAvatar() { return avatarView; }
    public RowItemBinding getSettlementRow() { return itemOne; }
    public RowItemBinding getAboutUsRow() { return itemTwo; }
    public RowItemBinding getHelpCenterRow() { return itemThree; }
    public RowItemBinding getMyAccountRow() { return itemFour; }
    public RowItemBinding getReferRow() { return itemFive; }
    public RowItemBinding getTransactionHistoryRow() { return itemSix; }
    public RowItemBinding getUpgradeRow() { return itemSeven; }
    public RowItemBinding getContactUsRow() { return itemEight; }
    public RowItemBinding getVersionUpdatesRow() { return itemNine; }
    public TextView getTvMobile() { return nameText; }
    public SwipeRefreshLayout getSwipeRefresh() { return refreshLayout; }
}
