package ui

import android.graphics.Color
import com.google.android.material.card.MaterialCardView

/**
 * Clears a card's own look (background, elevation, outline), leaving its content to show the
 * state.
 */
fun MaterialCardView.resetCard() {
    setCardBackgroundColor(Color.TRANSPARENT)
    cardElevation = 0f
    strokeWidth = 0
}
