package app.makeup.data

import app.makeup5.FilterBean
import app.makeup5.FilterCategory
import kotlinx.coroutines.flow.Flow

/** The filters the editor offers, and their categories. */
interface FilterRepository {
    fun observeFilters(): Flow<List<FilterBean>>

    fun getFilters(): List<FilterBean>

    fun getCategories(): List<FilterCategory>
}
