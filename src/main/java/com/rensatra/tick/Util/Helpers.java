/*
 * Static helpers: two-place rounding, sorting a scrip symbol into a product code (REG, IPO, FUT or
 * SIF), stamping the session date and login time into AppState, and logging that runs only while
 * AppSettings.isEnabled is set.
 */
package com.rensatra.tick.Util;

import android.os.Handler;
import android.util.Log;

import java.util.Calendar;

public final class Helpers {
    /**
     * new Handler() binds to the Looper of the thread that constructs it, so a Helpers can only be
     * built on a thread that has one.
     */
    final private Handler mHandler = new Handler();

    public static double round2( double value, int places) {
        // The factor is always 100: 3.14159 becomes 314.159, rounds to 314, and returns 3.14.
        long factor = (long)Math.pow(10,2);
        value = value * factor;
        long tmp = Math.round(value);
        return (double)tmp / factor;
    }

    public static String classifyScrip(String scrip) {
        scrip = scrip.toUpperCase();

        String[] arrMonth = new String[] {"JAN","FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
        String[] arrSIF = new String[] {"KSE100", "KSE30", "KMI30", "ALLSHR"};

        String scripProduct = "REG";

        // The hyphen must sit at index 2 or later, so "A-JAN" stays REG; after it, "PRO" gives
        // IPO, text containing a month gives SIF for the index names and FUT otherwise, and
        // anything else stays REG.
        if(scrip.indexOf("-") > 1) {
            String[] scripArr = scrip.split("\\-", -1);

            if(scripArr[1].equalsIgnoreCase("PRO")) {
                return"IPO";
            } else {
                for (int i = 0; i < arrMonth.length; i++) {
                    if (scripArr[1].contains(arrMonth[i]))
                    {
                        for(int j = 0; j < arrSIF.length; j++) {
                            if(arrSIF[j].equals(scripArr[0])) {
                                scripProduct= "SIF";
                                break;
                            }
                        }
                        if(!scripProduct.equals("SIF")) {
                            scripProduct= "FUT";
                        }

                        break;
                    }
                }
            }
        }

        return scripProduct;
    }

    public static void refreshTimestamp() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        AppState.sessionDate = Calendar.getInstance().getTime();
        String s = String.valueOf(second);
        String m = String.valueOf(minute);
        String h = String.valueOf(hour);
        // Pads each part to two digits, so 9, 5 and 7 become "09:05:07".
        if(s.length() == 1)
            s = "0"+s;
        if(m.length() == 1)
            m = "0"+m;
        if(h.length() == 1)
            h = "0"+h;
        AppState.loginTime = h + ":" + m + ":" + s;
    }

    public static void log(Object message) {
        if(AppSettings.isEnabled) {
            Log.e("", message.toString());
            System.err.println(message);
        }
    }
}
