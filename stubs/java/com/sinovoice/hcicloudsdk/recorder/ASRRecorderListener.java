/*
 * Stand-in for the SinoVoice cloud SDK's recorder listener.
 */
package com.sinovoice.hcicloudsdk.recorder;

import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;

public interface ASRRecorderListener {

	void onRecorderEventError(ASRCommonRecorder.RecorderEvent event, int errorCode);

	void onRecorderEventRecogFinsh(ASRCommonRecorder.RecorderEvent event, AsrRecogResult result);

	void onRecorderEventStateChange(ASRCommonRecorder.RecorderEvent event);

	void onRecorderRecording(byte[] volumedata, int volume);

	void onRecorderEventRecogProcess(ASRCommonRecorder.RecorderEvent event, AsrRecogResult result);
}
