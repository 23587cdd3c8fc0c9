package app.makeup.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FilterRepositoryImpl(
    private val filterDataSource: FilterDataSource,
) : FilterRepository {
    /**
     * Cold flow: each collector triggers a fresh loadFilters call and receives one emission.
     */
    override fun observeFilters(): Flow<List<FilterConfig>> = flow {
        emit(filterDataSource.loadFilters())
    }

    override fun getFilters(): List<FilterConfig> = filterDataSource.getFilters()
}
