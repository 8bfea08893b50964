package QuickBar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One action of the quick action bar: its title, icon and what a click does.
 */
public class ActionItem {

	private String title;
	private Drawable icon;
	private View.OnClickListener clickListener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
