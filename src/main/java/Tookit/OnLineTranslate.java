/*
 * Creates and shows the progress dialog on the calling thread. A new thread then makes one GET
 * request to the server and posts a Bundle with source, time, IsChinese, target and IsSuccess to
 * MainActivity.mHandler. The handler receives the message on its own thread, so no view is touched
 * from the worker.
 */
package Tookit;

import com.talnevo.weihanmobile.standalone.MainActivity;
import com.talnevo.weihanmobile.standalone.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Asks the translation server, whose address is the setting pref_server_key, and hands the
 * answer to MainActivity.mHandler: message 1 for a new item, 2 for an edited one.
 */
public class OnLineTranslate {

	public static void Translate(final String text, final String from, final String to, Context context,
			final boolean IsFirst) {
		MainActivity.progressDialog = new CustomProgressDialog(context);
		MainActivity.progressDialog.show();
		// The server address is read before the thread starts, so the worker only uses final
		// locals.
		final String server = MainActivity.sharedPreferences.getString(context.getString(R.string.pref_server_key),
				context.getString(R.string.pref_server_default));

		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				data.putString("source", text);
				data.putString("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
				// IsChinese follows the source language code: only "zh" gives true.
				data.putBoolean("IsChinese", from.equals("zh"));
				// Only the text is URL-encoded; from and to go into the query as given.
				try (Scanner answer = new Scanner(new URL(server + "/translate?from=" + from + "&to=" + to + "&q="
						+ URLEncoder.encode(text, "UTF-8")).openStream(), "UTF-8")) {
					// \A matches only the start of the input, so next() returns the whole body. An
					// empty body throws NoSuchElementException, which the catch turns into
					// IsSuccess false.
					data.putString("target", answer.useDelimiter("\\A").next());
					data.putBoolean("IsSuccess", true);
				} catch (Exception e) {
					e.printStackTrace();
					data.putBoolean("IsSuccess", false);
				}
				Message message = MainActivity.mHandler.obtainMessage(IsFirst ? 1 : 2);
				message.setData(data);
				message.sendToTarget();
			}
		}).start();
	}
}
