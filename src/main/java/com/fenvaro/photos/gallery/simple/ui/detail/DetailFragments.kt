package com.fenvaro.photos.gallery.simple.ui.detail

import fenvaro.gallery.ui.base.detail.BaseDetailFragment

/** The page of the other gallery version's detail screens: the program's detail pager page. */
typealias DetailFragment = BaseDetailFragment

/** The page of the other gallery version's simple detail screens: the program's detail pager page. */
typealias SimpleDetailFragment = BaseDetailFragment
