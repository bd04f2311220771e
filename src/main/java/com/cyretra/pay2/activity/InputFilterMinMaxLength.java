/*
 * Applied as an InputFilter: filter works out the length an edit would leave and either accepts it
 * by returning null or cancels it.
 */
package com.cyretra.pay2.activity;

import android.text.InputFilter;
import android.text.Spanned;

// Keeps the text length between min and max; an edit that would leave it outside is refused.
public class InputFilterMinMaxLength implements InputFilter {
    private int min, max;

    public InputFilterMinMaxLength(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // New length is the old length, minus the replaced span, plus the inserted span; typing
        // one character into nine gives 9 - 0 + 1 = 10.
        int len = dest.length() - (dend - dstart) + (end - start);
        if (len >= min && len <= max) {
            return null;
        }
        // Returning the replaced text puts back what the edit would remove.
        return dest.subSequence(dstart, dend);
    }
}
