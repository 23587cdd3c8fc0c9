package app.gallery.model

import fenvaro.gallery.data.structure.bean.MediaItem

/** SearchResultGroupItem with named arguments and the default type 0, as search builds it. */
fun searchResultGroup(
    query: String, title: String?, count: Int, imageCount: Int, videoCount: Int,
    mediaList: List<MediaItem>, type: Int = 0,
) = SearchResultGroupItem(query, title, count, imageCount, videoCount, mediaList, type)
