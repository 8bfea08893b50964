package Tookit;

import android.content.Context;

/**
 * Speaks translations through the player that the setting pref_player_key names.
 */
public class MyPlayer {

	private final int playerId;
	private final XunFeiPlayer xunFeiPlayer = new XunFeiPlayer();

	public MyPlayer(Context context, int playerId) {
		this.playerId = playerId;
		setContext(context);
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setContext(Context context) {
		xunFeiPlayer.setContext(context);
	}

	public XunFeiPlayer getXunFeiPlayer() {
		return xunFeiPlayer;
	}

	public boolean IsAutoPlay() {
		return xunFeiPlayer.IsAutoPlay();
	}

	public void playText(String text, boolean chinese) {
		xunFeiPlayer.playText(text, chinese);
	}

	/**
	 * Speaks the text in its own language.
	 */
	public void playText(String text) {
		playText(text, Tool.Ischinese(text));
	}
}
