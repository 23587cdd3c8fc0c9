package app.camera;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. The locale stored by AppConfiguration is set through
 * AppCompatDelegate.setApplicationLocales, which AppCompatActivity applies to each activity's
 * configuration.
 */
public abstract class BaseLocaleActivity extends AppCompatActivity {
}
