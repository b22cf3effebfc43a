package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Is handed the result of a task that succeeded.
 */
public interface ResultCallback<T> extends OnSuccessListener<T> {

    void onResult(T result);

    @Override
    default void onSuccess(T result) {
        onResult(result);
    }
}
