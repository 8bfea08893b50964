/*
 * Robolectric tests of the main screen, built on AppCase's helpers (seed, launch, type, setting,
 * bubble, target) and the static MainActivity.chatList and MainActivity.progressDialog. Each test
 * sets up saved bubbles or a setting, launches, then types text or taps a bubble. It then checks
 * the chat list, the views, the dialogs, the clipboard or the started intent. The helpers bar and
 * action open a bubble's quick action bar and click an entry in it.
 */
package com.talnevo.weihanmobile.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start, typed text, and a bubble's Edit, Copy and Share. */
public class TranslateTest extends AppCase {

	@Test
	public void startShowsTheSavedBubbles() throws Exception {
		// The first entry is a come message and the second is not, so their bubbles are expected
		// on different sides.
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true), new ChatEntity("رەھمەت", "谢谢", "10:01", false));
		launch();
		assertEquals("ياخشىمۇسىز", target(0));
		assertEquals("谢谢", target(1));
		// come messages on the left, the others on the right
		assertTrue(((View) bubble(0).findViewById(R.id.ll_text).getParent()).getLeft()
				< ((View) bubble(1).findViewById(R.id.ll_text).getParent()).getLeft());
	}

	@Test
	public void typedTextIsTranslatedByItsLanguage() throws Exception {
		launch();
		type("你好朋友");
		// The progress dialog being the latest dialog shown, yet no longer showing, means the
		// translation had finished by the time type returned.
		assertSame(MainActivity.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(MainActivity.progressDialog.isShowing());
		// The direction follows the script of the input. Chinese becomes a come message with a
		// Uyghur target, and Uyghur becomes a sent message with a Chinese target, in typing order.
		type("رەھمەت دوست");
		assertEquals(2, MainActivity.chatList.size());
		assertEquals("ياخشىمۇسىز دوست", target(0));
		assertTrue(MainActivity.chatList.get(0).isComeMsg());
		assertEquals("谢谢朋友", target(1));
		assertFalse(MainActivity.chatList.get(1).isComeMsg());
	}

	@Test
	public void blankInputShowsTheNoticeInstead() throws Exception {
		launch();
		// Whitespace alone counts as blank, so no progress dialog is ever created and no bubble is
		// added.
		type("  ");
		assertEquals(main.getString(R.string.prompt_input_is_empty),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(MainActivity.progressDialog);
		assertEquals(0, MainActivity.chatList.size());
	}

	@Test
	public void serverOutOfReachAddsNoBubble() throws Exception {
		// Port 0 binds a free port, and closing the socket when the try block ends leaves nothing
		// listening there, so the configured server refuses the connection.
		try (ServerSocket closed = new ServerSocket(0)) {
			setting(R.string.pref_server_key, "http://localhost:" + closed.getLocalPort());
		}
		launch();
		type("你好");
		// The dialog was created, since isShowing would otherwise throw, and it was dismissed
		// after the failure.
		assertFalse(MainActivity.progressDialog.isShowing());
		assertEquals(0, MainActivity.chatList.size());
	}

	/** The row of the quick action bar that a tap on the first bubble's view of that id opens. */
	private ViewGroup bar(int id) {
		bubble(0).findViewById(id).performClick();
		// The popup's content view is a row whose children are TextViews, one for each action.
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the bubble's translation and clicks the action of that title in the bar. */
	private void action(String title) {
		ViewGroup bar = bar(R.id.tv_target);
		// Every child whose title matches is clicked. When none matches, nothing is clicked and
		// the caller's assertions fail.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (((TextView) bar.getChildAt(i)).getText().equals(title)) {
				bar.getChildAt(i).performClick();
			}
		}
		idle();
	}

	@Test
	public void tapOnBubbleShowsEditCopyShare() throws Exception {
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true));
		launch();
		ViewGroup bar = bar(R.id.ll_text);
		// Exactly three actions, in the order Edit, Copy, Share.
		assertEquals(3, bar.getChildCount());
		assertEquals("编辑", ((TextView) bar.getChildAt(0)).getText());
		assertEquals("复制", ((TextView) bar.getChildAt(1)).getText());
		assertEquals("分享", ((TextView) bar.getChildAt(2)).getText());
	}

	@Test
	public void editRetranslatesThatSameBubble() throws Exception {
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true), new ChatEntity("谢谢", "رەھمەت", "10:01", true));
		launch();
		action("编辑");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Edit opens the input dialog already filled with the bubble's source text.
		assertEquals("你好", ((EditText) dialog.findViewById(R.id.input)).getText().toString());
		// The answer replaces bubble 0 in place: the list stays at two, and the new Chinese target
		// comes with isComeMsg false.
		Start.answer("رەھمەت");
		assertEquals(2, MainActivity.chatList.size());
		assertEquals("谢谢", target(0));
		assertFalse(MainActivity.chatList.get(0).isComeMsg());
	}

	@Test
	public void copyPutsTheTranslationOnTheClipboard() throws Exception {
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true));
		launch();
		action("复制");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard gets the translation, not the source.
		assertEquals("ياخشىمۇسىز", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void shareSendsTheTranslation() throws Exception {
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true));
		launch();
		action("分享");
		// Share starts a chooser that wraps an ACTION_SEND intent carrying the translation as
		// EXTRA_TEXT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("ياخشىمۇسىز", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
