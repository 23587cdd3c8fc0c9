/*
 * Re-encodes a local video into an MP4 in an app files directory with the Media3 Transformer, and
 * keeps a cache so an unchanged input is not exported again. startTransform derives the output
 * file from the input path's hash and checks the repository entry on an IO coroutine. It then
 * either reports the cached file or builds a Transformer on the main thread with audio and video
 * effects. The class listens to its own Transformers: onCompleted saves a CacheEntry with both
 * file lengths and then reports on the main thread, while onError reports failure. Each export's
 * paths and listener are kept in exports by Composition, and the latest call's values stay in
 * fields as a fallback.
 */
package app.transform

import G0.L0_2

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.m_2
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer

import com.google.common.collect.ImmutableList

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.repository.CacheRepository

import app.model.CacheEntry

/**
 * The class registers itself as the listener of every Transformer it builds, so both callbacks
 * below see each export it starts.
 */
@SuppressLint("RestrictedApi")
@UnstableApi
class VideoTransformer(private val lifeCycleScope: CoroutineScope, private val appContext: Context) :
    Transformer.Listener {

    /**
     * The Transformer of the latest export; it is set in startTransform and cleared by
     * cancelExport and both callbacks, which also stops the progress polling loop.
     */
    private var composition: Transformer? = null

    /**
     * The latest call's output path; cancelExport deletes this file, and onCompleted falls back to
     * it when the composition has no entry in exports.
     */
    private var outputPath: String? = null

    private var listener: TransformListener? = null

    /**
     * Bound to the main looper, so progress polling runs on the main thread alongside the
     * Transformer it queries.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * One holder shared by all exports; each getProgress call writes the current percentage into
     * it.
     */
    private val session = ProgressHolder()

    /** Each running export's own input path, output path and listener, by the composition it was started with. */
    private val exports = HashMap<Composition, Triple<String?, String?, TransformListener?>>()


    /**
     * Built at construction and never reassigned in this class, so requireRepository does not see
     * null here.
     */
    private var repository: CacheRepository? =
        CacheRepository(appContext)

    /**
     * The entry for this composition is removed even on failure, so exports does not keep finished
     * exports.
     */
    override fun onError(
        composition: Composition, exportResult: ExportResult, exportException: ExportException
    ) {
        super.onError(composition, exportResult, exportException)
        // This export's own listener, not that of a transform started after it.
        val listener = exports.remove(composition)?.third ?: this.listener
        exportException.printStackTrace()
        this.composition = null
        listener?.onTransformFailed()
    }

    private var inputPath: String? = null

    /**
     * Removing the entry here means a second callback for the same composition would fall back to
     * the shared fields.
     */
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        super.onCompleted(composition, exportResult)
        // This export's own paths and listener, not those of a transform started after it.
        val (inputPath, outputPath, listener) = exports.remove(composition) ?: Triple(this.inputPath, this.outputPath, this.listener)
        this.composition = null
        lifeCycleScope.launch(Dispatchers.IO) {
            // The cache entry is saved only when both files exist as regular files, and it records
            // their current lengths, which freshEntry later compares against the input.
            if (inputPath != null && outputPath != null) {
                val inputFile = File(inputPath!!)
                val outputFile = File(outputPath!!)
                if (inputFile.exists()
                    && inputFile.isFile
                    && outputFile.exists()
                    && outputFile.isFile
                ) {
                    requireRepository().save(
                        CacheEntry(
                            inputPath!!, inputFile.length(), outputPath!!, outputFile.length()
                        )
                    )
                }
            }

            // Reporting is posted to the main thread after the save, so a listener that queries
            // the cache from its callback finds the new entry.
            lifeCycleScope.launch(Dispatchers.Main) {
                outputPath?.let {
                    listener?.onTransformCompleted(it)
                } ?: run {
                    listener?.onTransformFailed()
                }
            }
        }
    }

    /**
     * Only the latest export is cancelled, and its partial output file is deleted so it cannot be
     * mistaken for a finished result.
     */
    fun cancelExport() {
        composition?.cancel()
        composition = null

        outputPath?.let {
            val file = File(it)
            file.delete()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun buildAudioEffects(): ImmutableList<AudioProcessor> {
        val effectsBuilder = ImmutableList.Builder<AudioProcessor>()
        val sonicAudioProcessor = SonicAudioProcessor()
        sonicAudioProcessor.setOutputSampleRateHz(44100)
        effectsBuilder.add(sonicAudioProcessor)
        return effectsBuilder.build()
    }

    @UnstableApi
    private fun buildVideoEffects(bitRate: Int): ImmutableList<Effect> {
        val effectsBuilder = ImmutableList.Builder<Effect>()
        effectsBuilder.add(
            m_2.k(
                10000,
                bitRate
            )
        )
        effectsBuilder.add(
            L0_2.j(bitRate)
        )
        return effectsBuilder.build()

    }

    /**
     * The !! throws NullPointerException if repository were null.
     */
    private fun requireRepository(): CacheRepository {
        return repository!!
    }

    fun getHandler(): Handler {
        return handler
    }

    fun getSession(): ProgressHolder {
        return session
    }

    /**
     * Returns null when there is no entry, its output file is gone or its input length changed; a
     * stale entry is deleted first.
     */
    suspend fun findCachedFile(path: String): String? = freshEntry(path)?.outputPath

    /** The cache entry for path, or null when there is none or it was stale and is now deleted. */
    private suspend fun freshEntry(path: String): CacheEntry? {
        var entry: CacheEntry? = requireRepository().find(path)
        if (entry != null) {
            val file = File(entry.outputPath)
            // File.length returns 0 for a missing input, so a deleted input with a recorded length
            // of 1000 counts as stale, as does an input that grew from 1000 to 1200 bytes.
            if (!file.exists() || !file.isFile || File(path).length() != entry.inputLength) {
                requireRepository().delete(entry)
                entry = null
            }
        }
        return entry
    }

    fun startTransform(
        path: String, listener: TransformListener, bitRate: Int
    ) {
        // 优先从外置存储目录中获取，如果获取不到，则从内部存储目录中获取
        lifeCycleScope.launch(Dispatchers.IO) {
            val cacheDir =
                appContext.getExternalFilesDir("transformer") ?: appContext.filesDir
            // getExternalFilesDir returns null when external storage is unavailable, and filesDir
            // is the fallback.
            if (cacheDir == null) {
                // 无法获取缓存目录
                listener.onTransformFailed()
                return@launch
            }

            if (!cacheDir.exists() || !cacheDir.isDirectory) {
                // 缓存目录不存在，需要创建
                cacheDir.mkdirs()
            }
            // The same input path always maps to the same file name, for example "-1234567.mp4"
            // for a negative hash, so a repeat call finds the output recorded by the earlier
            // export.
            val outputFile = File(cacheDir, path.hashCode().toString() + ".mp4")

            // The listener and paths are shared instance state, so a later call replaces them; each
            // export's completion reports with the values of its own call, kept in exports.
            this@VideoTransformer.listener = listener
            this@VideoTransformer.inputPath = path
            this@VideoTransformer.outputPath = outputFile.path

            // An entry whose output file no longer exists, or whose input length changed, is
            // deleted, so a fresh export runs.
            val entry = freshEntry(path)

            if (entry == null) {
                // The Transformer is built and started on the main thread, and its callbacks come
                // back on the looper it was built on.
                lifeCycleScope.launch(Dispatchers.Main) {
                    val item = MediaItem.Builder()
                        .setUri(Uri.fromFile(File(path)))
                        .build()

                    val composition = EditedMediaItem.Builder(item)
                        .setEffects(
                            Effects(
                                buildAudioEffects(), buildVideoEffects(bitRate)
                            )
                        )
                    val sequence = EditedMediaItemSequence(composition.build())
                    val compositionBuilder = Composition.Builder(sequence)
                    compositionBuilder.setHdrMode(2)
                    this@VideoTransformer.composition =
                        Transformer.Builder(appContext).setVideoMimeType("video/avc")
                            .addListener(this@VideoTransformer)
                            .build()
                    val export = compositionBuilder.build()
                    // The entry is stored before start, so the callbacks can find this call's own
                    // values.
                    exports[export] = Triple(path, outputFile.path, listener)
                    this@VideoTransformer.composition?.start(export,
                        outputFile.path)


                    // Polling repeats every 500 ms while getProgress returns a non-zero state and
                    // a Transformer is still set. It reports to the shared listener, which is the
                    // latest caller's.
                    getHandler().post(object : Runnable {
                        override fun run() {
                            this@VideoTransformer.composition?.let { transformer ->
                                if (transformer.getProgress(getSession()) != 0) {
                                    this@VideoTransformer.listener?.onTransformProgress(getSession().progress)
                                    getHandler().postDelayed(this, 500)
                                }
                            }
                        }

                    })
                }

            } else {

                val inputFile = File(path)
                val inputLength = inputFile.length()
                val outputLength = outputFile.length()
                // The cached file is reported only when the entry matches this input path, its
                // length, the derived output path and the output's current length; if any check
                // fails, this branch makes no callback.
                if (TextUtils.equals(entry.inputPath, path)
                    && inputLength == entry.inputLength
                    && TextUtils.equals(entry.outputPath, outputFile.path)
                    && outputLength == entry.outputLength
                ) {
                    lifeCycleScope.launch(Dispatchers.Main) {
                        listener.onTransformCompleted(outputFile.path)
                    }
                }
            }
        }


    }

    /**
     * The caller's callbacks: progress comes from the ProgressHolder, and completion passes the
     * output file path.
     */
    interface TransformListener {
        fun onTransformFailed()
        fun onTransformCompleted(resultFile: String)
        fun onTransformProgress(progress: Int)
    }

    companion object
}
