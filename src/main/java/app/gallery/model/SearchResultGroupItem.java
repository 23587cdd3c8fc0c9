/*
 * Describes one group of search results: the query, an optional title, total, image and video
 * counts, the matching media and an int type. createHighlightedTitle splits the query into terms
 * and colors the first case-insensitive occurrence of each term inside the title, returning a
 * SpannableString for display. equals, hashCode and toString cover all seven fields; the main
 * constructor rejects a null query or list, and the nine-argument constructor supplies a default
 * for any field whose mask bit is set.
 */
package app.gallery.model;

import kotlin.text.StringsKt;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultGroupItem {

    /**
     * Never null after construction; the defaulting constructor substitutes the empty string.
     */
    public String searchText;

    /**
     * May be null; createHighlightedTitle then falls back to searchText.
     */
    public String title;

    public int count;

    public int imageCount;

    public int videoCount;

    public final List<fenvaro.gallery.data.structure.bean.MediaItem> mediaList;

    public int type;

    public static final Companion Companion = new Companion(null);

    /**
     * 创建带高亮搜索文本的标题
     */
    public final SpannableString createHighlightedTitle(int color) {
        // 如果title为空或者搜索文本为空，直接返回原标题
        if ((this.title == null || StringsKt.isBlank(this.title)) || (StringsKt.isBlank(this.searchText))) {
            // When title is null this shows searchText instead, and the order of the || checks
            // keeps isBlank from ever receiving a null title.
            return new SpannableString(this.title == null ? this.searchText : this.title);
        }

        // 确保标题不为空
        String displayTitle = this.title == null ? this.searchText : this.title;

        // 使用空格、'-'、'.'、','分割搜索文本，并去掉空白项
        Iterable splitTerms = StringsKt.split(this.searchText, new char[]{' ', '-', '.', ','}, false, 0);
        // Splitting leaves empty strings between adjacent separators, for example "a, b" yields a,
        // empty, b; the blank filter below drops them so no zero-length span is set.
        List<String> searchTerms = new ArrayList<>();
        for (Object term : splitTerms) {
            if (!StringsKt.isBlank((String) term)) {
                searchTerms.add((String) term);
            }
        }

        // 创建一个 SpannableString
        SpannableString spannableString = new SpannableString(displayTitle);

        // 对每个搜索词进行处理
        for (String term : searchTerms) {
            // Case-insensitive search from index 0 finds only the first occurrence. Example: title
            // "Beach Trip" and query "trip-beach" give terms trip and beach, coloring 6..10 and
            // 0..5.
            int index = StringsKt.indexOf(displayTitle, (String) term, 0, true);
            // Terms absent from the title are skipped; overlapping terms each get their own span,
            // and SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
            // either edge.
            if (index != -1) {
                // 设置高亮颜色
                spannableString.setSpan(
                        new ForegroundColorSpan(color),
                        index,
                        index + term.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        return spannableString;
    }

    /**
     * 获取计数
     * @return 计数
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * 获取图片计数
     * @return 图片计数
     */
    public final int getImageCount() {
        return this.imageCount;
    }

    /**
     * 获取媒体列表
     * @return 媒体列表
     */
    public final List<fenvaro.gallery.data.structure.bean.MediaItem> getMediaList() {
        return this.mediaList;
    }

    /**
     * 获取标题
     * @return 标题
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * 获取类型
     * @return 类型
     */
    public final int getType() {
        return this.type;
    }

    /**
     * 判断是否相等
     * @param other 其他对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchResultGroupItem)) {
            return false;
        } else {
            SearchResultGroupItem that = (SearchResultGroupItem)other;
            if (!Intrinsics.areEqual(this.searchText, that.searchText)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (this.count != that.count) {
                return false;
            } else if (this.imageCount != that.imageCount) {
                return false;
            } else if (this.videoCount != that.videoCount) {
                return false;
            } else if (!Intrinsics.areEqual(this.mediaList, that.mediaList)) {
                return false;
            } else {
                return this.type == that.type;
            }
        }
    }

    /**
     * 获取视频计数
     * @return 视频计数
     */
    public final int getVideoCount() {
        return this.videoCount;
    }

    /**
     * 获取哈希码
     * @return 哈希码
     */
    public int hashCode() {
        // searchText is hashed without a null guard because the constructor forbids null; title
        // may be null and contributes 0.
        return ((((((this.searchText.hashCode() * 31 + (this.title == null ? 0 : this.title.hashCode())) * 31 + Integer.hashCode(this.count)) * 31 + Integer.hashCode(this.imageCount)) * 31 + Integer.hashCode(this.videoCount)) * 31 + this.mediaList.hashCode()) * 31 + Integer.hashCode(this.type));
    }

    /**
     * 获取字符串
     * @return 字符串
     */
    public String toString() {
        String text = this.searchText;
        String titleText = this.title;
        int total = this.count;
        int images = this.imageCount;
        int videos = this.videoCount;
        List list = this.mediaList;
        int groupType = this.type;
        return "SearchResultGroupItem(searchText=" + text + ", title=" + titleText + ", count=" + total + ", imageCount=" + images + ", videoCount=" + videos + ", mediaList=" + list + ", type=" + groupType + ")";
    }

    /**
     * 创建搜索结果分组
     * @param searchText 搜索文本
     * @param title 标题
     * @param count 计数
     * @param imageCount 图片计数
     * @param videoCount 视频计数
     * @param mediaList 媒体列表
     * @param type 类型
     */
    public SearchResultGroupItem(String searchText, String title, int count, int imageCount, int videoCount, List<fenvaro.gallery.data.structure.bean.MediaItem> mediaList, int type) {
        // Only searchText and mediaList are checked; title may be null.
        Intrinsics.checkNotNullParameter(searchText, "searchText");
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        this.searchText = searchText;
        this.title = title;
        this.count = count;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
        this.mediaList = mediaList;
        this.type = type;
    }

    // 带默认参数的构造方法：mask 中置位的参数使用默认值
    public SearchResultGroupItem(String searchText, String title, int count, int imageCount, int videoCount, List mediaList, int type, int mask, DefaultConstructorMarker marker) {
        // Every parameter has a bit, from 1 for searchText through 64 for type: empty query, null
        // title, zero counts and type, a new empty list. Example: mask 32 keeps all given values
        // but builds a fresh list.
        this((mask & 1) != 0 ? "" : searchText,
                (mask & 2) != 0 ? null : title,
                (mask & 4) != 0 ? 0 : count,
                (mask & 8) != 0 ? 0 : imageCount,
                (mask & 16) != 0 ? 0 : videoCount,
                (mask & 32) != 0 ? new ArrayList() : mediaList,
                (mask & 64) != 0 ? 0 : type);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
