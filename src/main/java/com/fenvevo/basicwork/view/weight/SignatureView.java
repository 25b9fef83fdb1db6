/*
 * Collects touch points into one Path and redraws it on every event. save renders the whole view
 * into a bitmap and writes it as PNG. clear resets both the path and the signed flag.
 */
package com.fenvevo.basicwork.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A handwriting pad: the finger's strokes are drawn in black and can be saved as a PNG file.
 */
public class SignatureView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by any event after a down, including the up of a plain tap, and reset only by clear.
     */
    private boolean signed;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each down starts a new stroke in the same path, so earlier strokes stay. Every other
        // action, up included, extends the current stroke to the touch point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else {
            path.lineTo(event.getX(), event.getY());
            signed = true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * Writes the signature to the file; an empty pad is refused.
     */
    public void save(String file) throws IOException {
        if (!signed) throw new IOException("empty signature");
        // The bitmap is at least 1×1 because createBitmap throws on a zero size, as before the
        // view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // draw, rather than onDraw, also paints the white background, so the PNG is not
        // transparent.
        draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void clear() {
        path.reset();
        signed = false;
        invalidate();
    }
}
