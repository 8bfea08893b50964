/*
 * Stand-in for the SinoVoice cloud SDK's recorder (no device, no cloud here). What it "hears" is
 * the text of the system property stubs.speech, nothing when that is unset or empty. It reports
 * on the main thread, posted, as the SDK reports from its own threads.
 */
package com.sinovoice.hcicloudsdk.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinovoice.hcicloudsdk.common.asr.AsrRecogItem;
import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;

public class ASRCommonRecorder {

	public enum RecorderEvent {
		RECORDER_EVENT_BEGIN_RECORD, RECORDER_EVENT_BEGIN_RECOGNIZE, RECORDER_EVENT_RECOGNIZE_PROCESS,
		RECORDER_EVENT_RECOGNIZE_COMPLETE
	}

	/** How long recognizing takes, in milliseconds. */
	public static final long RECOGNIZE_TIME = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ASRRecorderListener listener;
	/** 0 not initialized, 1 ready, 2 recording, 3 recognizing. */
	private int state = 0;

	public void init(Context context, String initConfig, ASRRecorderListener listener) {
		this.listener = listener;
		state = 1;
	}

	public int getRecorderState() {
		return state;
	}

	public void start(String recogConfig) {
		if (state != 1) {
			error(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD, 1);
			return;
		}
		state = 2;
		final String heard = System.getProperty("stubs.speech", "");
		handler.post(new Runnable() {
			public void run() {
				listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
			}
		});
		handler.post(new Runnable() {
			public void run() {
				listener.onRecorderRecording(heard.getBytes(), heard.length());
			}
		});
	}

	public void stopAndRecog() {
		if (state != 2) {
			error(RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE, 2);
			return;
		}
		state = 3;
		final String heard = System.getProperty("stubs.speech", "");
		handler.post(new Runnable() {
			public void run() {
				listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE);
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				state = 1;
				AsrRecogResult result = new AsrRecogResult();
				if (!heard.isEmpty()) {
					result.getRecogItemList().add(new AsrRecogItem(heard));
				}
				listener.onRecorderEventStateChange(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE);
				listener.onRecorderEventRecogFinsh(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE, result);
			}
		}, RECOGNIZE_TIME);
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		state = 1;
	}

	private void error(final RecorderEvent event, final int errorCode) {
		cancel();
		handler.post(new Runnable() {
			public void run() {
				listener.onRecorderEventError(event, errorCode);
			}
		});
	}
}
