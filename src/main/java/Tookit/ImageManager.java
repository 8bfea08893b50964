/*
 * Reads every .png listed in the skin's assets folder into imageHash, once, when the object is
 * built. Tool.SetViewBackground then looks images up by name.
 */
package Tookit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Holds the images of one skin: the assets folder skin<type>/, image name to picture.
 */
public class ImageManager {

	public HashMap<String, Drawable> imageHash = new HashMap<String, Drawable>();

	public ImageManager(Context context, int skinType) {
		String folder = "skin" + skinType;
		try {
			for (String file : context.getAssets().list(folder)) {
				if (file.endsWith(".png")) {
					InputStream in = context.getAssets().open(folder + "/" + file);
					// Cutting the last four characters drops ".png", so "top_bg.png" is stored as
					// "top_bg".
					imageHash.put(file.substring(0, file.length() - 4), Drawable.createFromStream(in, file));
					in.close();
				}
			}
		} catch (IOException e) {
			// An IO error stops the loop, and images read before it stay in the map.
			e.printStackTrace();
		}
	}

	public Drawable GetDrawble(String name) {
		return imageHash.get(name);
	}
}
