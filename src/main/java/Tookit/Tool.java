package Tookit;

import com.talnevo.weihanmobile.standalone.ChatEntity;
import com.talnevo.weihanmobile.standalone.LoadingActivity;
import com.talnevo.weihanmobile.standalone.MainActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Tool {

	private static final Pattern HAN = Pattern.compile("[\u4e00-\u9fff]");

	public static void AddChatEntity(String source, String target, String time, boolean IsChinese) {
		MainActivity.chatList.add(new ChatEntity(source, target, time, IsChinese));
	}

	@SuppressWarnings("deprecation")
	public static void SetViewBackground(View view, Drawable drawable) {
		if (MainActivity.API_LEVEL >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * The skin's image of that name, else the app's drawable of that name.
	 */
	public static void SetViewBackground(View view, String name) {
		Context context = view.getContext();
		Drawable drawable = LoadingActivity.imageManager == null ? null : LoadingActivity.imageManager.GetDrawble(name);
		if (drawable != null) {
			drawable = drawable.getConstantState().newDrawable(context.getResources());
		} else {
			drawable = context.getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		}
		SetViewBackground(view, drawable);
	}

	/**
	 * True when the text holds a Han character.
	 */
	public static boolean Ischinese(String text) {
		return HAN.matcher(text).find();
	}

	/**
	 * Ends recognized speech with a full stop, unless it ends in punctuation already.
	 */
	public static String AddPunctual(String text, boolean chinese) {
		if (Pattern.matches("(?s).*\\p{P}", text)) {
			return text;
		}
		return text + (chinese ? "。" : ".");
	}

	public static void WriteToFile(String path) {
		WriteToFile(MainActivity.chatList, path);
	}

	/**
	 * Writes the newest saveCount items of the list to the chat log at that path.
	 */
	public static void WriteToFile(List<ChatEntity> list, String path) {
		int from = Math.max(0, list.size() - MainActivity.saveCount);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(new ArrayList<ChatEntity>(list.subList(from, list.size())));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
