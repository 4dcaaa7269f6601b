// Small replacement of the MagicIndicator tab-indicator library, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of adapter-built titles with an optional indicator drawn under them. In adjust mode the
 * titles share the width equally; otherwise they wrap their content inside a horizontal scroll.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean followTouch = true;
    private int currentIndex;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        if (this.adjustMode == adjustMode) return;
        this.adjustMode = adjustMode;
        if (adapter != null) notifyDataSetChanged();
    }

    public boolean isFollowTouch() {
        return followTouch;
    }

    /** When true, titles get onLeave/onEnter while a page swipe is in progress. */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter newAdapter) {
        if (adapter == newAdapter) return;
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        titles.clear();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        if (adapter == null) return;
        Context context = getContext();
        int count = adapter.getCount();

        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        List<View> titleViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            View view = title instanceof View ? (View) title : null;
            titleViews.add(view);
            if (view != null) {
                titleContainer.addView(view, adjustMode
                        ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                        : new LinearLayout.LayoutParams(WRAP, MATCH));
            }
        }

        FrameLayout content = new FrameLayout(context);
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            final View indicatorView = (View) indicator;
            content.addView(indicatorView, new LayoutParams(MATCH, MATCH));
            // Titles may move after a text change; redraw the line under them each layout.
            titleContainer.addOnLayoutChangeListener(
                    (v, l, t, r, b, ol, ot, or, ob) -> indicatorView.invalidate());
        }
        content.addView(titleContainer, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        if (adjustMode) {
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(WRAP, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        if (indicator != null) indicator.onTitleViewsChanged(titleViews);

        if (count == 0) return;
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles.get(i);
            if (title == null) continue;
            if (i == currentIndex) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        if (indicator != null) indicator.onPageSelected(currentIndex);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.size();
        if (count == 0) {
            currentIndex = Math.max(position, 0);
            return;
        }
        if (position < 0 || position >= count || position == currentIndex) return;
        int old = currentIndex;
        currentIndex = position;
        if (old >= 0 && old < count && titles.get(old) != null) titles.get(old).onDeselected(old, count);
        if (titles.get(position) != null) titles.get(position).onSelected(position, count);
        if (indicator != null) indicator.onPageSelected(position);
        scrollToTitle(position);
    }

    /**
     * Unlike the library, the indicator gets no scroll offsets here, followTouch gates the title
     * callbacks rather than making the scroll follow the finger, and onLeave and onEnter always
     * pass true for the direction.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (!followTouch || positionOffset <= 0f || position < 0 || position + 1 >= count) return;
        IPagerTitleView leaving = titles.get(position);
        IPagerTitleView entering = titles.get(position + 1);
        if (leaving != null) leaving.onLeave(position, count, positionOffset, true);
        if (entering != null) entering.onEnter(position + 1, count, positionOffset, true);
    }

    /**
     * The library forwards the scroll state to the indicator and its selection helper; this stub
     * drops it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The library builds its views here; this stub builds them in notifyDataSetChanged instead, so
     * attaching does nothing.
     */
    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /** In scroll mode, centres the selected title once layout has run. */
    private void scrollToTitle(final int index) {
        final HorizontalScrollView scroll = scrollView;
        IPagerTitleView title = titles.get(index);
        if (scroll == null || !(title instanceof View)) return;
        final View view = (View) title;
        scroll.post(() -> {
            int target = (view.getLeft() + view.getRight()) / 2 - scroll.getWidth() / 2;
            scroll.smoothScrollTo(Math.max(target, 0), 0);
        });
    }
}
