/*
 * Stand-in for Yunzhisheng's recognition error.
 */
package cn.yunzhisheng.common;

public class USCError {

	public final int code;
	public final String msg;

	public USCError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
