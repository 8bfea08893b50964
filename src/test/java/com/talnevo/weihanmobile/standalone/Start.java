package com.talnevo.weihanmobile.standalone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric as the launcher would, and shows its main screen: the bubbles
 * are printed and the screen is written to target/screen.png. With -Dsay=TEXT, that text is typed
 * into the input dialog and translated first. Run: mvn test -Dtest=Start [-Dsay=TEXT]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		String say = System.getProperty("say", "");
		if (!say.isEmpty()) {
			main.findViewById(R.id.btn_input).performClick();
			answer(say);
		}
		ListView list = main.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View bubble = list.getChildAt(i);
			System.out.println((MainActivity.chatList.get(list.getFirstVisiblePosition() + i).isComeMsg() ? "< " : "> ")
					+ ((TextView) bubble.findViewById(R.id.tv_source)).getText() + " | "
					+ ((TextView) bubble.findViewById(R.id.tv_target)).getText());
		}
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Stopping the screen writes a changed chat log, which the next start shows.
		controller.pause().stop();
	}

	/**
	 * Starts LoadingActivity from the launcher's intent and follows it to MainActivity, whose
	 * bindService gets the real MyService.
	 */
	static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
				Robolectric.buildService(MyService.class).create().get().onBind(null));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Types the text into the open input dialog, confirms it and waits for the translation. */
	static void answer(String text) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> MainActivity.progressDialog == null || !MainActivity.progressDialog.isShowing());
	}

	/** Runs the main thread until the condition holds, five seconds at most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
