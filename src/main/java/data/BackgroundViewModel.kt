package data

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** Gives the background code the application context it opens the database with. */
class BackgroundViewModel(application: Application) : AndroidViewModel(application) {
    fun getAppContext(): Context = getApplication<Application>().applicationContext
}
