package hd.filter.camera.gallery_plugin

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.startup.AppInitializer
import billing.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.commonui.startup.InAppBillingAndAdsInitializer
import mollage.MollageBuilder
import plugin.CollagePlugin
import java.io.File

/**
 * The "gallery_plugin" module's collage entry, which EditorPluginLauncher finds by name: opens the
 * photo editor in collage mode on the given files, on the layout at [collageShape].
 */
object PluginImageCollageImpl : CollagePlugin {
    override fun actionToCollage(context: Context, pathsArray: Array<String>, collageShape: Int) {
        val builder = MollageBuilder(context as Activity)
        builder.selectPictures = pathsArray.mapTo(ArrayList()) { Uri.fromFile(File(it)) }
        builder.mollageMode = "collage"
        builder.selectPosition = collageShape
        builder.removePromotion = (AppInitializer.getInstance(context)
            .initializeComponent(InAppBillingAndAdsInitializer::class.java) as InAppBillingAndAdsManager).isPro
        builder.build().start()
    }
}
