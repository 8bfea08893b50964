/*
 * Stand-in for the SinoVoice cloud SDK's recognized sentence.
 */
package com.sinovoice.hcicloudsdk.common.asr;

public class AsrRecogItem {

	private final String recogResult;

	public AsrRecogItem(String recogResult) {
		this.recogResult = recogResult;
	}

	public String getRecogResult() {
		return recogResult;
	}
}
