/*
 * Stands for androidx.viewbinding.ViewBindings (shrinker name com.bumptech.glide.d_2):
 * j(id, view) is ViewBindings.findChildViewById(view, id), with the arguments swapped.
 */
package com.bumptech.glide;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class d_2 {
    private d_2() {
    }

    /** The first view with this id in view's subtree (view itself included), or null. */
    public static View j(int id, View view) {
        return ViewBindings.findChildViewById(view, id);
    }
}
