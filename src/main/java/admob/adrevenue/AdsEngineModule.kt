/*
 * A page manager that maps integer slots to ad components: registerModules fills slots 0 to 3, and
 * slot 4 returns one app-open engine shared through the companion. Create instances through
 * ModuleBuilder.createModule so the slots are filled before use.
 */
package admob.adrevenue

import adsengine.IAdsEngine
import adsengine.IAppOpenAdsEngine
import app.ads.banner.AdSizeRegistry
import appopen.AppOpenAdsEngine
import app.ui.format.FormatRegistry
import initializer.AdsInitializer
import layout.LayoutRegistry
import app.pager.BasePageManager
import app.pager.PageManager
import theme.ThemeRegistry
import android.content.Context
import com.google.android.gms.ads.AdActivity

class AdsEngineModule : BasePageManager() {

    companion object {

        /**
         * Built once, when the class is initialized, and shared by every module instance.
         */
        private val engine = AppOpenAdsEngine.newBuilder().build() as IAppOpenAdsEngine

        fun newBuilder(): ModuleBuilder {
            return ModuleBuilder()
        }

    }

    override fun attach(context: Context) {
        AdsInitializer.setup(context)
    }

    /**
     * Every type other than 4 falls through to the base class lookup.
     */
    override fun getPage(type: Int): IAdsEngine {
        // type 4 is served by the app-open engine
        return if (4 == type) engine else super.getPage(type)
    }

    override fun getPageList(): List<Class<*>> {
        return listOf(AdActivity::class.java)
    }

    override fun getPageCount(): Int {
        return 4628
    }

    /**
     * Writes into the base class's pages storage. An instance constructed directly has these slots
     * empty until this method is called.
     */
    fun registerModules() {
        pages.put(0, AdSizeRegistry.INSTANCE.getFactory().create())
        pages.put(1, LayoutRegistry.newBuilder().build())
        pages.put(2, FormatRegistry.factory.createBuilder().build())
        pages.put(3, ThemeRegistry.newBuilder().build())
    }


    class ModuleBuilder {

        /**
         * Returns a module with registerModules already run.
         */
        fun createModule(): PageManager {
            return AdsEngineModule().apply {
                registerModules()
            }
        }

    }


}
