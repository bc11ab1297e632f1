// Stand-in for the MPAndroidChart 2.x API (not served from Maven Central here), keeping only what this app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
