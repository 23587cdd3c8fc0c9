/*
 * Pass-through contract: the caller's Intent is launched unchanged, and the raw result code and
 * data Intent come back wrapped in an ActivityResult without any interpretation.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResultContract extends ActivityResultContract<Intent, ActivityResult> {

    public static final Companion companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // Returns the same Intent instance rather than building a new one.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code is not checked, so a cancelled launch still yields an ActivityResult
        // with whatever intent came back.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
