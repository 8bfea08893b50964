package com.talnevo.weihanmobile.standalone;

import android.app.Activity;

public class SimpleModeActivity extends Activity {

	/**
	 * While true, every new translation is spoken.
	 */
	public static boolean In_Simpale_Mode = false;
}
