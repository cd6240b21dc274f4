/*
 * Groups digits by threes from the right and puts back the sign.
 */
package com.vk.stream.helpers;

/**
 * Writes numbers with their thousands grouped by a space, e.g. 12345 as "12 345".
 */
public class DelimiterDigits {

    public static String getDelimited(int value) {
        // Widening to long first keeps Math.abs from overflowing on Integer.MIN_VALUE.
        String digits = String.valueOf(Math.abs((long) value));
        StringBuilder builder = new StringBuilder();
        // For 12345 the length is 5, so the first group is "12", then " 345".
        int first = digits.length() % 3;
        if (first == 0) {
            first = 3;
        }
        builder.append(digits, 0, first);
        for (int i = first; i < digits.length(); i += 3) {
            builder.append(' ').append(digits, i, i + 3);
        }
        return value < 0 ? "-" + builder : builder.toString();
    }
}
