package com.pelbevo.nuve.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class Utility {

    /**
     * Colours the whole text black for setError. A null text throws in length().
     */
    public static SpannableStringBuilder prepareErrorText(String text) {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
        SpannableStringBuilder prepare = new SpannableStringBuilder(text);
        prepare.setSpan(fgcspan, 0, text.length(), 0);

        return prepare;
    }
}
