// Stand-in for com.contrarywind.adapter.WheelAdapter of Android-PickerView (no served artifact):
// the interface the app's wheel adapters implement.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
