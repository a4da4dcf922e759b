/*
 * Stands for the activity-result contracts of androidx.activity.result.contract.ActivityResultContracts
 * (shrinker name androidx.fragment.app.U_2), chosen by n:
 * 1 RequestMultiplePermissions (String[] -> Map<String, Boolean>),
 * 2 RequestPermission (String -> Boolean),
 * 3 StartActivityForResult (Intent -> ActivityResult).
 * Every call hands on to the real contract.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class U_2 extends ActivityResultContract<Object, Object> {
    public final int n;
    private final ActivityResultContract contract;

    public U_2(int n) {
        this.n = n;
        switch (n) {
            case 1:
                contract = new ActivityResultContracts.RequestMultiplePermissions();
                break;
            case 2:
                contract = new ActivityResultContracts.RequestPermission();
                break;
            case 3:
                contract = new ActivityResultContracts.StartActivityForResult();
                break;
            default:
                throw new IllegalArgumentException("Unknown contract " + n);
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return contract.getSynchronousResult(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
