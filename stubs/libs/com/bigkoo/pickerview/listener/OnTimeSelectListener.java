// Stand-in for Android-PickerView's time listener (com.contrarywind:Android-PickerView has no
// served artifact): the one callback the app implements. The picker itself is the app's own
// cn.com.peldarel.widget.TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
