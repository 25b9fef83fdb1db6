/*
 * Draws a white background tiled with rotated, translucent grey text as a watermark. draw rotates
 * the canvas by angle, then repeats the whole block of texts in rows. Rows are spaced by a tenth
 * of the height plus 80 px, and every other row is shifted by one text width so the tiles stagger.
 * Text size is converted from sp to pixels on each draw.
 */
package com.fenvevo.basicwork.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public class WatermarkDrawable extends Drawable {
    private int angle;
    private int textSize;
    private Paint paint = new Paint();
    private List<String> texts;
    private Context context;

    //角度 文字大小
    public WatermarkDrawable(Context context, List<String> text, int angle, int textSize) {
        this.texts = text;
        this.context = context;
        this.angle = angle;
        this.textSize = textSize;
    }

    private static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 15 sp at scale
        // 1.5 is 22.5, plus 0.5 gives 23.
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The right and bottom edges are used as the size, which treats the bounds as starting at
        // the origin.
        int width = getBounds().right;
        int height = getBounds().bottom;

        canvas.drawColor(Color.parseColor("#FFFFFFFF"));
        paint.setColor(Color.parseColor("#50AEAEAE"));
        paint.setAntiAlias(true);
        paint.setTextSize(spToPx(context, textSize));
        canvas.save();
        // The canvas rotates about its top-left corner, and x starts at -width so rows reach the
        // area on the left that the rotation brings into view.
        canvas.rotate(angle);
        // Only the first text's width sets the horizontal step, so texts must hold at least one
        // entry.
        float textWidth = paint.measureText(texts.get(0));
        float padding = 80f;
        // Example with height 1000: cellHeight is 100, and rows fall at 100, 280, 460, 640, 820
        // and 1000, giving six rows.
        int cellHeight = height / 10;
        int currentY = cellHeight;
        int i = 0;
        while (currentY <= height) {
            // Odd rows start one text width further right, and the step of two widths leaves a
            // one-width gap between tiles.
            for (float currentX1 = -width + i % 2 * textWidth; currentX1 < width;
                 currentX1 += textWidth * 2) {
                int y = 0;
                for (String text : texts) {
                    canvas.drawText(text, currentX1, currentY + y, paint);
                    // Each further line of the block is drawn 50 px below the previous one.
                    y += 50;
                }
            }
            i++;
            currentY = currentY + cellHeight + (int) padding;
        }
        // Restoring undoes the rotation so later drawing on this canvas is not rotated.
        canvas.restore();


    }


}
