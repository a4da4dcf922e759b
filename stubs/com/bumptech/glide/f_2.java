/*
 * Stands for the application-context accessor (shrinker name com.bumptech.glide.f_2):
 * o() is the running Application, TorlavelApplication.instance.
 */
package com.bumptech.glide;

import android.content.Context;

import com.torlavel.ph.TorlavelApplication;

public final class f_2 {
    private f_2() {
    }

    public static Context o() {
        return TorlavelApplication.Companion.getInstance();
    }
}
