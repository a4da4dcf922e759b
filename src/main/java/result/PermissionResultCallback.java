package result;

import androidx.activity.result.ActivityResultCallback;

/** A permission-request callback that takes the contract's result in onResult. */
public interface PermissionResultCallback extends ActivityResultCallback<Object> {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
