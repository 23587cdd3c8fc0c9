package library

import android.app.Application
import app.gallery2.MediaViewModel

/** The library screen's model: refresh syncs the app's media records with the MediaStore. */
class GalleryLibsViewModel(application: Application) : MediaViewModel(application) {

    fun refresh() = refreshMedia()
}
