// Small replacement of the MagicIndicator tab-indicator library, written for this app.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: receives page events and can rebuild itself. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
