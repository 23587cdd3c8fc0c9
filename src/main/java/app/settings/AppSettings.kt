/*
 * Keeps app-wide display and state preferences in the default SharedPreferences and exposes some
 * of them as StateFlows. A single instance is built through the synchronized companion
 * getInstance; construction tries to open an encrypted preferences file and falls back to the
 * default file if that throws. The flows start from fixed initial values, and a coroutine launched
 * on the IO dispatcher from init then replaces them with the stored values, so collectors may see
 * the initial value first. Getters read the store directly and setters write it with apply(),
 * except saveSpanCount, which updates both its flow and the store inside a coroutine.
 */
package app.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 支持安全加密的SharedPrefs
 */
@SuppressLint("ApplySharedPref")
class AppSettings private constructor(context: Context) {
  /**
   * 加密的sharedpreference名字
   */
  private val prefsFileName = "app_shared_prefs"

  /**
   * 加密模式
   */
  private val securePrefs: SharedPreferences = try {
    // Any exception from creating the key or the encrypted file lands in the catch, so securePrefs
    // then becomes the same default store as defaultPrefs.
    val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    EncryptedSharedPreferences.create(
      prefsFileName,
      masterKey,
      context,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
  } catch (ex: Exception) {
    // 加密方式有问题,换成普通模式
    PreferenceManager.getDefaultSharedPreferences(context)
  }

  /**
   * 普通模式
   */
  private val defaultPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

  /**
   * -1 holds only until init's coroutine replaces it with the stored value, which also defaults to
   * -1.
   */
  private val timelineTypeSource = MutableStateFlow(-1)
  val timelineTypeFlow: StateFlow<Int> = timelineTypeSource

  private val spanCountSource = MutableStateFlow(0)
  val spanCountFlow: StateFlow<Int> = spanCountSource

  /**
   * The initial values 3 and 2 match the defaults read in init, so a store without these keys
   * leaves the pair at (3, 2).
   */
  private val albumSortModeFlow = MutableStateFlow(3)
  private val albumSortOrderFlow = MutableStateFlow(2)
  /**
   * Both sources are StateFlows that hold a value from the start, so each collector gets a pair at
   * once and a new pair whenever either side changes; for example, mode 3 followed by order 1
   * yields (3, 1).
   */
  val albumSortFlow: Flow<Pair<Int, Int>> = combine(albumSortModeFlow, albumSortOrderFlow) { mode, order ->
    mode to order
  }

  private val screenFlipSource = MutableStateFlow(-1)
  val screenFlipFlow: StateFlow<Int> = screenFlipSource

  /**
   * The reads run asynchronously, so right after construction the flows may still hold their
   * initial values. StateFlow skips an emit equal to its current value, so a stored value that
   * matches the default causes no extra emission.
   */
  init {
    CoroutineScope(Dispatchers.IO).launch {
      // Each value is read with the same default as its flow's initial value.
      timelineTypeSource.emit(defaultPrefs.getInt(KEY_TIME_LINE_TYPE, -1))
      spanCountSource.emit(defaultPrefs.getInt(KEY_PHOTOS_SPAN_COUNT, 0))
      albumSortModeFlow.emit(defaultPrefs.getInt(KEY_ALBUM_SORT_MODE, 3))
      albumSortOrderFlow.emit(defaultPrefs.getInt(KEY_ALBUM_SORT_ORDER, 2))
      screenFlipSource.emit(defaultPrefs.getInt(KEY_SCREEN_FLIP, -1))
    }
  }

  /**
   * 保存地理位置解析结果
   */
  fun saveGeoProcessSuccess() {
    // Only true is ever written here, and nothing in this class clears the flag.
    defaultPrefs.edit().putBoolean(KEY_GEO_PROCESS_SUCCESS, true).apply()
  }

  /**
   * 保存当前语言
   */
  fun saveCurrentLanguage() {
    // Records the language code of the default locale, such as "en", for isLanguageChanged to
    // compare against later.
    defaultPrefs.edit().putString(KEY_PREFS_CURRENT_LANGUAGE, Locale.getDefault().language)
      .apply()
  }

  /**
   * 获取当前语言
   * @return 语言
   */
  fun getCurrentLanguage(): String? {
    return defaultPrefs.getString(KEY_PREFS_CURRENT_LANGUAGE, null)
  }

  /**
   * 语言是否改变
   */
  fun isLanguageChanged(): Boolean {
    // If nothing has been saved, the stored value is null, so this returns true until
    // saveCurrentLanguage runs; a saved "en" with a current locale of "zh" also gives true.
    return getCurrentLanguage() != Locale.getDefault().language
  }

  /**
   * 设置权限是否被拒绝
   */
  fun setPermissionDenied(permissionDenied: Boolean) {
    defaultPrefs.edit().putBoolean(KEY_PERMISSION_DENIED, permissionDenied).apply()
  }

  /**
   * 获取权限是否被拒绝
   */
  fun isPermissionDenied(): Boolean {
    return defaultPrefs.getBoolean(KEY_PERMISSION_DENIED, false)
  }

  /**
   * 设置每行显示的图片数
   * @param spanCount 每行显示的图片数
   */
  fun saveSpanCount(spanCount: Int) {
    // The emit and the store write run later on an IO thread, so a getSpanCount call made right
    // after this may still return the old count.
    CoroutineScope(Dispatchers.IO).launch {
      // Because the emit comes before the write, flow collectors may see the new count before the
      // store holds it.
      spanCountSource.emit(spanCount)
      defaultPrefs.edit().putInt(KEY_PHOTOS_SPAN_COUNT, spanCount).apply()
    }
  }

  /**
   * 获取每行显示的图片数
   * @param defValue 默认每行显示的图片数
   * @return 每行显示的图片数
   */
  fun getSpanCount(defValue: Int = 0): Int {
    // Reads the store rather than spanCountFlow, and the default is chosen by the caller instead
    // of being the flow's 0.
    return defaultPrefs.getInt(KEY_PHOTOS_SPAN_COUNT, defValue)
  }

  /**
   * 设置图片查看器旋转方向
   * @param flip 图片查看器翻转方向
   */
  fun setDetailScreenFlip(flip: Int) {
    // Writes a key separate from KEY_SCREEN_FLIP, so this value never reaches screenFlipFlow or
    // getScreenFlip.
    defaultPrefs.edit().putInt(KEY_DETAIL_SCREEN_FLIP, flip).apply()
  }

  /**
   * 获取图片查看器旋转方向
   */
  fun getDetailScreenFlip(): Int {
    return defaultPrefs.getInt(KEY_DETAIL_SCREEN_FLIP, -1)
  }

  /**
   * 获取界面旋转方向
   */
  fun getScreenFlip(): Int = defaultPrefs.getInt(KEY_SCREEN_FLIP, -1)

  /**
   * 是否显示隐私提示
   * @param showPrivacyTips 是否显示隐私提示
   */
  fun setPrivacyTips(showPrivacyTips: Boolean) {
    defaultPrefs.edit().putBoolean(KEY_PRIVACY_TIPS, showPrivacyTips).apply()
  }

  /**
   * 获取隐私提示栏是否可见
   */
  fun isPrivacyTips(): Boolean = defaultPrefs.getBoolean(KEY_PRIVACY_TIPS, false)

  /**
   * 保存简洁界面的UI状态
   * @param uiState 简洁界面的UI状态
   */
  fun saveSimpleUi(uiState: Int) {
    defaultPrefs.edit().putInt(KEY_PREFS_SIMPLE_CURRENT_UI, uiState).apply()
  }

  /**
   * 获取简洁界面的UI状态
   * @return 简洁界面UI状态
   */
  fun getSimpleUi(): Int = defaultPrefs.getInt(KEY_PREFS_SIMPLE_CURRENT_UI, 0)

  /**
   * 设置视频是否默认静音播放
   * @param isVideoMuted 是否静音播放
   */
  fun setVideoMuted(isVideoMuted: Boolean) {
    defaultPrefs.edit().putBoolean(KEY_VIDEO_PLAY_MUTE, isVideoMuted).apply()
  }

  /**
   * 视频在播放的时候是否静音
   */
  fun isVideoMuted(): Boolean = defaultPrefs.getBoolean(KEY_VIDEO_PLAY_MUTE, true)

  /**
   * Reads the same key that seeds albumSortModeFlow at startup, but falls back to the caller's
   * default instead of 3.
   */
  fun getAlbumSortMode(defValue: Int): Int {
    return defaultPrefs.getInt(KEY_ALBUM_SORT_MODE, defValue)
  }

  fun getAlbumSortOrder(defValue: Int): Int {
    return defaultPrefs.getInt(KEY_ALBUM_SORT_ORDER, defValue)
  }

  /**
   * 获取时间轴类型
   * @param defType 默认类型
   * @return 时间轴类型
   */
  fun getTimelineType(defType: Int): Int {
    // Uses the same key that seeds timelineTypeFlow in init; the caller's default applies only
    // when the key is absent.
    return defaultPrefs.getInt(KEY_TIME_LINE_TYPE, defType)
  }

  /**
   * 获取应用切换主题
   * @return 应用切换主题
   */
  fun getTheme(): Int = defaultPrefs.getInt(KEY_THEME, -1)

  /**
   * 是否需要清除Glide缓存
   */
  fun isNeedClearGlideCache(): Boolean = defaultPrefs.getBoolean(KEY_NEED_CLEAR_GLIDE_CACHE, true)

  /**
   * 设置是否需要清除Glide缓存
   */
  fun setNeedClearGlideCache(needClearCache: Boolean) {
    // apply() updates the in-memory value at once and writes it to disk in the background.
    defaultPrefs.edit().putBoolean(KEY_NEED_CLEAR_GLIDE_CACHE, needClearCache).apply()
  }

  /**
   * 设置是否应用升级
   * @param appUpgrade 应用是否升级
   */
  fun setAppUpgrade(appUpgrade: Boolean) {
    defaultPrefs.edit().putBoolean(KEY_IS_APP_UPGRADE, appUpgrade).apply()
  }

  internal companion object {

    /**
     * These strings are the names stored on disk, so renaming one leaves any value saved under the
     * old name unread.
     */
    private const val KEY_TIME_LINE_TYPE = "key-time-line-type"
    private const val KEY_PHOTOS_SPAN_COUNT = "key_photos_span_count"
    private const val KEY_ALBUM_SORT_MODE = "key-album-sort-mode"
    private const val KEY_ALBUM_SORT_ORDER = "key-album-sort-order"
    private const val KEY_SCREEN_FLIP = "key_screen_flip"
    private const val KEY_GEO_PROCESS_SUCCESS = "key_geo_process_success"
    private const val KEY_PREFS_CURRENT_LANGUAGE = "key_prefs_current_language"
    private const val KEY_PERMISSION_DENIED = "key-permission-denied"
    private const val KEY_PRIVACY_TIPS = "key_privacy_tips"
    private const val KEY_PREFS_SIMPLE_CURRENT_UI = "key_prefs_simple_current_ui"
    private const val KEY_VIDEO_PLAY_MUTE = "key-video-play-mute"
    private const val KEY_DETAIL_SCREEN_FLIP = "key-detail-screen-flip"
    private const val KEY_THEME = "key_theme"
    private const val KEY_NEED_CLEAR_GLIDE_CACHE = "key-need-clear-glide-cache"
    private const val KEY_IS_APP_UPGRADE = "key_is_app_upgrade"

    /**
     * Holds the first instance for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private var instance: AppSettings? = null

    /**
     * AppSettings单例
     * @param context 上下文
     * @return AppSettings
     */
    @Synchronized
    fun getInstance(context: Context): AppSettings {
      // Only the first call's context is used; later calls return the same instance and ignore
      // their argument.
      if (instance == null) {
        instance = AppSettings(context)
      }
      return instance!!
    }
  }

}
