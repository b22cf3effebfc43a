package app.onboarding;

import app.tasks.ResultCallback;

import com.test.firstresponder.NavigationHandler;

/**
 * Accepts the result and discards it. The navigation handler passed in is not kept.
 */
public class VoidResultHandler implements ResultCallback<Void> {
    public VoidResultHandler(NavigationHandler handler) {
    }

    @Override
    public void onResult(Void result) {
        // The result is ignored.
    }
}
