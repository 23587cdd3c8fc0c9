/*
 * Records, for each grid span count, how many item widths fit across the screen's longer side, in
 * a shared static map keyed by span count. init reads the spacing dimension into the static
 * spacing field. It then fills spans 2 through 8, or only spans 2, 3, 5 and 8 when ViewMode is
 * compact, and finally sets initialized.
 */
package app.gallery;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GridLayout {

  public static final GridLayout instance = new GridLayout();

  public static boolean initialized = false;

  public static final Map columnWidths;
  public static int spacing;

  public final void fillAllColumnWidths(final int screenWidth) {
    for(int i = 2; i < 9; i++) {
      // Mask 2 forces orientation 0, so item widths come from the shorter side. Example: a shorter
      // side of 1080, spacing 10 and span 3 give 353, and a screenWidth of 2340 then stores 6
      // under key 3.
      int itemWidth = itemWidthDefault(this, i, 0, 2, null);
      Integer key = Integer.valueOf(i);
      Map map = columnWidths;
      map.put(key, Integer.valueOf(screenWidth / itemWidth));
    }
  }

  public final void fillSparseColumnWidths(final int screenWidth) {
    Map map = columnWidths;
    Integer key = Integer.valueOf(2);
    map.put(key, Integer.valueOf(screenWidth / itemWidthDefault(this, 2, 0, 2, null)));
    key = Integer.valueOf(3);
    map.put(key, Integer.valueOf(screenWidth / itemWidthDefault(this, 3, 0, 2, null)));
    key = Integer.valueOf(5);
    map.put(key, Integer.valueOf(screenWidth / itemWidthDefault(this, 5, 0, 2, null)));
    key = Integer.valueOf(8);
    map.put(key, Integer.valueOf(screenWidth / itemWidthDefault(this, 8, 0, 2, null)));
  }

  public final int readDimen(Context context, int resId) {
    return context.getResources().getDimensionPixelSize(resId);
  }

  public final int itemWidth(int spanCount, int orientation) {
    int life;
    if (orientation == 1) {
      life = ScreenUtils.INSTANCE.getLongerSide();
    } else {
      life = ScreenUtils.INSTANCE.getShorterSide();
    }
    // n items share n-1 gaps; a span of 0 or less returns the whole side.
    return spanCount > 0 ? (life - (spanCount - 1) * spacing) / spanCount : life;
  }

  public final void init(Context context) {
    int dimen = this.readDimen(context, hd.filter.camera.R.dimen.bottom_nav_text_spacing);
    // Stored before filling, because every item-width computation subtracts it.
    spacing = dimen;
    dimen = ScreenUtils.INSTANCE.getLongerSide();
    if (ViewMode.accessor.isCompact()) {
      this.fillSparseColumnWidths(dimen);
    } else {
      this.fillAllColumnWidths(dimen);
    }
    initialized = true;
  }

  public static int itemWidthDefault(GridLayout gridLayout, int spanCount, int orientation, int mask, Object marker) {
    if ((mask & 2) != 0) {
      orientation = 0;
    }
    return gridLayout.itemWidth(spanCount, orientation);
  }

  static {
    columnWidths = (Map)(new LinkedHashMap());
  }
}
