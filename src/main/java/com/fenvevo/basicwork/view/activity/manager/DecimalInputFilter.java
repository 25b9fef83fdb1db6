/*
 * Android calls filter before each edit. It rebuilds the text the edit would produce; returning
 * null keeps the edit and returning an empty string drops it.
 */
package com.fenvevo.basicwork.view.activity.manager;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only input that keeps the field a decimal number no larger than the maximum.
 */
public class DecimalInputFilter implements InputFilter {
    private final double max;

    public DecimalInputFilter(double max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // An empty field or a lone dot passes so the user can clear the field or begin ".5". With
        // max 100, typing "1" after "99" gives 991, which is dropped.
        if (result.isEmpty() || result.equals(".")) return null;
        try {
            return Double.parseDouble(result) <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
