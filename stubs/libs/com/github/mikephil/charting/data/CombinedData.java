// Plain stand-in of MPAndroidChart (v3.1.0 API), written for this app: it keeps what the code sets so its data can be read back; it draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/** Line and bar data shown together; its data sets are those of both. */
public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        if (mLineData != null) mLineData.notifyDataChanged();
        if (mBarData != null) mBarData.notifyDataChanged();
        if (mDataSets == null) mDataSets = new ArrayList<>();
        mDataSets.clear();
        for (ChartData<?> data : getAllData()) {
            for (Object set : data.getDataSets()) {
                @SuppressWarnings("unchecked")
                IBarLineScatterCandleBubbleDataSet<? extends Entry> s = (IBarLineScatterCandleBubbleDataSet<? extends Entry>) set;
                mDataSets.add(s);
            }
        }
        calcMinMax();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    /** The line data, then the bar data (those set). */
    public List<BarLineScatterCandleBubbleData<?>> getAllData() {
        List<BarLineScatterCandleBubbleData<?>> data = new ArrayList<>();
        if (mLineData != null) data.add(mLineData);
        if (mBarData != null) data.add(mBarData);
        return data;
    }

    public BarLineScatterCandleBubbleData<?> getDataByIndex(int index) {
        return getAllData().get(index);
    }

    /** The highlight's dataIndex names the data (line first); -1 looks through all of them. */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<BarLineScatterCandleBubbleData<?>> all = getAllData();
        if (highlight.getDataIndex() >= all.size()) return null;
        if (highlight.getDataIndex() >= 0) return all.get(highlight.getDataIndex()).getEntryForHighlight(highlight);
        for (BarLineScatterCandleBubbleData<?> data : all) {
            Entry e = data.getEntryForHighlight(highlight);
            if (e != null) return e;
        }
        return null;
    }
}
