/*
 * Base for the Robolectric tests. It starts one local translation server for the whole run. Before
 * each test it deletes the chat log, clears the static flags, the progress dialog and the
 * stubs.speech property, and points the server setting at that server. Its helpers write and read
 * the log file directly, launch MainActivity through Start, and find a bubble and its translation
 * in the list by position.
 */
package com.talnevo.weihanmobile.standalone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.TranslateServer;

/** What the tests share: the translation server, a clean start and the main screen. */
@RunWith(RobolectricTestRunner.class)
abstract class AppCase {

	/**
	 * This is the path LoadingActivity builds from the package name, so seed and saved work on the
	 * file the app reads and writes.
	 */
	static final File LOG = new File("/data/data/com.talnevo.weihanmobile.standalone/files/ChatLog.dat");
	static HttpServer server;

	ActivityController<MainActivity> controller;
	MainActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		// server is static and set only once, so later test classes reuse the server that is
		// already listening.
		if (server == null) {
			// Port 0 lets the system pick a free port, which reset reads back from getAddress.
			server = TranslateServer.start(0);
		}
	}

	@Before
	public void reset() {
		LOG.getParentFile().mkdirs();
		LOG.delete();
		// These statics outlive a test, so without clearing them one test's state would leak into
		// the next.
		MainActivity.IsItemHasChanged = MainActivity.IsSkinChanged = SimpleModeActivity.In_Simpale_Mode = false;
		MainActivity.progressDialog = null;
		System.clearProperty("stubs.speech");
		// commit writes synchronously, so the setting is in place before launch reads it.
		setting(R.string.pref_server_key, "http://localhost:" + server.getAddress().getPort());
	}

	static SharedPreferences settings() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	static void setting(int key, String value) {
		settings().edit().putString(RuntimeEnvironment.getApplication().getString(key), value).commit();
	}

	/**
	 * Writes the same ArrayList form that Tool.WriteToFile writes, so the next launch loads it as
	 * the saved log.
	 */
	static void seed(ChatEntity... entities) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(LOG))) {
			out.writeObject(new ArrayList<ChatEntity>(Arrays.asList(entities)));
		}
	}

	@SuppressWarnings("unchecked")
	static ArrayList<ChatEntity> saved() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(LOG))) {
			return (ArrayList<ChatEntity>) in.readObject();
		}
	}

	void launch() {
		controller = Start.launch();
		main = controller.get();
	}

	void type(String text) throws InterruptedException {
		main.findViewById(R.id.btn_input).performClick();
		Start.answer(text);
	}

	View bubble(int position) {
		ListView list = main.findViewById(R.id.listview);
		// getChildAt counts only rows on screen, so the adapter position is offset by the first
		// visible one. A row out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	String target(int position) {
		return ((TextView) bubble(position).findViewById(R.id.tv_target)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
