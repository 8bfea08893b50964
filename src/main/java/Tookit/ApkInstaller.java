/*
 * Copies the named asset into the app's external cache directory, then asks the system to open
 * that copy as an Android package, which starts installation. If the copy fails, the trace is
 * printed and nothing is opened.
 */
package Tookit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a package that the app carries in its assets.
 */
public class ApkInstaller {

	public static void installFromAssets(Context context, String name) {
		File file = new File(context.getExternalCacheDir(), name);
		try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// Each read fills at most 8192 bytes and returns -1 at the end of the stream, which
			// ends the loop.
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Without NEW_TASK, starting an activity from a context that is not an Activity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
