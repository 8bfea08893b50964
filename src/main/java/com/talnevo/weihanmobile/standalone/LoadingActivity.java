/*
 * Runs at launch. It creates the files directory, reads the serialized chat log into
 * MainActivity.chatList, prepares the speech-recognition intent and builds the ImageManager for
 * the saved skin number. It then starts MainActivity and finishes itself, so it leaves the back
 * stack. Other classes read the statics it sets after that.
 */
package com.talnevo.weihanmobile.standalone;

import Tookit.ImageManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * The launcher: loads the chat log and the skin, then opens MainActivity.
 */
public class LoadingActivity extends Activity {

	public static String rootDirectionary = null;
	public static ImageManager imageManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootDirectionary = "/data/data/" + getPackageName() + "/files/";
		new File(rootDirectionary).mkdirs();
		MainActivity.chatList = ReadChatLog(rootDirectionary + "ChatLog.dat");
		MainActivity.googleIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		// This is the default preferences file, named after the package. The skin number is stored
		// as an int, and the int parsed from pref_skin_type_default is used when none is saved.
		int skinType = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getInt(
				getString(R.string.pref_skin_type), Integer.valueOf(getString(R.string.pref_skin_type_default)));
		imageManager = new ImageManager(this, skinType);

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ChatEntity> ReadChatLog(String path) {
		// A missing file, or a read that throws, gives a new empty list.
		if (new File(path).exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
				return (ArrayList<ChatEntity>) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<ChatEntity>();
	}
}
