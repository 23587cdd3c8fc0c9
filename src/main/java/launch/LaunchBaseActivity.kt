package launch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import hd.filter.camera.R

/**
 * Launcher base: shows the launch screen with its privacy link for a short while, then opens
 * getMainActivityClass() and finishes, so back from the main screen leaves the app.
 */
abstract class LaunchBaseActivity : AppCompatActivity() {

    /**
     * Activity opened once the launch flow finishes.
     */
    abstract fun getMainActivityClass(): Class<out Activity>

    /**
     * Opens the privacy page; called from the launch screen's privacy link.
     */
    abstract fun showPrivacy()

    private lateinit var contentView: View

    private val openMain = Runnable {
        if (!isFinishing) {
            startActivity(Intent(this, getMainActivityClass()))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        contentView = findViewById<View>(R.id.launch_content)!!
        findViewById<View>(R.id.launch_privacy)!!.setOnClickListener { showPrivacy() }
    }

    override fun onResume() {
        super.onResume()
        // The wait starts again each time the screen comes back, e.g. from the privacy page.
        contentView.postDelayed(openMain, LAUNCH_DELAY_MS)
    }

    override fun onPause() {
        super.onPause()
        contentView.removeCallbacks(openMain)
    }

    companion object {
        const val LAUNCH_DELAY_MS = 1500L
    }
}
