// Stand-in for the push, review-popup and notice SDK, whose servers are not here and which no registry
// serves: only the calls that AppActivity makes, each logging its name and the values it was handed.
package com.imobile.pushsdkandroid;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GCMCommonUtilities {
	private static final String TAG = "GCMCommonUtilities";

	public static void setPushSDKParam(Class startActivity, String senderId, int vibrationTime, int notificationIcon,
			boolean pushFlg, boolean reviewFlg, boolean infoFlg, Context context) {
		Log.d(TAG, "setPushSDKParam " + startActivity.getName() + " " + senderId + " " + vibrationTime + " "
				+ notificationIcon + " " + pushFlg + " " + reviewFlg + " " + infoFlg + " " + context);
	}

	public static void cocos2dxShowReviewPopup(Context context, Activity activity) {
		Log.d(TAG, "cocos2dxShowReviewPopup " + context + " " + activity);
	}

	public static void cocos2dxShowNewInfo(Context context, Activity activity) {
		Log.d(TAG, "cocos2dxShowNewInfo " + context + " " + activity);
	}

	public static void registerOnServer(Context context) {
		Log.d(TAG, "registerOnServer " + context);
	}

	public static void cocos2dxPushOnStart(Context context, Activity activity) {
		Log.d(TAG, "cocos2dxPushOnStart " + context + " " + activity);
	}

	public static void cocos2dxLaunchNativeInitSceneFinish(Activity activity) {
		Log.d(TAG, "cocos2dxLaunchNativeInitSceneFinish " + activity);
	}
}
