// Stand-in for Trinea's android-common ScreenUtils, which no registry here serves: the one member
// the app calls.
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {

	public static int dpToPxInt(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
