// Stand-in for the MPAndroidChart library (not served by any registry here): the chart's description label, a plain holder.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
