/*
 * Derives grid sizes from the screen dimensions in DimensionUtils and translates column counts
 * through fixed switch tables and the shared columnMap. resolveColumns and resolveFallbackColumns
 * snap a count to a map key, pass it through a table, then look the result up in columnMap. With
 * an empty map, both the snapping and the lookup return their input unchanged.
 */
package app.util2;

import app.version.AndroidVersion;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GridSizer {
    
    public static int spacing;
    /**
     * Keyed by column count; findClosestBreakpoint and isInRange read keys 2 to 8, and
     * resolveMapped reads any key.
     */
    public static final Map<Integer, Integer> columnMap = new LinkedHashMap<>();
    public static final GridSizer INSTANCE = new GridSizer();
    
    public final int countFittingCells(int count, int columns) {
        int containerHeight = columns == 1 ? DimensionUtils.INSTANCE.getHeight() : DimensionUtils.INSTANCE.getWidth();
        int containerWidth = columns == 1 ? DimensionUtils.INSTANCE.getWidth() : DimensionUtils.INSTANCE.getHeight();
        // Example: height 2000, width 1000 and count 250 give 8 * 4 = 32. Swapping the dimensions
        // when columns is 1 does not change the product, and a count of 0 throws
        // ArithmeticException.
        int columnsCount = containerHeight / count;
        int rowsCount = containerWidth / count;
        return columnsCount * rowsCount;
    }
    
    public final int cellSize(int columns, int orientation) {
        int containerDimension = orientation == 1 ? DimensionUtils.INSTANCE.getWidth() : DimensionUtils.INSTANCE.getHeight();
        // Orientation 1 uses the width, any other value the height. Example: width 1000, spacing 8
        // and 4 columns give (1000 - 24) / 4 = 244. Columns of 0 or less return the whole
        // dimension.
        return columns > 0 ? (containerDimension - (columns - 1) * spacing) / columns : containerDimension;
    }
    
    public final int resolveMapped(int columns) {
        Integer mapped = columnMap.get(columns);
        return mapped != null ? mapped.intValue() : columns;
    }
    
    public final int resolveColumns(int columns, boolean useMap) {
        // Example with an empty map: 8 stays 8, defaultColumns gives 5, and the map lookup leaves
        // 5.
        int result = defaultColumns(useMap ? findClosestBreakpoint(columns) : columns);
        if (useMap) {
            result = resolveMapped(result);
        }
        return result;
    }
    
    public final int defaultColumns(int columns) {
        int result;
        // Only 5 and 8 map to fixed values, 3 and 5. Every other count gives 2 when AndroidVersion
        // reports support and 3 otherwise.
        switch (columns) {
            case 5:
                return 3;
            default:
                result = 2;
                if (AndroidVersion.checks.isVersionSupported()) {
                    return result;
                }
                return 3;
            case 6:
            case 7:
                result = 2;
                if (AndroidVersion.checks.isVersionSupported()) {
                    return result;
                }
                return 3;
            case 8:
                return 5;
            case 9:
                result = 2;
                if (AndroidVersion.checks.isVersionSupported()) {
                    return result;
                }
                return 3;
        }
    }
    
    public final int fallbackColumns(int columns) {
        switch (columns) {
            case 2:
                return 3;
            case 3:
                return 5;
            default:
                return 8;
            case 4:
                return 8;
            case 5:
                return 8;
        }
    }
    
    public final int resolveFallbackColumns(int columns, boolean useMap) {
        int result = fallbackColumns(useMap ? findClosestBreakpoint(columns) : columns);
        if (useMap) {
            result = resolveMapped(result);
        }
        return result;
    }
    
    // Returns the last key from 2 to 8 whose mapped value is equal, up to 2 below or 1 above the count.
    public final int findClosestBreakpoint(int columnCount) {
        int bestBreakpoint = columnCount;
        // Example: with map 2→3, 3→4, 4→6 and count 5, key 2 matches (3 is 2 below), then key 3,
        // then key 4 (6 is 1 above), so 4 is returned. With no match, the count comes back
        // unchanged.
        for (int pos = 2; pos < 9; pos++) {
            Integer breakpointValue = columnMap.get(pos);
            if (breakpointValue != null) {
                if (breakpointValue.intValue() == columnCount) {
                    bestBreakpoint = pos;
                } else {
                    if (breakpointValue.intValue() < columnCount && Math.abs(columnCount - breakpointValue.intValue()) <= 2) {
                        bestBreakpoint = pos;
                    } else {
                        if (breakpointValue.intValue() > columnCount && Math.abs(columnCount - breakpointValue.intValue()) <= 1) {
                            bestBreakpoint = pos;
                        }
                    }
                }
            }
        }
        return bestBreakpoint;
    }
    
    public final boolean isInRange(int columnCount, int orientation) {
        // Orientation 0 checks 2 to 8. Otherwise the inclusive bounds are the mapped values of
        // keys 2 and 8, and a missing one gives false.
        if (orientation == 0) {
            return 2 <= columnCount ? columnCount < 9 : false;
        }
        Integer startValue = columnMap.get(2);
        Integer endValue = columnMap.get(8);
        if (startValue != null && endValue != null) {
            return startValue.intValue() <= columnCount && columnCount <= endValue.intValue();
        }
        return false;
    }
}
