/*
 * Exposes filter items and categories from a FilterDataSource; observeFilters wraps one getItems
 * call in a cold flow, so each collector triggers one fresh read.
 */
package app.makeup.data

import app.makeup5.FilterBean
import app.makeup5.FilterCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FilterRepositoryImpl(
    private val filterDataSource: FilterDataSource,
) : FilterRepository {
    override fun observeFilters(): Flow<List<FilterBean>> = flow {
        emit(filterDataSource.getItems())
    }

    override fun getFilters(): List<FilterBean> = filterDataSource.getItems()

    override fun getCategories(): List<FilterCategory> = filterDataSource.getCategories()
}
