/*
 * initAsr must run before show. It creates the recorder and registers the listener for its
 * results, and mAsrRecorder stays null until then. show then starts one recording with that
 * language's capability key.
 */
package sino_voice;

import android.content.Context;

import com.sinovoice.hcicloudsdk.recorder.ASRCommonRecorder;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorderListener;

/**
 * Hold-to-talk recognition through the SinoVoice recorder.
 */
public class SinoAsr {

	private final Context context;
	private final AccountInfo accountInfo;
	private ASRCommonRecorder mAsrRecorder = null;

	public SinoAsr(Context context, AccountInfo accountInfo) {
		this.context = context;
		this.accountInfo = accountInfo;
	}

	public void initAsr(ASRRecorderListener listener) {
		mAsrRecorder = new ASRCommonRecorder();
		// The config is comma-separated key=value pairs: "appKey=…,developerKey=…,cloudUrl=…".
		mAsrRecorder.init(context, "appKey=" + accountInfo.getAppKey() + ",developerKey=" + accountInfo.getDeveloperKey()
				+ ",cloudUrl=" + accountInfo.getCloudUrl(), listener);
	}

	public ASRCommonRecorder getmAsrRecorder() {
		return mAsrRecorder;
	}

	/**
	 * Starts recording in Chinese, or in Uyghur.
	 */
	public void show(boolean chinese) {
		mAsrRecorder.start("capKey=" + accountInfo.getCapKey(chinese));
	}
}
