/*
 * Keeps final references to the views of a liveness screen under one ConstraintLayout root,
 * including its circle view, debug overlay, icons and hint texts. Everything is set once in the
 * constructor, and b returns the root.
 */
package viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlavel.ph.ui.liveness.LivenessCircleView;
import com.torlavel.ph.ui.liveness.LivenessDebugOverlayView;

import D0.a_2;

public final class LivenessBinding implements a_2 {
    public final ConstraintLayout root;
    public final ImageView statusIcon;
    public final FrameLayout previewFrame;
    public final LivenessCircleView circleView;
    public final LivenessDebugOverlayView debugOverlay;
    public final ImageView hintIcon;
    public final LinearLayout hintLayout;
    public final TextView hintTitle;
    public final TextView hintText;

    /**
     * Two ImageViews and two TextViews are told apart only by position. The first ImageView is
     * statusIcon and the second is hintIcon; the first TextView is hintTitle and the second is
     * hintText.
     */
    public LivenessBinding(ConstraintLayout constraintLayout, ImageView imageView, FrameLayout frameLayout, LivenessCircleView livenessCircleView, LivenessDebugOverlayView livenessDebugOverlayView, ImageView imageView2,
                              LinearLayout linearLayout , TextView textView, TextView textView2) {
        this.root = constraintLayout;
        this.statusIcon = imageView;
        this.previewFrame = frameLayout;
        this.circleView = livenessCircleView;
        this.debugOverlay = livenessDebugOverlayView;
        this.hintIcon = imageView2;
        this.hintLayout = linearLayout;
        this.hintTitle = textView;
        this.hintText = textView2;
    }

    /**
     * Returns root as a View.
     */
    @Override
    public final View b() {
        return root;
    }
}
