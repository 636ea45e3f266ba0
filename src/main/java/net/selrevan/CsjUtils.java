/*
 * Decides on each call whether to show a banner or popup, using counters kept in the "setting"
 * preferences alongside the splash screen's "hwTimes" launch count. Each call increments its own
 * counter and tests the value it read before the increment.
 */
package net.selrevan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

public class CsjUtils {
	Activity activity;
	ViewGroup bannerContainer;
	boolean isTimeOut;

	public CsjUtils(Activity activity, int resId) {
		this.activity = activity;
		bannerContainer = activity.findViewById(resId);
		// Read once here, so later changes are not seen by this instance; findViewById needs the
		// activity's layout to be set already.
		isTimeOut = CsjApp.isTimeOut70();
	}

	public void bannerInit() {
		SharedPreferences userSettings;
		userSettings = activity.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		int hwTimes = userSettings.getInt("hwTimes", 0);
		int bannerTimes = userSettings.getInt("bannerTimes", 0);
		SharedPreferences.Editor editor = userSettings.edit();
		editor.putInt("bannerTimes",
				bannerTimes + 1).commit();
		if (CsjIds.isHuawei) {
			// E.g. with hwTimes 3 and isTimeOut true, counter 0 shows, 1 skips and 2 shows.
			if (hwTimes > 2 && isTimeOut && bannerTimes % 2 == 0) {
				banner();
			}
		} else {
			banner();
		}
	}

	public void popup(){
		SharedPreferences userSettings;
		userSettings = activity.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		int hwTimes = userSettings.getInt("hwTimes", 0);
		int oppoTimes = userSettings.getInt("oppoTimes", 0);
		SharedPreferences.Editor editor = userSettings.edit();
		editor.putInt("oppoTimes",
				oppoTimes + 1).commit();
		Log.e("oppoTimes", "oppoTimes:"+oppoTimes);
		if (CsjIds.isHuawei) {
			//华为
			if (hwTimes > 2 && isTimeOut && oppoTimes % 2 == 0) {
				popStart();
			}
		}else{
			// Non-Huawei: every third call (0, 3, 6…) when isTimeOut is true, otherwise every
			// fifth (0, 5, 10…).
			if(isTimeOut){
				if(oppoTimes % 3 == 0){
					popStart();
				}
			}else{
				if(oppoTimes % 5 == 0){
					popStart();
				}
			}
		}
	}

	/**
	 * 单独的开始方法
	 */
	private void popStart() {
	}

	public void banner() {
	}

}
