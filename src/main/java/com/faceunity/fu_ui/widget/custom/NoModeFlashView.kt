package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The full-screen light of camera_layout (no_mode_flash) for a camera without a flash mode of its
 * own; it is shown and hidden through its visibility.
 */
class NoModeFlashView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
