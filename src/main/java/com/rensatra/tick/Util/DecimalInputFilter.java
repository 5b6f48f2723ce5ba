package com.rensatra.tick.Util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is an DecimalInputFilter object to enter decimal amount
 */
public final class DecimalInputFilter implements InputFilter {

    private Pattern numberPattern;

    public DecimalInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal){
        numberPattern = Pattern.compile("[0-9]{0,"+digitsBeforeDecimal+"}+((\\.[0-9]{0,"+digitsAfterDecimal+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceBegin, int sourceEnd,
                               Spanned destination, int destinationBegin, int destinationEnd) {

        // The text as it would read after the edit is checked, so a paste is held to the limits too.
        Matcher matcher = numberPattern.matcher(new StringBuilder(destination).replace(destinationBegin, destinationEnd, source.subSequence(sourceBegin, sourceEnd).toString()));
        if (!matcher.matches())
            return "";
        return null;
    }

}
