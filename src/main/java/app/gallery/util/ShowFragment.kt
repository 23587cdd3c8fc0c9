package app.gallery.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Adds [fragment] over the screen in [containerId], on the back stack, so back returns to the page below. */
fun AppCompatActivity.showFragment(fragment: Fragment, containerId: Int, tag: String?) =
    FragmentUtilsKt.addFragment(this, fragment, containerId, tag, true, true)
