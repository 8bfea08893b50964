package com.talnevo.weihanmobile.standalone;

import Tookit.Tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * Writes the chat log for MainActivity, which binds to it.
 */
public class MyService extends Service {

	private final IMyService.Stub binder = new IMyService.Stub() {
		@Override
		public void WriteToFile(List<ChatEntity> list, String path) {
			Tool.WriteToFile(list, path);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
