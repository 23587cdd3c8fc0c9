/*
 * Wraps an IntentSenderRequest in an Intent under the AndroidX intent-sender action and extra key,
 * and returns the result code and data unchanged as an ActivityResult.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartIntentSenderContract extends ActivityResultContract<IntentSenderRequest, ActivityResult> {

    public static final Companion companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, IntentSenderRequest input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The request travels as a Parcelable extra under the AndroidX key, paired with the
        // matching AndroidX action constant, so both must stay in step with the
        // StartIntentSenderForResult constants.
        Intent intentPutExtra = new Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                .putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST, input);
        Intrinsics.checkNotNullExpressionValue(intentPutExtra, "Intent(ACTION_INTENT_SEN\u2026NT_SENDER_REQUEST, input)");
        return intentPutExtra;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code is not inspected, so a cancellation still produces an ActivityResult.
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
