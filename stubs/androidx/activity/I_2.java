/*
 * Stands for the detectDarkMode lambdas of androidx.activity.SystemBarStyle (shrinker name
 * androidx.activity.I_2): i is the one of SystemBarStyle.light (never dark), e the default one of
 * SystemBarStyle.auto (dark when the configuration is in night mode).
 */
package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class I_2 implements Function1<Resources, Boolean> {
    public static final I_2 i = new I_2(false);
    public static final I_2 e = new I_2(true);

    private final boolean followsNightMode;

    private I_2(boolean followsNightMode) {
        this.followsNightMode = followsNightMode;
    }

    @Override
    public Boolean invoke(Resources resources) {
        return followsNightMode
                && (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
