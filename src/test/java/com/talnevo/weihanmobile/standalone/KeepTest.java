/*
 * Checks that the menu button and the menu key both toggle the slide menu. Checks that the chat
 * log is written on stop or on a confirmed exit, is not written when nothing changed, and keeps
 * only the newest saveCount items. Checks that skin images are applied at launch and again on
 * resume after a skin change.
 */
package com.talnevo.weihanmobile.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Tookit.ImageManager;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageButton;

import net.ting.sliding.SlideMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The slide menu, the chat log kept across runs, and the skin. */
public class KeepTest extends AppCase {

	@Test
	public void menuButtonAndKeyOpenAndCloseTheMenu() {
		launch();
		SlideMenu menu = main.findViewById(R.id.slide_menu);
		main.findViewById(R.id.btn_menu).performClick();
		assertFalse(menu.isMainScreenShowing());
		main.findViewById(R.id.btn_menu).performClick();
		assertTrue(menu.isMainScreenShowing());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(menu.isMainScreenShowing());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isMainScreenShowing());
	}

	@Test
	public void stopWritesTheLogThatTheNextStartShows() throws Exception {
		launch();
		type("你好");
		// Stopping the activity is what writes the log here, and the second launch reads that same
		// file back into the list.
		controller.pause().stop();
		assertEquals("ياخشىمۇسىز", saved().get(0).getTarget());
		launch();
		assertEquals("ياخشىمۇسىز", target(0));
	}

	@Test
	public void unchangedListIsNotWritten() {
		launch();
		assertEquals(0, MainActivity.chatList.size());
		controller.pause().stop();
		// Nothing was typed and nothing was seeded, so the list never changed and no file appears.
		assertFalse(LOG.exists());
	}

	@Test
	public void onlyTheNewestSaveCountItemsAreWritten() throws Exception {
		// Two seeded items plus one typed make three. With the save setting at 2, the oldest item,
		// "一", is dropped and the order of the rest is kept.
		setting(R.string.pref_save_key, "2");
		seed(new ChatEntity("一", "1", "", true), new ChatEntity("二", "2", "", true));
		launch();
		type("你好");
		controller.pause().stop();
		assertEquals(2, saved().size());
		assertEquals("二", saved().get(0).getSource());
		assertEquals("你好", saved().get(1).getSource());
	}

	private AlertDialog back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backConfirmedWritesTheLogAndExits() throws Exception {
		launch();
		type("你好");
		back().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The exit does not happen at once, so the test waits until the activity is finishing
		// before it reads the file.
		Start.waitFor(main::isFinishing);
		assertTrue(main.isFinishing());
		assertEquals("ياخشىمۇسىز", saved().get(0).getTarget());
	}

	@Test
	public void backCancelledStays() {
		launch();
		back().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the queued main-thread work, so any pending finish would already have happened.
		idle();
		assertFalse(main.isFinishing());
	}

	@Test
	public void skinImagesArePutOnAtStartAndOnResumeAfterAChange() throws Exception {
		// The skin number is stored as an int, the type LoadingActivity reads, and 1 selects the
		// assets folder skin1.
		settings().edit().putInt("pref_skin_type", 1).commit();
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true));
		launch();
		ImageManager skin = LoadingActivity.imageManager;
		// assertSame shows that the button uses the very drawable the ImageManager holds.
		assertSame(skin.GetDrawble("microphone_c"), ((ImageButton) main.findViewById(R.id.btn_china)).getDrawable());
		assertSame(skin.GetDrawble("top_bg"), main.findViewById(R.id.rl_top).getBackground());
		// Bubble backgrounds are compared by constant state, because Tool.SetViewBackground gives
		// each view a new drawable made from the skin's one.
		assertSame(skin.GetDrawble("sound_left").getConstantState(),
				bubble(0).findViewById(R.id.iv_sound).getBackground().getConstantState());

		settings().edit().putInt("pref_skin_type", 0).commit();
		launch();
		ImageButton china = main.findViewById(R.id.btn_china);
		// With skin 0, the button's image comes from the app's drawable resource rather than from
		// an ImageManager image.
		assertEquals(R.drawable.microphone_c, shadowOf(china.getDrawable()).getCreatedFromResId());
		// Swapping the ImageManager and raising IsSkinChanged stands for a change made in
		// settings. Resume must apply the new images and clear the flag.
		LoadingActivity.imageManager = new ImageManager(main, 1);
		MainActivity.IsSkinChanged = true;
		controller.pause().resume();
		assertSame(LoadingActivity.imageManager.GetDrawble("microphone_c"), china.getDrawable());
		assertFalse(MainActivity.IsSkinChanged);
	}
}
