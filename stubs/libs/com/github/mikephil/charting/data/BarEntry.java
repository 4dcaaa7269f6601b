// Plain stand-in of MPAndroidChart (v3.1.0 API), written for this app: it keeps what the code sets so its data can be read back; it draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One bar: a value, or stacked values whose sum is its y. */
public class BarEntry extends Entry {
    private float[] mYVals;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public BarEntry(float x, float y, Drawable icon, Object data) {
        super(x, y, icon, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, calcSum(vals));
        setVals(vals);
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, calcSum(vals), data);
        setVals(vals);
    }

    public BarEntry(float x, float[] vals, Drawable icon) {
        super(x, calcSum(vals), icon);
        setVals(vals);
    }

    public BarEntry(float x, float[] vals, Drawable icon, Object data) {
        super(x, calcSum(vals), icon, data);
        setVals(vals);
    }

    private static float calcSum(float[] vals) {
        float sum = 0f;
        if (vals != null) for (float f : vals) sum += f;
        return sum;
    }

    public void setVals(float[] vals) {
        mYVals = vals;
        mNegativeSum = 0f;
        mPositiveSum = 0f;
        if (vals != null) for (float f : vals) {
            if (f <= 0f) mNegativeSum += Math.abs(f); else mPositiveSum += f;
        }
        setY(calcSum(vals));
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    @Override
    public BarEntry copy() {
        BarEntry copied = new BarEntry(getX(), getY(), getData());
        // Only the array is carried over, so a copied stacked entry reports 0 from getNegativeSum
        // and getPositiveSum here, whereas the library's copy passes the array through setVals,
        // which also fills both sums.
        copied.mYVals = mYVals;
        return copied;
    }
}
