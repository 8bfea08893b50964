/*
 * Stand-in for iFlytek's recognition error.
 */
package com.iflytek.speech;

public class SpeechError {

	public final int errorCode;

	public SpeechError(int errorCode) {
		this.errorCode = errorCode;
	}
}
