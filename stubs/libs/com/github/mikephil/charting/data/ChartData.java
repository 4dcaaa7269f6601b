// Plain stand-in of MPAndroidChart (v3.1.0 API), written for this app: it keeps what the code sets so its data can be read back; it draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart shows, with their combined extent. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public ChartData(List<T> sets) {
        this.mDataSets = sets;
        notifyDataChanged();
    }

    /** Computes the extent again after the data sets or their entries changed. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        if (mDataSets == null) return;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) continue;
            mYMax = Math.max(mYMax, set.getYMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mXMin = Math.min(mXMin, set.getXMin());
        }
    }

    public int getDataSetCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    public float getYMin() {
        return mYMin;
    }

    /**
     * The axis is ignored in this stub and the overall minimum comes back, unlike the library,
     * which keeps separate minima for the left and right axis.
     */
    public float getYMin(YAxis.AxisDependency axis) {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    /**
     * The axis is ignored here as well and the overall maximum comes back, where the library
     * answers per axis.
     */
    public float getYMax(YAxis.AxisDependency axis) {
        return mYMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByLabel(String label, boolean ignorecase) {
        for (T set : mDataSets) {
            if (ignorecase ? label.equalsIgnoreCase(set.getLabel()) : label.equals(set.getLabel())) return set;
        }
        return null;
    }

    public T getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size()) return null;
        return mDataSets.get(index);
    }

    public int getIndexOfDataSet(T dataSet) {
        return mDataSets.indexOf(dataSet);
    }

    public void addDataSet(T d) {
        if (d == null) return;
        mDataSets.add(d);
        calcMinMax();
    }

    public boolean removeDataSet(T d) {
        if (d == null) return false;
        boolean removed = mDataSets.remove(d);
        if (removed) calcMinMax();
        return removed;
    }

    public boolean removeDataSet(int index) {
        if (index >= mDataSets.size() || index < 0) return false;
        return removeDataSet(mDataSets.get(index));
    }

    /** The entry a highlight points at: in its data set, the one at its x (and y, if given). */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mDataSets.size() || highlight.getDataSetIndex() < 0) return null;
        // Only entries at exactly this x count, and y must match exactly unless it is NaN, so a
        // near miss gives null here; the library instead asks the data set for the entry nearest
        // the highlight's x and y.
        for (Entry e : mDataSets.get(highlight.getDataSetIndex()).getEntriesForXValue(highlight.getX())) {
            if (e.getY() == highlight.getY() || Float.isNaN(highlight.getY())) return e;
        }
        return null;
    }

    public void setValueFormatter(ValueFormatter f) {
        if (f == null) return;
        for (IDataSet<?> set : mDataSets) set.setValueFormatter(f);
    }

    public void setValueTextColor(int color) {
        for (IDataSet<?> set : mDataSets) set.setValueTextColor(color);
    }

    public void setValueTextColors(List<Integer> colors) {
        for (IDataSet<?> set : mDataSets) set.setValueTextColors(colors);
    }

    public void setValueTypeface(Typeface tf) {
        for (IDataSet<?> set : mDataSets) set.setValueTypeface(tf);
    }

    public void setValueTextSize(float size) {
        for (IDataSet<?> set : mDataSets) set.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (IDataSet<?> set : mDataSets) set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (IDataSet<?> set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public boolean isHighlightEnabled() {
        for (IDataSet<?> set : mDataSets) if (!set.isHighlightEnabled()) return false;
        return true;
    }

    /** Drops every data set. */
    public void clearValues() {
        if (mDataSets != null) mDataSets.clear();
        notifyDataChanged();
    }

    public boolean contains(T dataSet) {
        return mDataSets.contains(dataSet);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public T getMaxEntryCountSet() {
        if (mDataSets == null || mDataSets.isEmpty()) return null;
        T max = mDataSets.get(0);
        for (T set : mDataSets) if (set.getEntryCount() > max.getEntryCount()) max = set;
        return max;
    }
}
