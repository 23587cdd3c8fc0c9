package editorkit

import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat

/** The Parcelable extra under [key] when it is of [clazz], on every API level. */
fun <T : Parcelable> Intent.getParcelable(key: String, clazz: Class<T>): T? =
    IntentCompat.getParcelableExtra(this, key, clazz)
