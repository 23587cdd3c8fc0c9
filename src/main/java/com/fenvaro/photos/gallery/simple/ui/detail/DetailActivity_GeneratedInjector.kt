package com.fenvaro.photos.gallery.simple.ui.detail

import fenvaro.gallery.ui.base.detail.BaseDetailActivity as ProgramDetailActivity

/**
 * Injects the other gallery version's detail screens (their ad controller); the activity
 * component implements it and their bases call it once.
 */
interface DetailActivity_GeneratedInjector {
    fun injectDetailActivity(activity: ProgramDetailActivity)
}
