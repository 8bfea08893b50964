/*
 * Keeps one TextToSpeech engine, made on the application context by the first setContext call.
 * InitializePlayer stores the speakers, volume, speed and auto-play flag, and playText applies
 * them to each utterance. setContext must run before playText, because tts stays null until then.
 */
package Tookit;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

/**
 * Speaks through the system's TextToSpeech with each language's speaker, and the volume and speed
 * (0 to 100, 50 the normal speed) from the settings.
 */
public class XunFeiPlayer {

	private TextToSpeech tts = null;
	private String chineseSpeaker;
	private String uyghurSpeaker;
	private int volume;
	private int speed;
	private boolean autoPlay;

	public void setContext(Context context) {
		if (tts == null) {
			// Later calls keep the first engine, whatever context they pass.
			tts = new TextToSpeech(context.getApplicationContext(), null);
		}
	}

	public void InitializePlayer(String chineseSpeaker, String uyghurSpeaker, int volume, int speed, boolean autoPlay) {
		this.chineseSpeaker = chineseSpeaker;
		this.uyghurSpeaker = uyghurSpeaker;
		this.volume = volume;
		this.speed = speed;
		this.autoPlay = autoPlay;
	}

	public boolean IsAutoPlay() {
		return autoPlay;
	}

	public void playText(String text, boolean chinese) {
		tts.setLanguage(chinese ? Locale.SIMPLIFIED_CHINESE : new Locale("ug", "CN"));
		String speaker = chinese ? chineseSpeaker : uyghurSpeaker;
		Set<Voice> voices = tts.getVoices();
		if (voices != null) {
			for (Voice voice : voices) {
				// A speaker name that matches no voice leaves the engine's current voice in place.
				if (voice.getName().equals(speaker)) {
					tts.setVoice(voice);
				}
			}
		}
		// Speed 50 gives rate 1.0, 100 gives 2.0 and 25 gives 0.5.
		tts.setSpeechRate(speed / 50f);
		Bundle params = new Bundle();
		// Volume 80 gives 0.8.
		params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume / 100f);
		// QUEUE_FLUSH drops any utterance still playing or queued before this one.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
	}
}
