/*
 * Bridges native game code and Java through integer ordinals. Native code calls CppCallJavaMethod
 * with an index into CppCallJavaKind, and JavaCallCppMethod sends a JavaCallCppKind ordinal back
 * through the native method. DoInit must run first, since the toast, feedback and pay paths all
 * use the stored activity and fb.
 */
package com.renvanex.jniutil;

import android.app.Activity;
import android.util.Log;

import com.umeng.fb.FeedbackAgent;

import org.cocos2dx.cpp.AppActivity;

public class JNIUtil{
	public static final String VALUE_SPLIT_STR = "\\[\\[\\[\\[\\]\\]\\]\\]";
	public static final String ARRAY_VALUE_SPLIT_STR = "\\[\\[\\]\\]";
	public  static String macAddress = null;
	private static AppActivity gameActivity = null;
	private  static FeedbackAgent fb = null;

	/**
	 * Order matters: native code selects entries by position, so reordering or inserting an entry
	 * shifts every later case.
	 */
	private enum CppCallJavaKind {
		SHOW_TOAST,
		UMENG_FEEDBACK,
		START_THIRD_ACCOUNT_LOGIN,
		SWITCH_THIRD_ACCOUNT_LOGIN,
		THIRD_PAY_START,
	}
	
	public enum JavaCallCppKind{
		LOGIN_THIRD_ACCOUNT_SUCCESS_ACCESS_TOKEN,
		JNI_THIRD_PAY_SUCCESS,
		JNI_THIRD_PAY_FAILED,
	}
	
	///在 onCreate 中调用，传入游戏 Activity 进行初始化
	public static  void DoInit(AppActivity activityInOC)
	{
		gameActivity = activityInOC;
		fb = new FeedbackAgent(activityInOC);
		fb.sync();
	}
	
	public static Activity getGameActivity()
	{
		if(gameActivity == null)
		{
			Log.e("__","____forget to call JNIUtil.DoInit(..) In onCreate function");
		}
		return gameActivity;
		
	}
	
	public static void CppCallJavaMethod(int functionKind,String paramValueListStr,String valueListStr)
	{
		// An index past the last entry throws ArrayIndexOutOfBoundsException; the two login kinds
		// have no case and reach the default log.
		CppCallJavaKind theFunctionKind = CppCallJavaKind.values()[functionKind];
		switch (theFunctionKind) {
			case SHOW_TOAST:
				ToastUtil.showToast(paramValueListStr, valueListStr);
				break;

			case UMENG_FEEDBACK:
				System.out.println("UMENG_FEEDBACK-----");
				fb.startFeedbackActivity();
				break;
				
			case THIRD_PAY_START:
				System.out.println("come PAYSTART_aibei");
				System.out.println("paramValueListStr = "+paramValueListStr);
				System.out.println("valueListStr = "+valueListStr);
				// valueListStr must hold at least four parts separated by the regex-escaped
				// bracket marker, in the order user id, pay code, price and order id; fewer parts
				// throw an index exception.
				String[] result=valueListStr.split(VALUE_SPLIT_STR);
				gameActivity.info.setAppUserid(result[0]);
				gameActivity.info.setPayCode(result[1]);
				gameActivity.info.setPrice(result[2]);
				gameActivity.info.setOrderId(result[3]);
				System.out.println("appuserid = "+ gameActivity.info.getAppUserid());
				// startPay runs on the activity's UI thread after the info fields have been set.
				gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						gameActivity.startPay();
					}
				
				});
				break;
			
			default:{
				Log.e("__","__xxx__JNIUtil::CppCallJavaMethod error" );
			}
			break;
		}
	}
	public static void JavaCallCppMethod(final JavaCallCppKind functionKind,final String result)
	{
		JavaCallCppNativeMethod(functionKind.ordinal(),result);
	}
	
	public static native void androidStartFromOtherapp(String arg1,String arg2,String arg3,String arg4);
	////JavaCallCppNativeMethod is called by JavaCallCppMethod with the ordinal of the JavaCallCppKind
	public static native void JavaCallCppNativeMethod(int functionKind,String result);

}
