/*
 * Keeps final references to the views of a liveness screen under one ConstraintLayout root,
 * including its circle view, debug overlay, icons and hint texts. Everything is set once in the
 * constructor, and getRoot returns the root.
 */
package viewbinding;

import android.widget.Button;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlavel.ph.ui.liveness.LivenessCircleView;
import com.torlavel.ph.ui.liveness.LivenessDebugOverlayView;

import com.torlavel.ph.R;

import androidx.viewbinding.ViewBinding;

public final class LivenessBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView statusIcon;
    public final FrameLayout previewFrame;
    public final LivenessCircleView circleView;
    public final LivenessDebugOverlayView debugOverlay;
    public final ImageView hintIcon;
    public final LinearLayout hintLayout;
    public final TextView hintTitle;
    public final TextView hintText;
    /** The retry button, the loading cover and the row of step dots (null when built with 9 views). */
    public Button btnRetry;
    public View loadingView;
    public LinearLayout stepDots;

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

    public LivenessBinding(ConstraintLayout constraintLayout, ImageView imageView, FrameLayout frameLayout, LivenessCircleView livenessCircleView, LivenessDebugOverlayView livenessDebugOverlayView, ImageView imageView2,
                           LinearLayout linearLayout, TextView textView, TextView textView2, Button btnRetry, View loadingView, LinearLayout stepDots) {
        this(constraintLayout, imageView, frameLayout, livenessCircleView, livenessDebugOverlayView, imageView2, linearLayout, textView, textView2);
        this.btnRetry = btnRetry;
        this.loadingView = loadingView;
        this.stepDots = stepDots;
    }

    /**
     * Returns root as a View.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public FrameLayout getPreviewContainer() { return previewFrame; }
    public LivenessCircleView getScanProgress() { return circleView; }
    public LivenessCircleView getLivenessView() { return circleView; }
    public TextView getStepReminderTv() { return hintText; }

    public static LivenessBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_liveness, null, false);
        return new LivenessBinding((ConstraintLayout) view, Views.required(view, R.id.iv_status_icon),
                Views.required(view, R.id.fl_preview), Views.required(view, R.id.liveness_circle),
                Views.required(view, R.id.debug_overlay), Views.required(view, R.id.iv_hint_icon),
                Views.required(view, R.id.ll_hint), Views.required(view, R.id.tv_hint_title),
                Views.required(view, R.id.tv_hint_text), Views.required(view, R.id.btn_retry),
                Views.required(view, R.id.loading_view), Views.required(view, R.id.ll_step_dots));
    }
}
