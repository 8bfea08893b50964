package QuickBar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A row of actions in a popup below a bubble, on the bubble's side.
 */
public class QuickActionBar {

	private final View anchor;
	private final boolean comeMsg;
	private final LinearLayout row;
	private final PopupWindow window;

	public QuickActionBar(View anchor, boolean comeMsg) {
		this.anchor = anchor;
		this.comeMsg = comeMsg;
		row = new LinearLayout(anchor.getContext());
		window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}

	public void addActionItem(ActionItem item) {
		TextView view = new TextView(anchor.getContext());
		view.setText(item.getTitle());
		view.setTextColor(Color.WHITE);
		view.setPadding(24, 12, 24, 12);
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		view.setOnClickListener(item.getClickListener());
		row.addView(view);
	}

	/**
	 * The bar has no animations of its own; the style is accepted for its callers.
	 */
	public void setAnimStyle(int animStyle) {
	}

	public void show() {
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		window.showAsDropDown(anchor, comeMsg ? 0 : anchor.getWidth() - row.getMeasuredWidth(), 0);
	}

	public void MyDismiss() {
		window.dismiss();
	}
}
