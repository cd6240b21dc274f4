package com.vk.stream.helpers;

import java.util.Locale;

/**
 * Readable amounts of traffic ("1.2 MB") and bandwidth ("850 kbps"), with the decimal mark of the
 * given locale.
 */
public class Formatter {

    private static final String[] TRAFFIC_UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final String[] BANDWIDTH_UNITS = {"bps", "kbps", "Mbps", "Gbps"};

    private Locale mLocale;

    public Formatter(Locale locale) {
        mLocale = locale;
    }

    /**
     * bytes in steps of 1024.
     */
    public String trafficToString(long bytes) {
        return format(bytes, 1024, TRAFFIC_UNITS);
    }

    /**
     * bits per second in steps of 1000.
     */
    public String bandwidthToString(long bps) {
        return format(bps, 1000, BANDWIDTH_UNITS);
    }

    private String format(long value, int step, String[] units) {
        double amount = value;
        int unit = 0;
        while (Math.abs(amount) >= step && unit < units.length - 1) {
            amount /= step;
            unit++;
        }
        if (unit == 0) {
            return value + " " + units[0];
        }
        return String.format(mLocale, "%.1f %s", amount, units[unit]);
    }
}
