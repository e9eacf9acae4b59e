package com.pelbevo.nuve.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class Utility {

    /**
     * Colours the whole text opaque black (0xFF000000) for setError. A null text throws in
     * length().
     */
    public static SpannableStringBuilder prepareErrorText(String text) {
        int ecolor = 0xFF000000;
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
        SpannableStringBuilder prepare = new SpannableStringBuilder(text);
        prepare.setSpan(fgcspan, 0, text.length(), 0);

        return prepare;
    }
}
