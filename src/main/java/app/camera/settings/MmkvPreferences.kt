/*
 * Adapts an MMKV store to PreferenceDataStore so preference screens can read and write through it.
 * Each write through encodeValue, encodeParcelable or encodeStringSet then publishes a KeyChanged
 * on the changes StateFlow. initialize must run before any getter or setter, because every access
 * goes through getMmkv and the lateinit store. With a null key, getters return the default and
 * setters do nothing.
 */
package app.camera.settings

import android.content.Context
import android.os.Parcelable
import androidx.preference.PreferenceDataStore
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object MmkvPreferences : PreferenceDataStore() {
    /**
     * KeyChanged defines no equals, so each write publishes a distinct instance and StateFlow
     * emits it, though a slow collector sees only the latest change.
     */
    private val changes = MutableStateFlow<Change>(Change.KeyChanged(""))
    private lateinit var _mmkv: MMKV

    fun initialize(context: Context) {
        synchronized(this) {
            MMKV.initialize(context)
            _mmkv = MMKV.defaultMMKV()
        }
    }

    fun getMmkv(): MMKV {
        // Reading before initialize throws UninitializedPropertyAccessException; the shared lock
        // makes a store set by initialize on another thread visible here.
        return synchronized(this) { _mmkv }
    }

    fun getChanges(): StateFlow<Change> = changes

    override fun getBoolean(key: String?, defValue: Boolean): Boolean =
        if (key != null) getMmkv().decodeBool(key, defValue) else defValue

    override fun getInt(key: String?, defValue: Int): Int {
        if (key == null) return defValue
        val default: Any = defValue
        return if (default is ByteArray) {
            getMmkv().decodeBytes(key, default) as Int
        } else {
            getMmkv().decodeInt(key, defValue)
        }
    }

    override fun getString(key: String?, defValue: String?): String? {
        // A null default returns null without reading the store, even when the key holds a value.
        if (key == null || defValue == null) return defValue
        val default: Any = defValue
        return if (default is ByteArray) {
            getMmkv().decodeBytes(key, default) as String
        } else {
            getMmkv().decodeString(key, defValue) as String
        }
    }

    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? {
        if (key != null && defValues != null) {
            return readStringSet(key, defValues)
        }
        return defValues
    }

    override fun putBoolean(key: String?, value: Boolean) {
        if (key != null) {
            encodeValue(key, value)
        }
    }

    override fun putInt(key: String?, value: Int) {
        if (key != null) {
            encodeValue(key, value)
        }
    }

    override fun putString(key: String?, value: String?) {
        // A null value leaves any stored string in place instead of removing it.
        if (key != null && value != null) {
            encodeValue(key, value)
        }
    }

    override fun putStringSet(key: String?, values: Set<String>?) {
        if (key != null && values != null) {
            encodeStringSet(key, values)
        }
    }

    fun getParcelable(key: String?, type: Class<*>?): Parcelable? {
        // type is cast unchecked to a Parcelable class, so callers must pass one.
        return getMmkv().decodeParcelable(key, type as Class<Parcelable>?)
    }

    fun readStringSet(key: String, defaultValue: Set<String>?): Set<String>? {
        return getMmkv().decodeStringSet(key, defaultValue)
    }

    fun encodeValue(key: String, value: Any) {
        // Picks the MMKV encode overload by runtime type; any other type, such as a Set, throws
        // before a change is published.
        when (value) {
            is Boolean -> getMmkv().encode(key, value)
            is ByteArray -> getMmkv().encode(key, value)
            is Double -> getMmkv().encode(key, value)
            is Float -> getMmkv().encode(key, value)
            is Int -> getMmkv().encode(key, value)
            is Long -> getMmkv().encode(key, value)
            is String -> getMmkv().encode(key, value)
            else -> throw Exception("mmkvStore.encode() value BaseType not supported")
        }
        // The change is published only after the write, so a collector that reads the key on this
        // signal sees the new value.
        changes.value = Change.KeyChanged(key)
    }

    fun encodeParcelable(key: String, value: Parcelable?) {
        getMmkv().encode(key, value)
        changes.value = Change.KeyChanged(key)
    }

    fun encodeStringSet(key: String, value: Set<String>?) {
        getMmkv().encode(key, value)
        changes.value = Change.KeyChanged(key)
    }

    sealed class Change {
        class KeyChanged(private val key: String) : Change() {
            fun getKey(): String = key
        }
    }
}
