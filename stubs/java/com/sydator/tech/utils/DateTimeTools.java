// Stand-in for the host app's date utilities.
package com.sydator.tech.utils;

import java.util.TimeZone;

public class DateTimeTools {

    /**
     * Days since the epoch, counted in local time.
     */
    public static int getDay(long millis) {
        return (int) Math.floor((millis + TimeZone.getDefault().getOffset(millis)) / 86400000d);
    }

}
