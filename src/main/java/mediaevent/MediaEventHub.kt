package mediaevent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The timeline's grouping (0 year, 1 month, 2 day), shared by the pages that show it: setting a
 * mode reaches every observer, and a new observer gets the current mode at once.
 */
class MediaEventHub private constructor() {
    private val groupMode = MutableLiveData<Int>()

    fun setGroupMode(mode: Int) {
        if (groupMode.value != mode) groupMode.value = mode
    }

    fun observe(observer: Observer<Int>) = groupMode.observeForever(observer)

    fun removeObserver(observer: Observer<Int>) = groupMode.removeObserver(observer)

    companion object {
        private val instance = MediaEventHub()

        @JvmStatic
        fun getInstance() = instance
    }
}
