/*
 * Declares the label queries, each returning a kotlinx Flow whose values arrive as they are
 * emitted; lookups take a text label, a title or an integer category id.
 */
package app.label.dao;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.Flow;

public interface LabelSource {

    Flow<List<VideoItem>> fetchLabelCategories(String label);

    Flow<Map<LabelImage, ImageItem>> fetchAllLabels();

    Flow<Map<LabelCategory, List<ImageItem>>> fetchLabelsByCategory(int id);

    Flow<List<ImageItem>> fetchLabelImages(String label);

    Flow<List<LabelWithImages>> fetchLabelByTitle(String title);

    Flow<List<LabelCategoryWithImages>> fetchLabelBySearch(String title);
}
