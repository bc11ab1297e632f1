// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.utils;

/**
 * These are not the library's JOYFUL_COLORS values.
 */
public class ColorTemplate {
    /** Five bright colours, used in turn. */
    public static final int[] JOYFUL_COLORS = {
            0xFFE8505B, 0xFFF9A620, 0xFF4CB944, 0xFF2E86DE, 0xFFA55EEA
    };

    private ColorTemplate() {
    }
}
