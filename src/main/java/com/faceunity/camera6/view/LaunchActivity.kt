/*
 * Launch screen that names Camera6MainActivity as the activity to open next, and when asked to
 * show privacy terms, opens PrivacyActivity with a fixed policy page.
 */
package com.faceunity.camera6.view

import android.os.Bundle
import launch.LaunchBaseActivity
import net.fenvaro.android.xmlparser.PrivacyActivity

class LaunchActivity : LaunchBaseActivity() {
    override fun getMainActivityClass() = Camera6MainActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun showPrivacy() {
        PrivacyActivity.startPrivacy(
            this, "https://privacy.example/"
        )
    }

}
