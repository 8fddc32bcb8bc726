// Stand-in for android-maps-utils' com.google.maps.android.ui.IconGenerator: makes a marker image, the text
// in dark letters on a white rounded box.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Only makeIcon is kept. The library's IconGenerator also takes styles, colours, rotation and a
 * content view, and draws a speech-bubble background.
 */
public class IconGenerator {

    private final float density;

    public IconGenerator(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public Bitmap makeIcon(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int padding = Math.round(8 * density);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()) + 2 * padding, Math.max(1, bounds.height()) + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), padding, padding, paint);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        canvas.drawText(text, padding - bounds.left, padding - bounds.top, paint);
        return bitmap;
    }
}
