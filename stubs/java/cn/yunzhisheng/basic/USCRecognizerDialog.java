/*
 * Stand-in for Yunzhisheng's recognizer dialog (no device, no cloud here). What it "hears" is the
 * text of the system property stubs.speech, nothing when that is unset or empty. It reports on the
 * main thread, posted: the text and then an end without error, or an end with an error when
 * nothing was heard.
 */
package cn.yunzhisheng.basic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.yunzhisheng.common.USCError;

public class USCRecognizerDialog {

	private USCRecognizerDialogListener listener;

	public USCRecognizerDialog(Context context, String appKey) {
	}

	public void setEngine(String engine) {
	}

	public void setLanguage(String language) {
	}

	public void setListener(USCRecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final String heard = System.getProperty("stubs.speech", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (heard.isEmpty()) {
					listener.onEnd(new USCError(-1, "nothing heard"));
				} else {
					listener.onResult(heard, true);
					listener.onEnd(null);
				}
			}
		});
	}
}
