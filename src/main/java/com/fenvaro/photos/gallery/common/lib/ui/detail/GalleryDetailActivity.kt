/*
 * Detail screen that supplies its base activity with a MediaDetailFragment and a day or night
 * style, and handles content returned through onActivityResult. On a fresh start it applies the
 * saved screen-flip setting and calls initDetail; when the activity is recreated from saved state,
 * both steps are skipped. An OK result that carries a data Uri is handed to GalleryViewModel,
 * which loads the media item inside a coroutine.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope

import app.gallery2.GalleryViewModel
import com.fenvaro.photos.gallery.simple.ui.detail.SimpleDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.SimpleDetailFragment

import kotlinx.coroutines.launch

import fenvaro.gallery.ui.base.detail.MediaDetailFragment
import hd.filter.camera.R

import viewer.DetailHost

import settings.AppSettingsHolder

class GalleryDetailActivity : SimpleDetailActivity(), DetailHost {

    private val viewModel: GalleryViewModel by viewModels()

    override fun createDetailFragment(extra: Bundle?): SimpleDetailFragment {
        return MediaDetailFragment().apply { arguments = extra }
    }

    override fun applyTheme(isNight: Boolean) {
        setTheme(if (isNight) R.style.DayNight_MediaDetail else R.style.LightNight_MediaDetail)
    }

    /**
     * Calls the base implementation directly, so any isNightMode override further down the
     * hierarchy does not change the result.
     */
    fun isBaseNightMode(): Boolean {
        return super.isNightMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            setScreenFlip(AppSettingsHolder.instance.get(this).preferences.getInt("key_screen_flip",AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))

            initDetail()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK || data == null) return
        val uri = data.data
        if (uri == null) return

        val model = viewModel
        // The load runs in viewModelScope, so it outlives activity recreation and is cancelled
        // only when the view model is cleared.
        model.viewModelScope.launch {
            model.loadMediaItemFromUri(uri)
        }
    }
}
