/*
 * Shows valueListStr as a long toast on the game activity's UI thread; paramValueListStr is
 * ignored, and DoInit must have run.
 */
package com.renvanex.jniutil;

import android.widget.Toast;

public class ToastUtil{

	public static  void showToast(String paramValueListStr,final String valueListStr)
	{
	    JNIUtil.getGameActivity().runOnUiThread(new Runnable() {  
	        public void run() 
	        {  
	            Toast.makeText(JNIUtil.getGameActivity(), valueListStr, Toast.LENGTH_LONG).show();  
	        }
	    });  
	}
	
}
