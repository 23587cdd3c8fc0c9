package viewmodel

import android.app.Application
import android.graphics.RectF
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import layouts.LayoutTemplate
import poster.PosterTemplate
import splicing.SplicingTemplate
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * The layouts offered for a number of photos, in each multi-photo mode. The first of each list
 * is the default one.
 */
class LayoutViewModel(application: Application) : AndroidViewModel(application) {

    /** Grids, a row and a column for a square collage. */
    fun loadCollageLayouts(count: Int): LiveData<List<LayoutTemplate>> {
        val columns = ceil(sqrt(count.toDouble())).toInt()
        return MutableLiveData(
            listOf(
                LayoutTemplate("grid", grid(count, columns), 1f),
                LayoutTemplate("row", grid(count, count), 1f),
                LayoutTemplate("column", grid(count, 1), 1f),
            ),
        )
    }

    /** Photos spread over a 2:3 canvas, overlapping a little. */
    fun loadFreeLayouts(count: Int): LiveData<List<LayoutTemplate>> {
        val spots = (0 until count).map { index ->
            val step = if (count > 1) index.toFloat() / (count - 1) else 0.5f
            val size = 0.55f
            val left = 0.05f + step * (0.95f - size - 0.05f)
            val top = 0.05f + step * (0.95f - size * 2f / 3f - 0.05f)
            RectF(left, top, left + size, top + size * 2f / 3f)
        }
        return MutableLiveData(listOf(LayoutTemplate("cascade", spots, 2f / 3f)))
    }

    /** Posters on a 3:4 canvas: the photos in a grid above a title line. */
    fun loadPosterLayouts(count: Int, domestic: Boolean): LiveData<List<LayoutTemplate>> {
        val columns = ceil(sqrt(count.toDouble())).toInt()
        val cells = grid(count, columns).map { RectF(it.left, it.top * 0.85f, it.right, it.bottom * 0.85f) }
        val poster = PosterTemplate("poster$count", cells, 3f / 4f)
        poster.title = "MY MOMENTS"
        val template = LayoutTemplate(poster.name, cells, poster.ratio)
        template.poster = poster
        return MutableLiveData(listOf(template))
    }

    /** One strip: the photos one under another, 3:4 each, on white. */
    fun loadSplicingLayouts(count: Int): LiveData<List<LayoutTemplate>> {
        val strip = SplicingTemplate(1080, 1440 * maxOf(1, count))
        strip.fixedRatio = true
        strip.color = "#FFFFFF"
        val cells = grid(count, 1)
        val template = LayoutTemplate("strip$count", cells, strip.width.toFloat() / strip.height)
        template.splicing = strip
        return MutableLiveData(listOf(template))
    }

    /** count slots in rows of columns, filling the unit square. */
    private fun grid(count: Int, columns: Int): List<RectF> {
        val rows = ceil(count / columns.toDouble()).toInt()
        return (0 until count).map { index ->
            val row = index / columns
            val inRow = if (row == rows - 1) count - row * columns else columns
            val column = index % columns
            RectF(
                column.toFloat() / inRow, row.toFloat() / rows,
                (column + 1).toFloat() / inRow, (row + 1).toFloat() / rows,
            )
        }
    }
}
