package app.pin

import app.encryption.ui.PinPadFragment

/** The note album's PIN screen: the app lock's PIN pad. */
object PinFragment {
    fun newInstance() = PinPadFragment()
}
