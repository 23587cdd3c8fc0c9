/*
 * Creates the plain views the editor panels share. panel() gives a vertical container holding a
 * title bar whose tick runs onDone. row() adds a sideways-scrolling row to a parent. button() and
 * swatch() make tappable text and colour squares. Callers add their content to the returned panel
 * or row, below the bar.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds the editor panels' plain views: a bar with the panel's name and a tick, a row of
 * choices, and buttons with a word on them.
 */
internal object PanelViews {
    const val PANEL_COLOR = 0xFF1E1E1E.toInt()

    /**
     * Returns the outer panel with the bar already in it, so content added later sits below the
     * bar.
     */
    fun panel(context: Context, title: String, onDone: () -> Unit): LinearLayout {
        val panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(PANEL_COLOR)
        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        val name = TextView(context)
        name.text = title
        name.setTextColor(Color.WHITE)
        name.setPadding(32, 16, 16, 16)
        // Width 0 with weight 1 lets the title take all the space the tick leaves.
        bar.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val done = button(context, "✓", onDone)
        // The tag lets the tick be found with findViewWithTag(TAG_DONE).
        done.tag = TAG_DONE
        bar.addView(done)
        panel.addView(bar)
        return panel
    }

    fun button(context: Context, label: String, onClick: () -> Unit): TextView {
        val button = TextView(context)
        button.text = label
        button.setTextColor(Color.WHITE)
        button.gravity = Gravity.CENTER
        // Padding values are raw pixels, not dp.
        button.setPadding(28, 20, 28, 20)
        button.setOnClickListener { onClick() }
        return button
    }

    /** A row that scrolls sideways, for choices. */
    fun row(context: Context, parent: LinearLayout): LinearLayout {
        val scroll = HorizontalScrollView(context)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        // The scroll view is already added to parent. Callers add items to the returned inner row,
        // which is what scrolls.
        scroll.addView(row)
        parent.addView(scroll)
        return row
    }

    fun swatch(context: Context, color: Int, onClick: () -> Unit): View {
        val view = View(context)
        view.setBackgroundColor(color)
        // Each swatch is a 96 px square with 12 px margins, so neighbours in a row sit 24 px
        // apart.
        view.layoutParams = LinearLayout.LayoutParams(96, 96).apply { setMargins(12, 12, 12, 12) }
        view.setOnClickListener { onClick() }
        return view
    }

    const val TAG_DONE = "panel_done"
}
