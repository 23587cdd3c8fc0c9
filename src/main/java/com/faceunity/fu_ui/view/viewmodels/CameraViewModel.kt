package com.faceunity.fu_ui.view.viewmodels

import beauty.viewmodel.SystemBarViewModel

/**
 * The camera host's activity-wide view model: the one its camera fragment shares (system bars,
 * window size, the timestamp event).
 */
typealias CameraViewModel = SystemBarViewModel
