/*
 * Turns a debounced text query into groups of gallery media found by date, label category, label,
 * address and checksum, and exposes them as state flows for a search screen. search() feeds a
 * conflated channel, and the shared debounced query drives five per-kind flows whose lists are
 * concatenated into groupedMediaFlow. That same flow also feeds one merged suggestions group.
 * selectItem() picks a group, and resultsState re-resolves it against the latest groups so a shown
 * result keeps updating. Locale-chosen formatter and joiner instances build the date and address
 * titles.
 */
package app.gallery2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.gallery.model.SearchResultGroupItem
import app.gallery.model.searchResultGroup
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import gallery.CompositeMediaSource
import gallery.MediaStoreSource
import grouping.GroupMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.apache.commons.lang3.time.DateFormatUtils
import java.util.Calendar
import java.util.Locale

class MediaSearchViewModel(
    application: Application,
    private val mediaRepository: CompositeMediaSource,
    private val labelMediaRepository: MediaStoreSource,
) : AndroidViewModel(application) {
    /**
     * CONFLATED keeps only the newest unread query, so search() never blocks and stale text typed
     * in quick succession is dropped before the debounce sees it.
     */
    private val queryChannel = Channel<String>(Channel.CONFLATED)
    /**
     * Emits a query only after 300 ms without a newer one. It is shared because receiveAsFlow
     * hands each channel element to a single collector, so the five query flows and the
     * suggestions combine must read one collection instead of competing for elements.
     */
    private val debouncedQueryState =
        queryChannel.receiveAsFlow().debounce(300).shareIn(
            viewModelScope,
            SharingStarted.Eagerly
        )
    /**
     * The currently chosen group, or null when nothing is selected; only resultsState reads it.
     */
    private val selectedItemState = MutableStateFlow<SearchResultGroupItem?>(null)
    /**
     * combine waits until each of the five flows has produced a first list, then re-emits whenever
     * any of them changes. The result is their concatenation in date, category, label, address,
     * checksum order, computed on Dispatchers.Default.
     */
    private val groupedMediaFlow = combine(
        dateQueryFlow(),
        artistQueryFlow(),
        albumQueryFlow(),
        labelQueryFlow(),
        titleQueryFlow(),
    ) { dateMedia, artistMedia, albumMedia, labelMedia, titleMedia ->
        return@combine dateMedia + artistMedia + albumMedia + labelMedia + titleMedia
    }.flowOn(Dispatchers.Default).shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed()
    )
    /**
     * Holds the latest concatenated groups, starting as an empty list, for the UI and for looking
     * up a selected group by title.
     */
    private val groupedMediaState = groupedMediaFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        emptyList()
    )
    /**
     * Builds one group out of every matched item across all groups for the current query.
     */
    private val suggestionsState = combine(
        debouncedQueryState,
        groupedMediaFlow,
    ) { query, groups ->
        val media = groups.flatMap { it.mediaList }.distinctBy { it.mediaId }
        val imageCount = media.filterIsInstance<ImageItem>().count()
        val videoCount = media.filterIsInstance<VideoItem>().count()
        searchResultGroup(
            query = query,
            title = query,
            count = media.size,
            imageCount = imageCount,
            videoCount = videoCount,
            mediaList = media,
            // -1 marks the suggestions group
            type = -1
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null
    )
    /**
     * Resolves the selection against the latest data instead of returning the stored item, so the
     * shown contents refresh when the groups change.
     */
    private val resultsState = combine(
        groupedMediaState,
        suggestionsState,
        selectedItemState
    ) { groups, suggestions, selected ->
        if (selected == null) {
            return@combine null
        }
        if (selected.type != -1) {
            // A normal group is found again by title. If the new groups no longer contain that
            // title, the result becomes null, and when titles repeat the first one wins.
            return@combine groups.firstOrNull { it.title == selected.title }
        }
        // Type -1 is the suggestions group, so the current merged group is returned.
        suggestions
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null
    )

    /**
     * Assigned in init. The flows above only read it while processing a query, which can only
     * happen after construction.
     */
    private val dateFormatter: DateFormatter
    private val joiner: TextJoiner

    init {
        // Locales are compared by exact equality, so a locale with a language but no country, such
        // as plain Chinese, falls to the default branch.
        joiner = when (Locale.getDefault()) {
            Locale.CHINA, Locale.PRC, Locale.TAIWAN -> DotCommaJoiner()
            Locale.UK, Locale.US -> ReverseCommaJoiner()
            else -> CommaJoiner()
        }
        dateFormatter = when (Locale.getDefault()) {
            Locale.CHINA, Locale.PRC, Locale.TAIWAN, Locale.JAPAN, Locale.KOREA ->
                DotDateFormatter()
            Locale.UK, Locale.US, Locale.CANADA ->
                MonthFirstDateFormatter()
            Locale.FRANCE ->
                DayFirstDateFormatter()
            else ->
                DashDateFormatter()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // After the channel is closed, later search() calls fail quietly through trySend instead
        // of queueing.
        queryChannel.cancel()
    }

    fun getGroupedMediaState(): StateFlow<List<SearchResultGroupItem>> = groupedMediaState
    fun getSuggestionsState(): StateFlow<SearchResultGroupItem?> = suggestionsState
    fun getResultsState(): StateFlow<SearchResultGroupItem?> = resultsState

    /**
     * StateFlow drops a value equal to the current one, so selecting an equal group again triggers
     * no new result.
     */
    fun selectItem(item: SearchResultGroupItem?) {
        viewModelScope.launch {
            selectedItemState.emit(item)
        }
    }

    fun search(query: String) {
        // trySend never suspends; on the conflated channel it replaces any query not yet read.
        queryChannel.trySend(query)
    }

    /**
     * Searches media through searchMedia and groups the hits by checksum, using the checksum
     * string as the group title. flatMapLatest cancels the previous query's search when a new
     * query arrives.
     */
    private fun titleQueryFlow(): Flow<List<SearchResultGroupItem>> {
        return debouncedQueryState.flatMapLatest { query ->
            labelMediaRepository.searchMedia(query).map { media ->
                media.groupBy { it.checksum }.map { entry ->
                    searchResultGroup(
                        query = query,
                        title = entry.key,
                        count = entry.value.size,
                        imageCount = entry.value.filterIsInstance<ImageItem>().count(),
                        videoCount = entry.value.filterIsInstance<VideoItem>().count(),
                        mediaList = entry.value.toMutableList(),
                        type = 2
                    )
                }
            }
        }
    }

    /**
     * Each matched category becomes one group holding the images of all its labels. Locked or
     * hidden images are dropped, and images shared across labels are kept once by mediaId.
     */
    private fun artistQueryFlow(): Flow<List<SearchResultGroupItem>> {
        return debouncedQueryState.flatMapLatest { query ->
            labelMediaRepository.searchCategories(query).map { categories ->
                categories.mapNotNull { category ->
                    val media = category.labels.flatMap { label ->
                        label.images.filter { it.isLocked.not() && it.isHidden.not() }
                    }.distinctBy { it.mediaId }
                    // Every kept item is counted as an image and videoCount is fixed at 0.
                    // Categories left with no items are removed by the filter below.
                    searchResultGroup(
                        query = query,
                        title = category.labelCategory.title,
                        count = media.size,
                        imageCount = media.count(),
                        videoCount = 0,
                        mediaList = media.toMutableList(),
                        type = 2
                    )
                }.filter { it.count > 0 }
            }
        }
    }

    /**
     * Works like the category search but makes one group per label, with no deduplication across
     * labels.
     */
    private fun albumQueryFlow(): Flow<List<SearchResultGroupItem>> {
        return debouncedQueryState.flatMapLatest { query ->
            labelMediaRepository.searchLabels(query).map { labels ->
                labels.mapNotNull { label ->
                    val media = label.images.filter { it.isLocked.not() && it.isHidden.not() }
                    searchResultGroup(
                        query = query,
                        title = label.label.title,
                        count = media.size,
                        imageCount = media.count(),
                        videoCount = 0,
                        mediaList = media.toMutableList(),
                        type = 2
                    )
                }.filter { it.count > 0 }
            }
        }
    }

    /**
     * Address search. The query is split on spaces, commas and dots into names, each name's
     * address matches are observed in turn, and items are grouped under titles that the locale
     * joiner builds from location, city and district.
     */
    private fun labelQueryFlow(): Flow<List<SearchResultGroupItem>> {
        return debouncedQueryState.flatMapLatest { query ->
            query.split(" ", ",", ".").filter { it.isNotEmpty() }.let { names ->
                names.asFlow().flatMapConcat { name ->
                    mediaRepository.observeMediaByAddress(name)
                }.onEmpty { emit(emptyList()) }.mapLatest { media ->
                    query to media.distinctBy { it.mediaId }.fold(
                        GroupMap<String, MutableList<MediaItem>>(),
                        { results, item ->
                            fun put(key: String) {
                                // Adds the item under key, creating the list on first use.
                                results.getOrPut(key) { mutableListOf() }.add(item)
                            }
                            // Only one to three names produce keys; with four or more names no
                            // branch runs and every item is left ungrouped.
                            when (names.size) {
                                1 -> {
                                    val locationName = item.locationName
                                    // Example with CommaJoiner and query "paris": an item with
                                    // location "Louvre", city "Paris" and district "1er" fails the
                                    // location test. It passes the city test, so it goes under
                                    // "Louvre,Paris" and "Paris,1er". Matching ignores case.
                                    if (locationName != null && locationName.contains(names[0], true)) {
                                        put(locationName)
                                        if (item.cityName != null) {
                                            put(joiner.join(item.locationName, item.cityName, null))
                                        }
                                    }
                                    val cityName = item.cityName
                                    if (cityName != null && cityName.contains(names[0], true)) {
                                        put(joiner.join(item.locationName, item.cityName, null))
                                        if (item.districtName != null) {
                                            put(joiner.join(null, item.cityName, item.districtName))
                                        }
                                    }
                                    val districtName = item.districtName
                                    if (districtName != null && districtName.contains(names[0], true)) {
                                        put(joiner.join(null, item.cityName, item.districtName))
                                    }
                                }

                                2 -> {
                                    // A field matches if it contains either name. A key is added
                                    // for each pair of matching fields, so one item can land in up
                                    // to three groups.
                                    val locationMatches =
                                        item.locationName?.contains(names[0], true) == true ||
                                            item.locationName?.contains(names[1], true) == true
                                    val cityMatches =
                                        item.cityName?.contains(names[0], true) == true ||
                                            item.cityName?.contains(names[1], true) == true
                                    val districtMatches =
                                        item.districtName?.contains(names[0], true) == true ||
                                            item.districtName?.contains(names[1], true) == true
                                    if (locationMatches && cityMatches) {
                                        put(joiner.join(item.locationName, item.cityName, null))
                                    }
                                    if (locationMatches && districtMatches) {
                                        put(joiner.join(item.locationName, null, item.districtName))
                                    }
                                    if (cityMatches && districtMatches) {
                                        put(joiner.join(null, item.cityName, item.districtName))
                                    }
                                }

                                3 -> {
                                    val locationMatches =
                                        item.locationName?.contains(names[0], true) == true ||
                                            item.locationName?.contains(names[1], true) == true ||
                                            item.locationName?.contains(names[2], true) == true
                                    val cityMatches =
                                        item.cityName?.contains(names[0], true) == true ||
                                            item.cityName?.contains(names[1], true) == true ||
                                            item.cityName?.contains(names[2], true) == true
                                    val districtMatches =
                                        item.districtName?.contains(names[0], true) == true ||
                                            item.districtName?.contains(names[1], true) == true ||
                                            item.districtName?.contains(names[2], true) == true
                                    // Only when all three fields match does the item go under a
                                    // city-and-district title; the location is left out of the
                                    // key.
                                    if (locationMatches && cityMatches && districtMatches) {
                                        put(joiner.join(null, item.cityName, item.districtName))
                                    }
                                }
                            }
                            results
                        }
                    )
                }
            }.map { (query, groups) ->
                groups.map { (title, group) ->
                    searchResultGroup(
                        query = query,
                        title = title,
                        count = group.size,
                        imageCount = group.filterIsInstance<ImageItem>().count(),
                        videoCount = group.filterIsInstance<VideoItem>().count(),
                        mediaList = group
                    )
                }
            }
        }
    }

    /**
     * Date search. The shape of the query selects a month, year, year-month or full-date lookup,
     * each of which produces a map of titles to items, and any other text gives an empty map.
     */
    private fun dateQueryFlow(): Flow<List<SearchResultGroupItem>> {
        return debouncedQueryState.flatMapLatest { query ->
            when {
                monthPattern.matches(query) && (query.toInt() >= 1 || query.toInt() <= 12) -> {
                    val month = query.toInt()
                    // A month-only query scans all media and keeps items whose taken month equals
                    // the number. Each kept item is grouped by formatTimestamp, so with the dash
                    // formatter query 3 yields one group per year's March, such as 2020-03 and
                    // 2021-03.
                    mediaRepository.observeAllMedia().map { media ->
                        val calendar = Calendar.getInstance(Locale.getDefault())
                        query to media.fold(
                            GroupMap<String, MutableList<MediaItem>>(),
                            { results, item ->
                                calendar.timeInMillis = item.dateTaken
                                if (calendar.get(Calendar.MONTH) + 1 == month) {
                                    dateFormatter.formatTimestamp(item.dateTaken).let { title ->
                                        results.getOrPut(title) { mutableListOf() }.add(item)
                                    }
                                }
                                results
                            }
                        )
                    }
                }

                yearPattern.matches(query) -> {
                    // The start is 1 January of the year at local midnight. Rolling YEAR forward
                    // gives 1 January of the next year as the end, so 2021 covers the range from
                    // 2021 to 2022.
                    val calendar = Calendar.getInstance().apply {
                        set(query.toInt(), 0, 1, 0, 0, 0)
                    }
                    val startDate = calendar.timeInMillis
                    calendar.roll(Calendar.YEAR, true)
                    val endDate = calendar.timeInMillis
                    mediaRepository.observeMediaRange(startDate, endDate).map { media ->
                        query to media.fold(
                            GroupMap<String, MutableList<MediaItem>>().apply {
                                // Before the per-month groups, the whole year is added under the
                                // query text itself, giving for example a "2021" group plus
                                // "2021-01", "2021-02" and so on. An empty range gives no groups.
                                if (media.isNotEmpty()) {
                                    getOrPut(query) { mutableListOf() }.addAll(media)
                                }
                            },
                            { results, item ->
                                dateFormatter.formatTimestamp(item.dateTaken).let { title ->
                                    results.getOrPut(title) { mutableListOf() }.add(item)
                                }
                                results
                            }
                        )
                    }
                }

                yearMonthPattern.matches(query) || monthYearPattern.matches(query) -> {
                    // Splits on the same separators the patterns allow, so "2021/3" gives [2021,
                    // 3] and "12.2021" gives [12, 2021].
                    query.split(*charArrayOf('-', '/', '.', ' ')).filter { it.isNotEmpty() }.map { it.toInt() }.let { numbers ->
                        var year = numbers.first()
                        var month = numbers.get(1)
                        // For month-first input the two numbers are swapped, so year and month
                        // hold the right values.
                        if (monthYearPattern.matches(query)) {
                            year = month.also { month = year }
                        }
                        // Keeps the month in 1..12 before it becomes the zero-based Calendar
                        // month.
                        month = month.coerceIn(1, 12)
                        val calendar = Calendar.getInstance()
                        calendar.set(year, month - 1, 1, 0, 0, 0)
                        val startDate = calendar.timeInMillis
                        calendar.roll(Calendar.MONTH, true)
                        // Rolling December wraps to January of the same year
                        if (month == 12) {
                            // For example, "2021-12" starts at 1 December 2021 and ends at 1
                            // January 2022.
                            calendar.set(Calendar.YEAR, year + 1)
                        }
                        val endDate = calendar.timeInMillis
                        mediaRepository.observeMediaRange(startDate, endDate).map { media ->
                            query to GroupMap<String, MutableList<MediaItem>>().apply {
                                if (media.isNotEmpty()) {
                                    // A non-empty range becomes one group titled by formatMonth.
                                    // Year 2021 and month 3 give the unpadded "2021.3" with the
                                    // dot formatter.
                                    getOrPut(dateFormatter.formatMonth(year, month)) { mutableListOf() }
                                        .addAll(media)
                                }
                            }
                        }
                    }
                }

                yearMonthDayPattern.matches(query) || dayMonthYearPattern.matches(query) -> {
                    query.split(*charArrayOf('-', '/', '.', ' ')).filter { it.isNotEmpty() }.map { it.toInt() }.let { numbers ->
                        var year = numbers.first()
                        var month = numbers.get(1)
                        var day = numbers.get(2)
                        // In day-first input, day and year sit in swapped positions, so they are
                        // exchanged; the month is in the middle either way.
                        if (dayMonthYearPattern.matches(query)) {
                            year = day.also { day = year }
                        }
                        month = month.coerceIn(1, 12)
                        day = day.coerceIn(1, 31)
                        val calendar = Calendar.getInstance()
                        calendar.set(year, month - 1, day, 0, 0, 0)
                        val startDate = calendar.timeInMillis
                        // add, unlike roll, carries into month and year, so 31 December ends at 1
                        // January of the next year.
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        val endDate = calendar.timeInMillis
                        mediaRepository.observeMediaRange(startDate, endDate).map { media ->
                            query to GroupMap<String, MutableList<MediaItem>>().apply {
                                if (media.isNotEmpty()) {
                                    getOrPut(dateFormatter.formatDay(year, month, day)) { mutableListOf() }
                                        .addAll(media)
                                }
                            }
                        }
                    }
                }

                else -> {
                    // Any other text emits one empty map, so the date flow still gives combine a
                    // value.
                    flow {
                        emit(query to GroupMap<String, MutableList<MediaItem>>())
                    }
                }
            }
        }.map {
            // Converts each title-to-items entry from the chosen branch into a group for the
            // query.
            it.second.map { entry ->
                searchResultGroup(
                    query = it.first,
                    title = entry.key,
                    count = entry.value.size,
                    imageCount = entry.value.filterIsInstance<ImageItem>().count(),
                    videoCount = entry.value.filterIsInstance<VideoItem>().count(),
                    mediaList = entry.value
                )
            }
        }
    }

    /**
     * Builds date group titles; formatDay and formatMonth take a one-based month.
     */
    interface DateFormatter {
        fun formatDay(year: Int, month: Int, day: Int): String
        fun formatMonth(year: Int, month: Int): String
        fun formatTimestamp(timeInMillis: Long): String
    }

    class DotDateFormatter : DateFormatter {
        override fun formatDay(year: Int, month: Int, day: Int): String {
            return "$year.$month.$day"
        }
        override fun formatMonth(year: Int, month: Int): String {
            return "$year.$month"
        }
        /**
         * formatTimestamp pads the month to two digits while formatMonth does not. A March group
         * from a year query therefore reads 2021.03, while a year-month query gives 2021.3.
         */
        override fun formatTimestamp(timeInMillis: Long): String {
            return DateFormatUtils.format(timeInMillis, "yyyy.MM")
        }
    }
    class DashDateFormatter : DateFormatter {
        override fun formatDay(year: Int, month: Int, day: Int): String {
            return "$year-$month-$day"
        }
        override fun formatMonth(year: Int, month: Int): String {
            return "$year-$month"
        }
        override fun formatTimestamp(timeInMillis: Long): String {
            return DateFormatUtils.format(timeInMillis, "yyyy-MM")
        }
    }
    class MonthFirstDateFormatter : DateFormatter {
        override fun formatDay(year: Int, month: Int, day: Int): String {
            return "$month/$day/$year"
        }
        override fun formatMonth(year: Int, month: Int): String {
            return "$month/$year"
        }
        override fun formatTimestamp(timeInMillis: Long): String {
            return DateFormatUtils.format(timeInMillis, "MM/yyyy")
        }
    }
    class DayFirstDateFormatter : DateFormatter {
        override fun formatDay(year: Int, month: Int, day: Int): String {
            return "$day/$month/$year"
        }
        override fun formatMonth(year: Int, month: Int): String {
            return "$month/$year"
        }
        override fun formatTimestamp(timeInMillis: Long): String {
            // Uses the same month-year order as formatMonth here, not the day-first order of
            // formatDay.
            return DateFormatUtils.format(timeInMillis, "MM/yyyy")
        }
    }

    /**
     * Joins location, city and district parts into an address title, skipping null parts.
     */
    interface TextJoiner {
        fun join(first: String?, second: String?, third: String?): String
    }

    class DotCommaJoiner : TextJoiner {
        /**
         * ("Park", "Paris", null) gives "Park.Paris", and (null, "Paris", "Centre") gives
         * "Paris,Centre". All nulls give an empty string.
         */
        override fun join(first: String?, second: String?, third: String?): String {
            var text = first ?: ""
            if (first != null && (second != null || third != null)) {
                text += "."
            }
            if (second != null) {
                text += second
                if (third != null) {
                    text += ","
                }
            }
            if (third != null) {
                text += third
            }
            return text
        }
    }

    class CommaJoiner : TextJoiner {
        /**
         * Same as the dot joiner but with a comma after the first part, so ("Park", null,
         * "Centre") gives "Park,Centre".
         */
        override fun join(first: String?, second: String?, third: String?): String {
            var text = first ?: ""
            if (first != null && (second != null || third != null)) {
                text += ","
            }
            if (second != null) {
                text += second
                if (third != null) {
                    text += ","
                }
            }
            if (third != null) {
                text += third
            }
            return text
        }
    }

    // Joins the parts from the last to the first
    class ReverseCommaJoiner : TextJoiner {
        /**
         * ("Park", "Paris", null) gives "Paris,Park", and (null, "Paris", "Centre") gives
         * "Centre,Paris".
         */
        override fun join(first: String?, second: String?, third: String?): String {
            var text = ""
            if (third != null) {
                text += third
                if (first != null || second != null) {
                    text += ","
                }
            }
            if (second != null) {
                text += second
                if (first != null) {
                    text += ","
                }
            }
            if (first != null) {
                text += first
            }
            return text
        }
    }

    /**
     * Each pattern is tested with matches, so the whole query must fit. The separators allowed
     * between numbers are dash, slash, dot and space.
     */
    companion object {
        private val dayMonthYearPattern = Regex("\\d{1,2}[-/. ]\\d{1,2}[-/. ]\\d{4}")
        /**
         * One or two digits, so "0" and "99" also take the month branch, where no item's month
         * equals them.
         */
        private val monthPattern = Regex("\\d{1,2}")
        private val yearPattern = Regex("\\d{4}")
        private val yearMonthPattern = Regex("\\d{4}[-/. ]\\d{1,2}")
        private val monthYearPattern = Regex("\\d{1,2}[-/. ]\\d{4}")
        private val yearMonthDayPattern = Regex("\\d{4}[-/. ]\\d{1,2}[-/. ]\\d{1,2}")
    }
}
