/*
 * Builds a dialog with no title, laid out in code, with a spinning progress bar and the
 * translating prompt in a row. OnLineTranslate creates and shows one before each request.
 */
package Tookit;

import com.talnevo.weihanmobile.standalone.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while a translation is on its way.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.prompt_translating);
		layout.addView(text);
		setContentView(layout);
	}
}
