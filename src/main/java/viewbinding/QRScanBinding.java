/*
 * Keeps final references to a scan screen: a navbar and a camera PreviewView under a
 * ConstraintLayout root.
 */
package viewbinding;

import android.view.View;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;

public final class QRScanBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CommonNavbar navbar;
    public final PreviewView previewView;

    public QRScanBinding(ConstraintLayout constraintLayout, CommonNavbar commonNavbar, PreviewView previewView) {
        this.root = constraintLayout;
        this.navbar = commonNavbar;
        this.previewView = previewView;
    }

    /**
     * Returns root, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public PreviewView getPreview() { return previewView; }
}
