/*
 * Keeps the local sticker catalog and its localized strings in step with a remote config, running
 * as a WorkManager job that needs a network. doWork fetches version numbers from the CDN service,
 * falling back to the OSS service on any exception. It compares them with versions cached in MMKV
 * and downloads the strings or the config only when its version differs. Strings are diffed by
 * characterUuid in syncStringItems, and categories by name and stickers by id plus bundle in
 * syncStickers. Each diff's callbacks fill add, update and delete lists that are written to the
 * repositories afterwards, and a cached version is written only after its sync returns.
 */
package com.faceunity.fu_ui.data.remote

import matching.ItemComparator
import diff.ItemCallback
import diff.ListDiff
import scheduling.scheduleTasks
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerStringMapper
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.camera.settings.MmkvPreferences
import app.camera.settings.StickerRepository
import app.data.dao.StickerRecordDao
import app.json.model.LocalizedString
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonGroup
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonStringBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first

/**
 * The two FuRemoteDataService instances serve the same calls: cndDataService is tried first in
 * every fetch, and ossDataService is used whenever that throws. repository holds categories and
 * stickers, and stringsRepository holds the localized strings.
 */
class ConfigFileAnalysisWork (
    appContext: Context,
    params: WorkerParameters,
    private val repository: StickerRepository,
    private val stringsRepository: StickerRecordDao,
    private val ossDataService: FuRemoteDataService,
    private val cndDataService: FuRemoteDataService,
) : CoroutineWorker(appContext, params) {
    /**
     * Any exception thrown inside, including one from both services failing, ends in the catch
     * below and becomes a retry or a failure; follow-up tasks are scheduled only on the two
     * success paths.
     */
    override suspend fun doWork(): Result {
        try {

            // 加载远程版本号（CDN 失败时改用 OSS）
            val remoteConfigVersion =
                try {
                    cndDataService.getVersion()
                } catch (_: Exception) {
                    // If the OSS call also throws, the exception reaches the outer catch and the
                    // run is retried.
                    ossDataService.getVersion()
                }
            val remoteStringsVersion =try {
                cndDataService.getStringsVersion()
            } catch (_: Exception) {
                ossDataService.getStringsVersion()
            }

            // 加载上一次缓存的版本号（默认-1），远程版本号无法解析时按 0 处理
            val localConfigVersion = MmkvPreferences.getInt("key_sticker_config_version", -1)
            // A version that is not an integer, such as "1.2", becomes 0, and because the checks
            // below treat a cached 0 like no cache, such a config is downloaded again on every
            // run.
            val currentConfigVersion = try {
                remoteConfigVersion.toInt()
            } catch (_: Exception) {
                0
            }
            val localLanguageVersion = MmkvPreferences.getInt("key_sticker_strings_version", -1)
            val currentStringsVersion = try {
                remoteStringsVersion.toInt()
            } catch (_: Exception) {
                0
            }
            // 比较版本号
            if (localLanguageVersion <= 0 || localLanguageVersion != currentStringsVersion) {
                val stickerStrings = loadStickerString()
                val strings = stringsRepository.getAll()
                val items = stickerStrings.map { StickerStringMapper.toLocalizedString(it) }
                // 获取或更新数据
                if (strings.isEmpty()) {
                    stringsRepository.save(items)
                } else {
                    syncStringItems(strings, items)
                }
                // This is saved before the config step, so if that step throws and the work
                // retries, strings whose version now matches are not fetched again.
                MmkvPreferences.putInt("key_sticker_strings_version", currentStringsVersion)
            }

            // 比较版本号
            if (localConfigVersion > 0 && localConfigVersion == currentConfigVersion) {
                // 同步结束后安排后续任务
                scheduleTasks(WorkManager.getInstance(applicationContext))
                return Result.success()
            }

            // 获取或更新数据
            val stickerConfig = loadStickerConfig()
            syncStickers(stickerConfig)
            // 更新本地缓存的版本号
            MmkvPreferences.putInt("key_sticker_config_version", currentConfigVersion)
            // 同步结束后安排后续任务
            scheduleTasks(WorkManager.getInstance(applicationContext))
            return Result.success()
        } catch (e: Exception) {
            Log.e("ConfigFileAnalysisWork", "dbTest  Exception  e = ${e.localizedMessage}")
            // runAttemptCount is 0 on the first run, so a failing job retries after attempts 0, 1
            // and 2 and returns failure on its fourth run.
            return if (runAttemptCount < 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    /**
     * If the OSS fallback throws too, the exception goes to the caller, which is doWork's outer
     * catch.
     */
    suspend fun loadStickerString() : List<JsonStringBean>{
        val stickerStrings = try {
            cndDataService.loadStickerString()
        } catch (_: Exception) {
            ossDataService.loadStickerString()
        }
        return stickerStrings
    }

    suspend fun loadStickerConfig() : JsonGroup{
        val stickerConfig = try {
            cndDataService.loadStickerConfig()
        } catch (_: Exception) {
            ossDataService.loadStickerConfig()
        }
        return stickerConfig
    }

    /**
     * Runs two diffs in turn, categories and then stickers, collecting changes into lists during
     * the callbacks, and writes them to the repository only after both diffs have dispatched.
     */
    suspend fun syncStickers(stickerJsonGroup: JsonGroup) {
        val updatedCategories = ArrayList<StickerCategory>()
        val deletedCategories = ArrayList<StickerCategory>()
        val addedCategories = ArrayList<StickerCategory>()

        // Categories are keyed by name, so with duplicate names the later one in order wins in the
        // map, while the diff still sees both.
        val remoteCategories = stickerJsonGroup.stickerCategories.sortedWith(compareBy { it.order })
        val remoteCategoryMap = remoteCategories.associateBy { it.name }

        // 获取本地分类（从数据库获取）
        val localCategories: List<StickerCategory> = repository.loadCategories()

        // No local categories means a first sync, and then inserted categories and stickers get no
        // selected or new mark.
        val isEmpty = localCategories.isEmpty()
        ListDiff(
            localCategories,
            remoteCategories,
            object : ItemComparator {
                override fun isSameItem(
                    oldItem: Any,
                    newItem: Any
                ): Boolean {
                    return (oldItem as StickerCategory).name == (newItem as StickerCategory).name
                }
            }
        ).calculate().dispatchTo(object : ItemCallback {
            override fun onRemoved(item: Any) {
                deletedCategories.add(item as StickerCategory)
            }

            override fun onInserted(item: Any) {
                val cate = (item as StickerCategory)
                if (!isEmpty) {
                    cate.selected = true
                }
                addedCategories.add(cate)
            }

            override fun onMatched(item: Any) {
                // The saved category is the remote one, so its fields replace the local ones, and
                // the lookup by name works whichever side's item the callback passes.
                val category = remoteCategoryMap[(item as StickerCategory).name]
                category?.let { updatedCategories.add(it) }
            }
        })

        val remoteStickerMap: Map<Int, StickerBean> = stickerJsonGroup.stickers.associateBy { it.stickerId }

        val localStickers = repository.loadStickers()

        val addedStickers = ArrayList<StickerBean>()
        val updatedStickers = ArrayList<StickerBean>()
        val deletedStickers = ArrayList<StickerBean>()
        // This map is built after the category diff has dispatched, so it holds the very objects
        // in updatedCategories, and setting selected on one changes what updateCategories saves.
        // New categories are not in it because they were already marked on insert.
        val cateMap = updatedCategories.associateBy { it.name }
        ListDiff(
            localStickers,
            stickerJsonGroup.stickers,
            object : ItemComparator {
                override fun isSameItem(oldItem: Any, newItem: Any): Boolean {
                    return (oldItem as StickerBean).isSameSticker(newItem as StickerBean)
                }
            }
        ).calculate().dispatchTo(object : ItemCallback {
            override fun onRemoved(item: Any) {
                deletedStickers.add(item as StickerBean)
            }

            override fun onInserted(item: Any) {
                val sticker = (item as StickerBean)
                if (!isEmpty) {
                    sticker.isNewOrUpdate = true
                    // This flags the sticker's already-existing category; for example, a new
                    // sticker in an existing category "A" makes "A" saved as selected.
                    cateMap[sticker.categoryName]?.apply {
                        selected = true
                    }
                }
                addedStickers.add(sticker)
            }

            override fun onMatched(item: Any) {
                val sticker = item as StickerBean
                // Stickers are keyed by id, and a later duplicate id wins. The remote sticker
                // takes the local download status and use count so they carry over into the saved record.
                val targetSticker = remoteStickerMap[sticker.stickerId]
                if (targetSticker != null) {
                    targetSticker.downloadStatus = sticker.downloadStatus
                    targetSticker.userCount = sticker.userCount
                    // This clears the mark on the local instance, not on the targetSticker that is
                    // saved.
                    sticker.isNewOrUpdate = false
                    updatedStickers.add(targetSticker)
                }
            }
        })

        // 先处理分类的变化
        repository.deleteCategories(deletedCategories)
        // Only inserted categories carry the selected mark from onInserted, while updated ones may
        // gain it through cateMap during the sticker diff.
        repository.insertCategories(addedCategories)
        repository.updateCategories(updatedCategories)

        // 再处理贴纸的变化
        repository.deleteStickers(deletedStickers)
        repository.upsertStickers(addedStickers)
        // updatedStickers hold remote objects that already carry the local download status and use
        // count copied in onMatched.
        repository.updateStickersDownloadState(updatedStickers, true)
    }

    /**
     * Diffs the stored strings against the remote list by characterUuid: removed entries are
     * deleted, new ones inserted, and matched ones rewritten with remote text.
     */
    suspend fun syncStringItems(local: List<LocalizedString>, remote: List<LocalizedString>) {
        val addedItems = java.util.ArrayList<LocalizedString>()
        val updatedItems = ArrayList<LocalizedString>()
        val deletedItems = ArrayList<LocalizedString>()
        val remoteItemMap: Map<String, LocalizedString> = remote.associateBy { it.characterUuid }
        val localItemMap: Map<String, LocalizedString> = local.associateBy { it.characterUuid }

        ListDiff(
            local,
            remote,
            object : ItemComparator {
                override fun isSameItem(oldItem: Any, newItem: Any): Boolean {
                    return (oldItem as LocalizedString).characterUuid == (newItem as LocalizedString).characterUuid
                }
            }
        ).calculate().dispatchTo(object: ItemCallback{
            override fun onRemoved(item: Any) {
                // The removed item's uuid is looked up in the local map, so with duplicate uuids
                // the last local entry holding it is the one deleted.
                val deletedItem = localItemMap[(item as LocalizedString).characterUuid]
                deletedItem?.let {
                    deletedItems.add(it)
                }
            }

            override fun onInserted(item: Any) {
                addedItems.add(item as LocalizedString)
            }

            override fun onMatched(item: Any) {
                val current = item as LocalizedString
                remoteItemMap[current.characterUuid]?.let {
                    // This keeps the local row's id and uuid and takes every language column from
                    // the remote entry.
                    val newItem = current.copy(
                        chineseSimplified = it.chineseSimplified,
                        chineseHongKong = it.chineseHongKong,
                        chineseTraditional = it.chineseTraditional,
                        arabic = it.arabic,
                        bengali = it.bengali,
                        german = it.german,
                        spanish = it.spanish,
                        french = it.french,
                        hindi = it.hindi,
                        indonesian = it.indonesian,
                        italian = it.italian,
                        japanese = it.japanese,
                        korean = it.korean,
                        malay = it.malay,
                        portuguese = it.portuguese,
                        russian = it.russian,
                        thai = it.thai,
                        turkish = it.turkish,
                        english = it.english,
                        filipino = it.filipino,
                        urdu = it.urdu,
                        vietnamese = it.vietnamese
                    )
                    updatedItems.add(newItem)
                }
            }

        })
        // Added and updated rows both go through insertItems, and the updated ones carry the local
        // id from the copy above.
        stringsRepository.save(addedItems)
        stringsRepository.save(updatedItems)
        stringsRepository.delete(deletedItems)
    }

    companion object {
        /** Syncs the sticker config once a network is there; a sync still waiting is kept. */
        @JvmStatic
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequestBuilder<ConfigFileAnalysisWork>().setConstraints(constraints).build()
            WorkManager.getInstance(context).enqueueUniqueWork("configFileAnalysis", ExistingWorkPolicy.KEEP, request)
        }
    }
}

/** The same sticker of the config: the same id with the same bundle (a changed bundle is a new sticker). */
private fun StickerBean.isSameSticker(other: StickerBean): Boolean = stickerId == other.stickerId && bundleName == other.bundleName

// The sticker strings table as the sync reads and writes it.
private suspend fun StickerRecordDao.getAll() = observeAll().first()
private suspend fun StickerRecordDao.save(items: List<LocalizedString>) = insertItems(items)
private suspend fun StickerRecordDao.delete(items: List<LocalizedString>) = deleteItems(items)

// LocalizedString is Java, so its copy takes every column in order: this one keeps the id and uuid.
private fun LocalizedString.copy(
    chineseSimplified: String, chineseHongKong: String, chineseTraditional: String, arabic: String,
    bengali: String, german: String, spanish: String, french: String, hindi: String, indonesian: String,
    italian: String, japanese: String, korean: String, malay: String, portuguese: String, russian: String,
    thai: String, turkish: String, english: String, filipino: String, urdu: String, vietnamese: String,
) = LocalizedString(id, characterUuid, chineseSimplified, chineseTraditional, chineseHongKong, arabic, bengali,
    german, spanish, french, hindi, indonesian, italian, japanese, korean, malay, portuguese, russian, thai,
    turkish, english, filipino, urdu, vietnamese)
