// Plain stand-in of MPAndroidChart (v3.1.0 API), written for this app: it keeps what the code sets so its data can be read back; it draws nothing.
package com.github.mikephil.charting.utils;

/** The chart's drawing area; only named by the value formatters' signature. */
public class ViewPortHandler {
}
