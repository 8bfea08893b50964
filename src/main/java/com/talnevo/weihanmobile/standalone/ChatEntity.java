/*
 * Holds four values that leave the process in two ways. Java serialization writes the list of them
 * into the chat log. The Parcelable pair writes and reads the same fields in a fixed order, with
 * comeMsg as the int 1 or 0.
 */
package com.talnevo.weihanmobile.standalone;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One bubble of the chat: the source, its translation, when it was made and which side it is
 * drawn on. The chat log file holds the list of these, serialized.
 */
public class ChatEntity implements Serializable, Parcelable {

	/**
	 * Keeping this fixed lets logs already on disk deserialize while the fields stay compatible. A
	 * change makes ReadChatLog fail and start with an empty list.
	 */
	private static final long serialVersionUID = 1L;

	private String source;
	private String target;
	private String chatTime;
	private boolean comeMsg;

	public ChatEntity(String source, String target, String chatTime, boolean comeMsg) {
		this.source = source;
		this.target = target;
		this.chatTime = chatTime;
		this.comeMsg = comeMsg;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getChatTime() {
		return chatTime;
	}

	public boolean isComeMsg() {
		return comeMsg;
	}

	public void setComeMsg(boolean comeMsg) {
		this.comeMsg = comeMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(source);
		dest.writeString(target);
		dest.writeString(chatTime);
		dest.writeInt(comeMsg ? 1 : 0);
	}

	public static final Parcelable.Creator<ChatEntity> CREATOR = new Parcelable.Creator<ChatEntity>() {
		public ChatEntity createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three reads follow the write order:
			// source, target, chatTime.
			return new ChatEntity(in.readString(), in.readString(), in.readString(), in.readInt() == 1);
		}

		public ChatEntity[] newArray(int size) {
			return new ChatEntity[size];
		}
	};
}
