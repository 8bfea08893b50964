/*
 * One lazily created holder of the account values that SinoAsr joins into its init string. It also
 * holds the capability key that picks the recognition language for each recording.
 */
package sino_voice;

/**
 * The SinoVoice cloud account that SinoAsr signs in with, and the capability of each language.
 */
public class AccountInfo {

	private static AccountInfo instance = null;

	private final String appKey = "SINOVOICE_APP_KEY";
	private final String developerKey = "SINOVOICE_DEVELOPER_KEY";
	private final String cloudUrl = "SINOVOICE_CLOUD_URL";
	private final String chineseCapKey = "asr.cloud.chinese";
	private final String uyghurCapKey = "asr.cloud.uyghur";

	public static synchronized AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getDeveloperKey() {
		return developerKey;
	}

	public String getCloudUrl() {
		return cloudUrl;
	}

	/**
	 * true picks the Chinese capability and false the Uyghur one.
	 */
	public String getCapKey(boolean chinese) {
		return chinese ? chineseCapKey : uyghurCapKey;
	}
}
