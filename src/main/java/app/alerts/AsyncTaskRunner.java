/*
 * Runs each Callable on one background thread, strictly one after another in submission order, and
 * posts its result to a callback on the main thread.
 */
package app.alerts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <Result> void runInBackground(Callable<Result> callable, Callback2<Result> callback) {
        executor.execute(() -> {
            try {
                Result result = callable.call();
                mainHandler.post(() -> callback.onResult(result));
            } catch (Exception e) {
                // On failure only the trace is printed and the callback is never called.
                e.printStackTrace();
            }
        });
    }

    public interface Callback2<R> {
        void onResult(R result);
    }
}
