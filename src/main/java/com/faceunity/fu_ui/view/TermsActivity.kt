/*
 * Shows the terms text in a WebView inside a full-screen, immersive window. onCreate sets the
 * content view first, then the window flags, and then moves the toolbar down by the status-bar
 * height so it is not drawn under that bar. The back image is the only click target and closes the
 * activity.
 */
package com.faceunity.fu_ui.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.checksum.LayoutIds
import app.checksum.ViewIds
import app.display.ScreenUtils

/**
 * An activity that displays the Terms and Conditions.
 *
 * It loads and displays the terms and conditions content from a local asset file.
 */
class TermsActivity : AppCompatActivity(), View.OnClickListener {


    private lateinit var toolbar: Toolbar
    private lateinit var backImg: AppCompatImageView
    private lateinit var webView: WebView

    /**
     * Lays content out behind the status and navigation bars and hides both in immersive mode. On
     * Android P and later, it also lets content extend into short-edge display cutouts.
     */
    private fun setupTransparentBars() {
        val flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        window.decorView.systemUiVisibility = flags
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.BLACK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityTerms)
        setupTransparentBars()
        toolbar = findViewById(ViewIds.toolbarId)
        // Retrieve LayoutParams and add top margin
        val params = toolbar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = ScreenUtils.getStatusBarHeight(this)

        toolbar.layoutParams = params
        backImg = findViewById(ViewIds.backButtonId)

        // Get WebView from layout
        webView = findViewById(ViewIds.webViewId)
        // Sets UTF-8 as the default encoding, which applies to the plain-text asset because it
        // declares no encoding of its own.
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.loadUrl("file:///android_asset/terms_conditions.txt")
        // Register click listener for back button
        backImg.setOnClickListener(this)
    }

    /**
     * v is nullable, so a null view matches no branch and nothing happens.
     */
    override fun onClick(v: View?) {
        // Handle clicks
        when (v?.id) {
            ViewIds.backButtonId -> finish()
        }
    }
}
