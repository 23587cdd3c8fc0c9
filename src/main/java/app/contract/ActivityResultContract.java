/*
 * Base for contracts that turn a typed input into an Intent to launch, and turn a result code plus
 * the returned Intent into a typed output.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public static final class Result {
        public final Object value;

        public Result(Object value) {
            this.value = value;
        }

        public final Object getValue() {
            return this.value;
        }
    }

    /**
     * The default checks that context is non-null and then yields null for every input.
     */
    public Result getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);
}
