/*
 * Text span that draws its characters bold by fake-bolding the paint and both filling and stroking
 * glyphs with a hairline stroke.
 */
package com.fenvevo.basicwork.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class BoldCharacterStyle extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setFakeBoldText(true);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(0);
    }
}
