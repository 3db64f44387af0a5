package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics, update and feedback SDK, which no registry serves: only the static
 * methods the app calls, each logging its call under the tag MobclickAgent. It sends, updates and
 * shows nothing.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void setReportPolicy(int policy) {
		Log.i(TAG, "setReportPolicy " + policy);
	}

	public static void update(Context context) {
		Log.i(TAG, "update " + context.getClass().getName());
	}

	public static void onError(Context context) {
		Log.i(TAG, "onError " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + event);
	}

	public static void openFeedbackActivity(Context context) {
		Log.i(TAG, "openFeedbackActivity " + context.getClass().getName());
	}
}
