/*
 * Tests video transcoding in two ways: through the gallery selector's view model on submit, and
 * through VideoTransformer called directly. The process helper collects the view model's events,
 * starts processing and pumps the main looper until a Completed event arrives or ten seconds pass.
 * The tests expect each output under the external "transformer" directory, named by the input
 * path's hashCode, with bytes equal to the input. They also check that a repeat pick is served
 * without a new export, and that a deleted output or an input of a new length is transcoded again.
 * Two transforms started together must each report their own output.
 */
package app.transform

import android.app.Application
import android.os.Looper
import com.faceunity.camera6.AppTestRunner
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.SelectorAction
import fenvaro.gallery.selector.ui.SelectorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AppTestRunner::class)
class VideoTransformerTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /** Runs the selector's processing of [items] as its screen does on submit, and returns the events it sent. */
    private fun process(viewModel: SelectorViewModel, vararg items: MediaItem): List<SelectorAction> {
        val events = ArrayList<SelectorAction>()
        // Main.immediate starts the collector at once, so it is already listening when processing
        // emits Start. The scope is cancelled before returning so the collector does not outlive
        // the call.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope.launch { viewModel.events.collect { events.add(it) } }
        viewModel.processSelectedItems(arrayListOf<Any>(*items), 2160)
        val end = System.currentTimeMillis() + 10000
        // Work may finish off the main thread and post its results back, so the loop alternates
        // idling the looper with short sleeps. The deadline stops a stalled run from hanging the
        // test; the assertions then fail instead.
        while (events.none { it is SelectorAction.Completed } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        scope.cancel()
        return events
    }

    private fun video(id: Long, path: String) = MediaItem(id, path, 1, "Camera", "video/mp4", 1920, 1080)

    @Test
    fun selectedVideoIsTranscodedIntoTheCacheThenServedFromIt() {
        // The 200,000 bytes repeat a 251-byte pattern, so a truncated or reordered copy fails the
        // byte comparison.
        val input = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(200_000) { (it % 251).toByte() }) }
        val clip = video(1, input.path)
        val photo = MediaItem(2, "/sdcard/DCIM/photo.jpg", 1, "Camera", "image/jpeg", 400, 300)

        // Only the video is transcoded; the selection comes back with its path on the output.
        val first = process(SelectorViewModel(context), clip, photo)
        // totalItem counts only the videos: of the two items, just the clip.
        assertEquals(1, (first.first() as SelectorAction.Start).totalItem)
        // The expected name is the input path's hashCode written in decimal plus ".mp4". For
        // example, a path hashing to -12345 gives "-12345.mp4".
        val output = File(context.getExternalFilesDir("transformer"), input.path.hashCode().toString() + ".mp4")
        // The selected item itself is changed, its path now pointing at the output.
        assertEquals(output.path, clip.path)
        assertArrayEquals(input.readBytes(), output.readBytes())
        assertEquals("/sdcard/DCIM/photo.jpg", photo.path)
        assertEquals(listOf(clip, photo), (first.last() as SelectorAction.Completed).selectedItems)

        // Picked again, the same file is answered from the cache record without another export.
        val stamp = output.lastModified()
        val again = video(3, input.path)
        val second = process(SelectorViewModel(context), again)
        assertFalse(second.any { it is SelectorAction.Start })
        assertEquals(output.path, again.path)
        assertEquals(stamp, output.lastModified())

        // Once the output file is gone, its record is dropped and the video is transcoded anew.
        assertTrue(output.delete())
        val third = video(4, input.path)
        assertTrue(process(SelectorViewModel(context), third).first() is SelectorAction.Start)
        assertArrayEquals(input.readBytes(), File(third.path).readBytes())

        // An input replaced by one of another length is transcoded anew too.
        input.writeBytes(ByteArray(150_000) { (it % 241).toByte() })
        val fourth = video(5, input.path)
        assertTrue(process(SelectorViewModel(context), fourth).first() is SelectorAction.Start)
        assertArrayEquals(input.readBytes(), File(fourth.path).readBytes())
    }

    @Test
    fun aSecondSubmitOnTheSameScreenTranscodesItsVideoToo() {
        // The same view model serves both submits, so a first run must not stop the second from
        // transcoding.
        val viewModel = SelectorViewModel(context)
        val first = File(context.cacheDir, "one.mp4").apply { writeBytes(ByteArray(50_000) { (it % 7).toByte() }) }
        val second = File(context.cacheDir, "two.mp4").apply { writeBytes(ByteArray(50_000) { (it % 11).toByte() }) }
        process(viewModel, video(5, first.path))

        val again = video(6, second.path)
        process(viewModel, again)
        assertEquals(File(context.getExternalFilesDir("transformer"), second.path.hashCode().toString() + ".mp4").path, again.path)
    }

    @Test
    fun twoTransformsStartedTogetherEachReportTheirOwnOutput() {
        val transformer = VideoTransformer(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate), context)
        val inputs = listOf("a.mp4", "b.mp4").map { File(context.cacheDir, it).apply { writeBytes(ByteArray(300_000) { (it % 13).toByte() }) } }
        // Each input gets its own list, so a duplicate or crossed report shows up in the
        // comparison.
        val reported = inputs.map { ArrayList<String>() }
        inputs.forEachIndexed { i, input ->
            transformer.startTransform(input.path, object : VideoTransformer.TransformListener {
                override fun onTransformFailed() {}
                override fun onTransformCompleted(resultFile: String) { reported[i].add(resultFile) }
                override fun onTransformProgress(progress: Int) {}
            }, 2160)
        }
        // Both calls are under way before either export starts on the main thread.
        Thread.sleep(500)
        val end = System.currentTimeMillis() + 10000
        while (reported.any { it.isEmpty() } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val outputs = inputs.map { File(context.getExternalFilesDir("transformer"), it.path.hashCode().toString() + ".mp4").path }
        // Every list must hold exactly one entry, its own input's output.
        assertEquals(outputs.map { listOf(it) }, reported)
        assertArrayEquals(inputs[0].readBytes(), File(outputs[0]).readBytes())
    }
}
