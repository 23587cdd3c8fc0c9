/*
 * Binds CallbackLauncher to one fixed contract, f.c_2, so callers supply only the result caller
 * and callback.
 */
package app.gallery3;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;

public final class ContractResultLauncher extends CallbackLauncher {
    public ContractResultLauncher(ActivityResultCaller resultCaller, ActivityResultCallback callback) {
        super(resultCaller, new f.c_2(), callback);
    }
}
