/*
 * Hands out filters and filter categories by passing each call straight to the injected
 * FilterRepository. Nothing is cached or copied here, so every call returns whatever the
 * repository returns at that moment.
 */
package makeup.filter;

import androidx.annotation.NonNull;

import java.util.List;

import app.makeup.data.FilterRepository;
import app.makeup5.FilterBean;
import app.makeup5.FilterCategory;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

/**
 * The filters and filter categories, straight from the repository.
 */
public final class FilterDataSource {

    @NonNull
    public final FilterRepository repository;

    public FilterDataSource(@NonNull FilterRepository filterRepository) {
        // Throws a NullPointerException naming the parameter when given null, because Java callers
        // skip Kotlin's own null checks.
        Intrinsics.checkNotNullParameter(filterRepository, "filterRepository");
        this.repository = filterRepository;
    }

    @NonNull
    public final List<FilterBean> getFilterList() {
        return repository.getFilters();
    }

    @NonNull
    public final Flow<List<FilterBean>> getFilterListFlow() {
        return repository.observeFilters();
    }

    @NonNull
    public final List<FilterCategory> getFilterCategories() {
        return repository.getCategories();
    }
}
