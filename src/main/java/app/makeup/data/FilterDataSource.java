package app.makeup.data;

import java.util.List;

import app.makeup5.FilterBean;
import app.makeup5.FilterCategory;

/**
 * The filter catalogue: its categories, each covering a range of positions in the item list.
 */
public interface FilterDataSource {
    List<FilterCategory> getCategories();

    List<FilterBean> getItems();
}
