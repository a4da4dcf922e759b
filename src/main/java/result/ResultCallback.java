package result;

import androidx.activity.result.ActivityResultCallback;

/** An activity-result callback that takes the contract's result in onResult. */
public interface ResultCallback<O> extends ActivityResultCallback<O> {
    void onResult(O result);

    @Override
    default void onActivityResult(O result) {
        onResult(result);
    }
}
