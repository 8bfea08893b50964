/*
 * Covers speaking a bubble's translation with the configured voice and volume, and auto-speaking
 * new translations. Covers hold-to-talk recording with its volume meter, plus the cancel,
 * nothing-heard and recorder-error paths. Covers Chinese input through the system recognizer, the
 * offer to install the bundled recognizer, and the other engines chosen in settings. Recognized
 * text comes from the stubs.speech property, and translations come from the shared local server.
 */
package com.talnevo.weihanmobile.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Speaking, hold to talk, and Chinese voice input by the chosen engine. */
public class SpeechTest extends AppCase {

	/**
	 * Shadow of the most recently created TextToSpeech, where XunFeiPlayer's calls land.
	 */
	private static ShadowTextToSpeech speech() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void soundIconSpeaksTheTranslationWithItsSpeaker() throws Exception {
		// The voice is registered before launch, so getVoices returns it when playText matches the
		// speaker name.
		ShadowTextToSpeech.addVoice(new Voice("uyghur", new Locale("ug", "CN"), Voice.QUALITY_NORMAL,
				Voice.LATENCY_NORMAL, false, null));
		seed(new ChatEntity("你好", "ياخشىمۇسىز", "10:00", true), new ChatEntity("رەھمەت", "谢谢", "10:01", false));
		launch();
		bubble(0).findViewById(R.id.iv_sound).performClick();
		assertEquals("ياخشىمۇسىز", speech().getLastSpokenText());
		assertEquals("uyghur", speech().getCurrentVoice().getName());
		// 0.8 is a volume setting of 80 divided by 100 in XunFeiPlayer.
		assertEquals(0.8f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0);
		bubble(1).findViewById(R.id.iv_sound).performClick();
		assertEquals("谢谢", speech().getLastSpokenText());
		// The translation is Han text, so it is spoken with the Chinese locale.
		assertEquals(Locale.SIMPLIFIED_CHINESE, speech().getCurrentLanguage());
	}

	@Test
	public void newTranslationIsSpokenOnlyWithAutoPlayOrSimpleMode() throws Exception {
		launch();
		type("谢谢");
		// With auto play off and simple mode off, nothing is spoken.
		assertNull(speech().getLastSpokenText());
		SimpleModeActivity.In_Simpale_Mode = true;
		type("你好");
		assertEquals("ياخشىمۇسىز", speech().getLastSpokenText());
		SimpleModeActivity.In_Simpale_Mode = false;
		// The auto-play setting takes effect only after the activity is launched again, so the
		// test relaunches after committing it.
		settings().edit().putBoolean(main.getString(R.string.pref_xunfei_auto_play_key), true).commit();
		launch();
		type("رەھمەت");
		assertEquals("谢谢", speech().getLastSpokenText());
		assertEquals(Locale.SIMPLIFIED_CHINESE, speech().getCurrentLanguage());
	}

