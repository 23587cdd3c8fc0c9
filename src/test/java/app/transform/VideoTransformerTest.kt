package app.transform

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.faceunity.camera6.AppTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AppTestRunner::class)
class VideoTransformerTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private class Result : VideoTransformer.TransformListener {
        var path: String? = null
        var failed = false
        override fun onTransformFailed() { failed = true }
        override fun onTransformCompleted(resultFile: String) { path = resultFile }
        override fun onTransformProgress(progress: Int) {}
    }

    private fun await(result: Result) {
        val end = System.currentTimeMillis() + 10000
        while (result.path == null && !result.failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun transcodesIntoTheCacheAndReusesTheCachedFile() {
        val input = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(200_000) { (it % 251).toByte() }) }
        val transformer = VideoTransformer(CoroutineScope(SupervisorJob() + Dispatchers.Main), context)

        val first = Result()
        transformer.startTransform(input.path, first, 2_000_000)
        await(first)
        val output = File(first.path!!)
        assertEquals(File(context.getExternalFilesDir("transformer"), input.path.hashCode().toString() + ".mp4"), output)
        assertArrayEquals(input.readBytes(), output.readBytes())
        assertEquals(output.path, runBlocking(Dispatchers.IO) { transformer.findCachedFile(input.path) })

        // A second request is answered from the cache record without another export.
        val stamp = output.lastModified()
        val second = Result()
        transformer.startTransform(input.path, second, 2_000_000)
        await(second)
        assertEquals(output.path, second.path)
        assertEquals(stamp, output.lastModified())

        // Once the output file is gone, its record is dropped.
        assertTrue(output.delete())
        assertNull(runBlocking(Dispatchers.IO) { transformer.findCachedFile(input.path) })
    }
}
