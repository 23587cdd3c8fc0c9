/*
 * Registers an activity-result contract with the given caller in the constructor and forwards each
 * result to the stored callback through deliverResult; launch passes its input to the registered
 * launcher. Because registration happens during construction, instances must be created while
 * AndroidX still allows registerForActivityResult, which is before the caller's lifecycle reaches
 * STARTED.
 */
package app.gallery3;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

public abstract class CallbackLauncher {
    public final ActivityResultCallback callback;
    public final ActivityResultLauncher launcher;

    public CallbackLauncher(ActivityResultCaller resultCaller, ActivityResultContract contract, ActivityResultCallback callback) {
        Intrinsics.checkNotNullParameter(resultCaller, "resultCaller");
        Intrinsics.checkNotNullParameter(contract, "contract");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // The wrapper reads this.callback when the result arrives, so results reach the callback
        // given at construction.
        this.launcher = resultCaller.registerForActivityResult(contract, new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object result) {
                CallbackLauncher.deliverResult(CallbackLauncher.this, result);
            }
        });
    }

    public static final void deliverResult(CallbackLauncher callbackLauncher, Object result) {
        callbackLauncher.callback.onActivityResult(result);
    }

    public void launch(Object input) {
        this.launcher.launch(input);
    }
}
