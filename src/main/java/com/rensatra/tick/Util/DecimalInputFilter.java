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
        numberPattern = Pattern.compile("[0-9]{0,8}+((\\.[0-9]{0,"+(digitsAfterDecimal-1)+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceBegin, int sourceEnd,
                               Spanned destination, int destinationBegin, int destinationEnd) {

        Matcher matcher = numberPattern.matcher(destination);
        if (!matcher.matches())
            return "";
        return null;
    }

}
