/*
 * Builds a checkerboard tile for showing transparency, and scans bitmaps row by row to find any
 * non-opaque pixel or the box around the visible pixels. Each scan reads one row per getPixels
 * call into a single reused buffer.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Bitmap helpers of the cutout tools.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** One tile of the grey and white checkerboard drawn behind transparent pixels. */
    public static Bitmap createTransparentBackground(Context context) {
        int cell = DisplayUtils.dp2px(context, 8.0f);
        // The tile is two cells on each side, grey at top-left and bottom-right and white
        // elsewhere, so repeating it gives a continuous checkerboard.
        Bitmap tile = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, cell, cell, paint);
        canvas.drawRect(cell, cell, cell * 2, cell * 2, paint);
        return tile;
    }

    /** Whether any pixel is not fully opaque. */
    public static boolean hasTransparency(Bitmap bitmap) {
        // A bitmap without an alpha channel cannot hold translucent pixels, so the scan is
        // skipped.
        if (!bitmap.hasAlpha()) {
            return false;
        }
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if (Color.alpha(pixel) != 255) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Bounds of the pixels that are not fully transparent; empty when there are none. */
    public static RectF getContentBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // left and top start past the far edge, and right and bottom start at -1, so the first
        // visible pixel sets all four. right stays -1 when no pixel is found.
        int left = width, top = height, right = -1, bottom = -1;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right and bottom are inclusive pixel indices, and +1 turns them into an exclusive RectF.
        // For example, a single visible pixel at (3, 5) gives (3, 5, 4, 6).
        return right < 0 ? new RectF() : new RectF(left, top, right + 1, bottom + 1);
    }
}