	private void touch(int button, int action) {
		// Sends one touch at (1,1) with the given action. Down and up are sent separately so a
		// test can act between them.
		main.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	private void hold(int button) {
		touch(button, MotionEvent.ACTION_DOWN);
		idle();
	}

	private void release(int button) throws Exception {
		touch(button, MotionEvent.ACTION_UP);
		// Moving the main looper's clock ahead a second lets delayed steps after release run
		// before the wait for the translation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A null dialog counts as done, for paths that never start a translation.
		Start.waitFor(() -> MainActivity.progressDialog == null || !MainActivity.progressDialog.isShowing());
	}

	private int shown(int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void holdingChineseRecordsAndTranslates() throws Exception {
		System.setProperty("stubs.speech", "你好");
		launch();
		hold(R.id.btn_china);
		ImageView volume = main.findViewById(R.id.iv_volume);
		assertEquals(View.VISIBLE, volume.getVisibility());
		assertEquals(R.drawable.volume2, shadowOf(volume.getDrawable()).getCreatedFromResId());
		touch(R.id.btn_china, MotionEvent.ACTION_UP);
		idle();
		// After release, the recognizing spinner shows until a result arrives.
		assertEquals(View.VISIBLE, shown(R.id.progress_bar_asr_recoging));
		release(R.id.btn_china);
		assertEquals(View.INVISIBLE, shown(R.id.progress_bar_asr_recoging));
		// The trailing 。 matches the Chinese full stop that Tool.AddPunctual adds to Chinese
		// speech.
		assertEquals("ياخشىمۇسىز。", target(0));
	}

	@Test
	public void holdingUyghurClampsTheVolumeAndTranslates() throws Exception {
		System.setProperty("stubs.speech", "رەھمەت دوست");
		launch();
		hold(R.id.btn_english);
		ImageView volume = main.findViewById(R.id.iv_volume);
		assertEquals(R.drawable.volume6, shadowOf(volume.getDrawable()).getCreatedFromResId());
		release(R.id.btn_english);
		// Uyghur speech ends with a plain period, the other branch of AddPunctual.
		assertEquals("谢谢朋友.", target(0));
	}

	@Test
	public void releaseBeforeRecordingCancelsIt() throws Exception {
		System.setProperty("stubs.speech", "你好");
		launch();
		touch(R.id.btn_english, MotionEvent.ACTION_DOWN);
		// Down and up come with no idle between them, so release arrives before recording has
		// begun.
		release(R.id.btn_english);
		assertTrue(ShadowToast.showedToast("请按住说维语"));
		assertEquals(1, main.sinoAsr.getmAsrRecorder().getRecorderState());
		assertEquals(View.INVISIBLE, shown(R.id.iv_volume));
		assertEquals(0, MainActivity.chatList.size());
		// A second tap inside the debounce starts nothing; the next hold must still record.
		System.setProperty("stubs.speech", "رەھمەت");
		touch(R.id.btn_english, MotionEvent.ACTION_DOWN);
		touch(R.id.btn_english, MotionEvent.ACTION_UP);
		idle();
		touch(R.id.btn_english, MotionEvent.ACTION_DOWN);
		release(R.id.btn_english);
		// Only this hold, with idle between down and up, records, so the list ends with one item.
		hold(R.id.btn_english);
		release(R.id.btn_english);
		assertEquals(1, MainActivity.chatList.size());
		assertEquals("谢谢.", target(0));
	}

	@Test
	public void nothingHeardShowsTheToast() throws Exception {
		launch();
		hold(R.id.btn_china);
		release(R.id.btn_china);
		// No stubs.speech value is set, so nothing is recognized and no item is added.
		assertTrue(ShadowToast.showedToast("识别结果错误"));
		assertEquals(0, MainActivity.chatList.size());
	}

	@Test
	public void recorderErrorHidesVolumeAndProgress() throws Exception {
		System.setProperty("stubs.speech", "你好");
		launch();
		hold(R.id.btn_china);
		touch(R.id.btn_china, MotionEvent.ACTION_UP);
		idle();
		assertEquals(View.VISIBLE, shown(R.id.progress_bar_asr_recoging));
		// Starting a second recording while the first is still recognizing drives the recorder
		// into the error path this test checks.
		main.sinoAsr.show(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, shown(R.id.iv_volume));
		assertEquals(View.INVISIBLE, shown(R.id.progress_bar_asr_recoging));
		assertEquals(0, MainActivity.chatList.size());
	}

	@Test
	public void googleRecognizerResultIsTranslated() throws Exception {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = recognizer.activityInfo.name = "recognizer";
		launch();
		// The recognizer is registered after launch, so it is found when the button is clicked.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
				recognizer);
		main.findViewById(R.id.btn_china).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		// Chinese input asks the system recognizer for zh-CN.
		assertEquals("zh-CN", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// receiveResult delivers the result list to the activity the way a recognizer's reply
		// would.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("你好"))));
		Start.waitFor(() -> !MainActivity.progressDialog.isShowing());
		assertEquals("ياخشىمۇسىز。", target(0));
	}

	@Test
	public void withoutRecognizerTheBundledOneIsOffered() throws Exception {
		launch();
		main.findViewById(R.id.btn_china).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void yunzhishengAndIflytekResultsAreTranslated() throws Exception {
		System.setProperty("stubs.speech", "谢谢");
		for (String engine : new String[] { "2", "3" }) {
			// Each engine value is committed before launch, so the new activity reads it.
			setting(R.string.pref_chi_reg_key, engine);
			launch();
			main.findViewById(R.id.btn_china).performClick();
			Start.waitFor(() -> MainActivity.progressDialog != null && !MainActivity.progressDialog.isShowing());
			assertEquals("رەھمەت。", target(0));
			// Cleared so the next round's wait does not pass on this round's finished dialog.
			MainActivity.progressDialog = null;
		}
	}
}
