/*
 * View binding of one list row (layout_row_item): an icon and a title in a LinearLayout that is the
 * row's click target. bind looks both children up under an included row and throws if either is
 * missing.
 */
package rowitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavel.ph.R;

import androidx.viewbinding.ViewBinding;

public final class RowItemBinding implements ViewBinding {
    public final LinearLayout rowLayout;
    public final ImageView iconView;
    public final TextView titleView;

    public RowItemBinding(LinearLayout rowLayout, ImageView iconView, TextView titleView) {
        this.rowLayout = rowLayout;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return rowLayout;
    }

    public ImageView getIcon() { return iconView; }
    public TextView getTitle() { return titleView; }

    public static RowItemBinding bind(View view) {
        int id = R.id.iv_row_icon;
        ImageView icon = (ImageView) com.bumptech.glide.d_2.j(id, view);
        if (icon != null) {
            id = R.id.tv_row_title;
            TextView title = (TextView) com.bumptech.glide.d_2.j(id, view);
            if (title != null) {
                return new RowItemBinding((LinearLayout) view, icon, title);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
