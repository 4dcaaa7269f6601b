// Stand-in for Android-PickerView's animation helper (no served artifact): the animation a picker
// shown at the given gravity enters or leaves with, here the platform's fade animations.
package com.bigkoo.pickerview.utils;

import android.view.Gravity;

public class PickerViewAnimateUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM || gravity == Gravity.CENTER) {
            return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
        }
        return -1;
    }
}
