/*
 * Stand-in for iFlytek's recognizer dialog (no device, no cloud here). What it "hears" is the text
 * of the system property stubs.speech, nothing when that is unset or empty. It reports on the main
 * thread, posted: the text and then an end without error, or an end with an error when nothing was
 * heard.
 */
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final String heard = System.getProperty("stubs.speech", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (heard.isEmpty()) {
					listener.onEnd(new SpeechError(-1));
				} else {
					ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
					results.add(new RecognizerResult(heard));
					listener.onResults(results, true);
					listener.onEnd(null);
				}
			}
		});
	}
}
