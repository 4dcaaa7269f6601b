// Small replacement of the MagicIndicator tab-indicator library, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** Marker drawn under the titles of a CommonNavigator. */
public interface IPagerIndicator {
    void onPageSelected(int position);

    /**
     * The navigator's title views, one per index (null where a title is not a View). They sit in
     * a container that shares the indicator's parent, so their bounds locate each tab.
     */
    void onTitleViewsChanged(List<View> titleViews);
}
