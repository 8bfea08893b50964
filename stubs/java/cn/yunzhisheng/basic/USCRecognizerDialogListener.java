/*
 * Stand-in for Yunzhisheng's recognizer dialog listener.
 */
package cn.yunzhisheng.basic;

import cn.yunzhisheng.common.USCError;

public interface USCRecognizerDialogListener {

	void onResult(String result, boolean isLast);

	void onEnd(USCError error);
}
