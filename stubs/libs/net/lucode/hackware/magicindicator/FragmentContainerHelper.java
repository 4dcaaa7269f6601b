// Small replacement of the MagicIndicator tab-indicator library, written for this app.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

/** Tells one or more MagicIndicators which tab is selected when no ViewPager drives them. */
public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selectedIndex = -1;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator indicator) {
        attachMagicIndicator(indicator);
    }

    public void attachMagicIndicator(MagicIndicator indicator) {
        if (indicator != null && !indicators.contains(indicator)) indicators.add(indicator);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    /** The selection switches at once; {@code smooth} is accepted but there is no animation. */
    public void handlePageSelected(int index, boolean smooth) {
        selectedIndex = index;
        for (MagicIndicator indicator : indicators) indicator.onPageSelected(index);
    }
}
