/*
 * Holds window measurements and UI flags as coroutine flows. Callers push raw screen size and
 * inset pairs through the setters, and windowInfo combines them into one WindowInfo. That result
 * is merged with whatever defaultWindowInfo emits, so the latest emission from either source wins.
 */
package app.beauty2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class WindowInfoViewModel : ViewModel() {

    data class WindowInfo(
        val screenWidth: Int = 0,
        val screenHeight: Int = 0,
        val statusBarHeight: Int = 0,
        val navigationBarHeight: Int = 0,
    ) {
        /** Grid columns for sticker pages: 5, or 6 on screens 1600 px wide or more. */
        fun spanCount(): Int = if (screenWidth >= 1600) 6 else 5
    }

    val screenSize = MutableStateFlow(Pair(0, 0))
    /**
     * First is the top (status bar) height and second is the bottom (navigation bar) height, as
     * setInsets writes them.
     */
    val insets = MutableStateFlow(Pair(0, 0))

    val defaultWindowInfo = MutableStateFlow(WindowInfo())
    /**
     * Shared only while collected and seeded with an all-zero WindowInfo; each change to
     * screenSize or insets, or a new defaultWindowInfo value, replaces the result, so
     * setScreenSize(1600, 2560) gives spanCount 6.
     */
    val windowInfo = merge(
        combine(
            screenSize,
            insets,
        ) { screen, inset ->
            WindowInfo(
                screenWidth = screen.first,
                screenHeight = screen.second,
                statusBarHeight = inset.first,
                navigationBarHeight = inset.second,
            )
        },
        defaultWindowInfo,
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), WindowInfo())

    val flags = MutableStateFlow(Pair(false, false))
    val flagsFlow = flags.asStateFlow()

    val activeFlag = MutableStateFlow(true)
    val activeFlagFlow = activeFlag.asStateFlow()

    val events = MutableSharedFlow<Unit>()
    val eventsFlow = events.asSharedFlow()

    fun setInsets(top: Int, bottom: Int) {
        insets.update { Pair(top, bottom) }
    }

    fun setScreenSize(width: Int, height: Int) {
        screenSize.update { Pair(width, height) }
    }

}
