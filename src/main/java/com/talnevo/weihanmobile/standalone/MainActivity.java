/*
 * Main chat screen of a Chinese–Uyghur translator: text comes from a typing dialog or from one of
 * several speech recognizers, goes to OnLineTranslate.Translate with a direction picked by
 * Tool.Ischinese, and the results are shown in a list over the static chatList. Translation
 * results come back as messages to the static mHandler: what 1 adds an entry, 2 rewrites the entry
 * at currentPos, and 3 exits the app. Messages 1 and 2 refresh ChatAdapter and may speak the
 * target through player. Every change sets IsItemHasChanged, and the list is then saved to
 * ChatLog.dat through the bound IMyService in onStop, or by Tool.WriteToFile when quitting with
 * Back. chatList is never created here, so it must be filled before onCreate runs Initialize.
 */
package com.talnevo.weihanmobile.standalone;

import QuickBar.ActionItem;
import QuickBar.QuickActionBar;

import Tookit.ApkInstaller;
import Tookit.CustomProgressDialog;
import Tookit.MyPlayer;
import Tookit.OnLineTranslate;
import Tookit.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunzhisheng.basic.USCRecognizerDialog;
import cn.yunzhisheng.basic.USCRecognizerDialogListener;
import cn.yunzhisheng.common.USCError;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.sinovoice.hcicloudsdk.common.asr.AsrRecogItem;
import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;
import com.sinovoice.hcicloudsdk.recorder.ASRCommonRecorder;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ting.sliding.SlideMenu;

import sino_voice.AccountInfo;
import sino_voice.SinoAsr;

public class MainActivity extends Activity {

	/**
	 * Request code that GoogleRecognize passes to startActivityForResult; onActivityResult only
	 * handles results that carry this code and RESULT_OK.
	 */
	public final static int RESULT_SPEECH = 1234;
	//This is for xunfei company.
	public static final String XunFei_ApiId_old = "appid=XUNFEI_OLD_APP_ID";
	/**
	 * Key handed to the USCRecognizerDialog constructor in InitializeCloudRecognize.
	 */
	public final String cloud_ApiId = "YUNZHISHENG_APP_KEY";

	/**
	 * Opened in Initialize under "<package>_preferences", the file name Android uses for default
	 * preferences, so values saved by a preference screen are read here.
	 */
	public static SharedPreferences sharedPreferences;

	public static Context currentContext = null;

	/**
	 * Shared with ChatAdapter by reference, so any change to it must be followed by
	 * chatAdapter.notifyDataSetChanged() before the ListView lays out again.
	 */
	public static ArrayList<ChatEntity> chatList = null;
	/**
	 * Collects partial results from the cloud and RecognizerDialog listeners; mHandler empties it
	 * on every message so the next recognition starts from nothing.
	 */
	public String recognizeContent = "";

	/**
	 * for log's filter
	 */
	private static final String TAG = "MainActivity, PID=" + android.os.Process.myPid();

	/**
	 * apk of voice search, installed from assets.
	 */
	private final String voiceSearchName = "Voice_Search_2.1.1.apk";

	public static Intent googleIntent = null;

	/**
	 * Only dismissed here, by mHandler on messages 1 and 2, and only while it is showing.
	 */
	public static CustomProgressDialog progressDialog = null;
	/**
	 * this is for playing speech.
	 */
	public static MyPlayer player = null;

	/**
	 * Created in Initialize on the UI thread, so runnables and messages posted to it run there;
	 * the recorder callbacks check it for null before posting.
	 */
	public static Handler mHandler = null;// handles the message from backThread.
	public static ChatAdapter chatAdapter = null;
	public static final ActionItem action_edit = new ActionItem();
	public static final ActionItem action_copy = new ActionItem();
	public static final ActionItem action_share = new ActionItem();
	/**
	 * Index into chatList of the row whose quick action bar was opened last; the edit, copy and
	 * share actions and message 2 all read it, so it must point at a valid row.
	 */
	public static int currentPos = -1;// indicates the position of current
										// viewmsg.
	public static int saveCount = -1;
	/**
	 * Parsed from a string preference: 1 starts GoogleRecognize, 2 the USCRecognizerDialog, 3 a
	 * RecognizerDialog; any other value makes a china-button click do nothing.
	 */
	public static int recognizeEngine = -1;
	public static int API_LEVEL = -1;
	public static String packageNameString = "";// current app's package
												// name.

	public static int skinType = -1;
	/**
	 * When set, onResume applies the skin drawables again, refreshes the list and clears the flag.
	 */
	public static boolean IsSkinChanged = false;

	/**
	 * Dirty flag set by messages 1 and 2; onStop and the Back-key exit save the chat log only
	 * while it is true.
	 */
	public static boolean IsItemHasChanged = false;
	private ImageButton chinaButton = null;
	private ImageButton englishButton = null;
	private ListView chatListView = null;
	private ImageButton menuButton = null;
	private ImageButton inputButton = null;

	private QuickActionBar quickActionBar = null;
	private SlideMenu slideMenu = null;
	/**
	 * this is for writing translations into file.
	 */
	private IMyService writeFileServer = null;
	private ServiceConnection serverConnection = null;
	public USCRecognizerDialog clouDialog = null;

	public SinoAsr sinoAsr = null;

	/**
	 * True only between the recorder's BEGIN_RECORD state event and the next state or error event;
	 * ACTION_UP uses it to choose between stopAndRecog and the hold-to-speak toast.
	 */
	private boolean asrRecording = false;

	/**
	 * Set when the finger is lifted before recording starts; it hides volume and progress
	 * feedback, and the BEGIN_RECORD event that follows cancels the recording.
	 */
	private boolean asrFastUp = false;

	private ImageView mIvVolume;

	private ProgressBar mProgressBarAsrRecoging;

	/**
	 * Debounce flag: set on ACTION_DOWN and cleared by a runnable posted 1000 ms later, so a
	 * second press inside that second is ignored.
	 */
	private boolean mIsJustPressRecordBtn = false;

	/**
	 * Seven volume levels, index 0 to 6; onRecorderRecording clamps the reported volume into that
	 * range before it picks an image.
	 */
	private int[] volumeImage = { R.drawable.volume0, R.drawable.volume1,
			R.drawable.volume2, R.drawable.volume3, R.drawable.volume4,
			R.drawable.volume5, R.drawable.volume6 };

	private Typeface typeFact = null;

	/**
	 * Passed to sinoAsr.initAsr, so every recorder event from sinoAsr arrives in this
	 * ASRResultProcess.
	 */
	private ASRResultProcess recordListener = new ASRResultProcess();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		currentContext = this;

		mIvVolume = (ImageView) findViewById(R.id.iv_volume);
		mProgressBarAsrRecoging = (ProgressBar) findViewById(R.id.progress_bar_asr_recoging);
		// Registers this activity with the SysApplication singleton, whose exit() mHandler calls
		// for message 3.
		SysApplication.getInstance().addActivity(this);
		// Binding begins before Initialize, but writeFileServer stays null until
		// onServiceConnected runs on a later main-loop pass.
		BindServer();
		Initialize();
		// Create a font from the file wei.ttf.
		typeFact = Typeface.createFromAsset(getAssets(), "fonts/wei.ttf");
	}

	@Override
	protected void onStop() {
		// Saves only when something changed; the RemoteException is only printed and the flag is
		// cleared anyway, so a failed write is not retried on the next stop.
		if (IsItemHasChanged) {
			try {
				// writeFileServer is null until the service connects and again after
				// onServiceDisconnected, so this call needs a live connection.
				writeFileServer.WriteToFile(chatList, "/data/data/" + getPackageName() + "/files/ChatLog.dat");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			IsItemHasChanged = false;
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in BindServer; the service was also started with startService,
		// so unbinding alone does not stop it.
		unbindService(serverConnection);
		Log.i(TAG, TAG + " onDestroy().");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		System.out.println("on resume");
		// Skin changes made on another screen show up when the user comes back; the adapter
		// refresh redraws rows with the new look.
		if (IsSkinChanged) {
			DrawablePage();
			chatAdapter.notifyDataSetChanged();
			IsSkinChanged = false;
		}

		super.onResume();
	}

	private void BindServer() {
		serverConnection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				// Dropping the proxy keeps onStop from calling into a dead binder object that
				// would throw RemoteException.
				writeFileServer = null;
				Log.i(TAG, TAG + " Service Disconnected.");
			}

			public void onServiceConnected(ComponentName name, IBinder service) {

				writeFileServer = IMyService.Stub.asInterface(service);

				Log.i(TAG, TAG + " Service Connected.");
			}
		};
		// An action-based Intent narrowed to this app by setPackage; the service is started and
		// then bound, so it runs both as a started and as a bound service.
		Intent intent = new Intent("com.talnevo.weihanmobile.standalone.MyService");
		intent.setPackage(getPackageName());
		startService(intent);
		bindService(intent, serverConnection, Context.BIND_AUTO_CREATE);
	}

	private void Initialize() {
		// The Handler is built without a Looper, so it attaches to the calling thread's looper,
		// the UI thread during onCreate, and handleMessage can touch views.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				recognizeContent = "";// clear.
				boolean IsSuccess = false;
				switch (msg.what) {
				// The Bundle carries IsSuccess, source, target, time and IsChinese; the progress
				// dialog is closed whether or not the translation worked.
				case 1: // translate msg.
					IsSuccess = data.getBoolean("IsSuccess");
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (IsSuccess) {
						Tool.AddChatEntity(data.getString("source"), data.getString("target"), data.getString("time"),
								data.getBoolean("IsChinese"));
						IsItemHasChanged = true;
						chatAdapter.notifyDataSetChanged();
						// Scrolls to the last row, where the new entry is expected to show.
						chatListView.setSelection(chatList.size() - 1);
						System.err.println("player===> auto : " + player.IsAutoPlay() + "  source is chinese : "
								+ data.getBoolean("IsChinese"));
						if (player.IsAutoPlay() || SimpleModeActivity.In_Simpale_Mode) {
							// The target is in the language opposite the source, so the IsChinese
							// flag is inverted when it is passed to playText.
							player.playText(data.getString("target"), !data.getBoolean("IsChinese"));
						}
					}
					break;
				// Same fields as message 1, but they overwrite the entry at currentPos; setComeMsg
				// takes IsChinese, so an edit can move the row to the other side of the chat.
				case 2:
					IsSuccess = data.getBoolean("IsSuccess");

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (IsSuccess) {
						chatList.get(currentPos).setSource(data.getString("source"));
						chatList.get(currentPos).setTarget(data.getString("target"));
						chatList.get(currentPos).setComeMsg(data.getBoolean("IsChinese"));
						IsItemHasChanged = true;
						chatAdapter.notifyDataSetChanged();
						chatListView.setSelection(currentPos);
						// speak the result
						if (player.IsAutoPlay() || SimpleModeActivity.In_Simpale_Mode) {
							player.playText(data.getString("target"), !data.getBoolean("IsChinese"));
						}
					}
					break;
				case 3: // exit.
					SysApplication.getInstance().exit();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		File dir = new File("/data/data/" + getPackageName() + "/databases");
		// mkdir just returns false when the directory already exists, and the result is ignored.
		dir.mkdir();
		API_LEVEL = Build.VERSION.SDK_INT;
		packageNameString = getApplication().getPackageName();
		sharedPreferences = getSharedPreferences(packageNameString + "_preferences", Context.MODE_PRIVATE);
		// The int default comes from a string resource through Integer.valueOf; a non-numeric
		// resource would throw NumberFormatException here.
		skinType = sharedPreferences.getInt(getString(R.string.pref_skin_type),
				Integer.valueOf(getString(R.string.pref_skin_type_default)));
		System.out.println("skin main " + skinType);
		// The player must exist before any message handling or recognizer callback, because all of
		// them call player methods.
		InitializePlayer();

		// Both settings are stored as strings and parsed to int; the engine value drives the
		// switch in the click listener.
		saveCount = Integer.valueOf(sharedPreferences.getString(getString(R.string.pref_save_key),
				getString(R.string.pref_save_default)));
		recognizeEngine = Integer.valueOf(sharedPreferences.getString(getString(R.string.pref_chi_reg_key),
				getString(R.string.pref_chi_reg_default)));

		chinaButton = (ImageButton) findViewById(R.id.btn_china);
		// chinaButton gets both this click listener and, in InitializeSinoRecognize, a touch
		// listener that returns false, so one tap reaches both.
		chinaButton.setOnClickListener(listener);
		englishButton = (ImageButton) findViewById(R.id.btn_english);
		chatListView = (ListView) findViewById(R.id.listview);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(listener);
		inputButton = (ImageButton) findViewById(R.id.btn_input);
		inputButton.setOnClickListener(listener);
		// Runs after every view is found, because it sets drawables on those views.
		DrawablePage();
		InitializeEditAction();
		InitializeCopyAction();
		InitializeShareAction();
		InitializeCloudRecognize();
		InitializeSinoRecognize();

		// The adapter keeps the same list object, so later changes to chatList show once
		// notifyDataSetChanged is called.
		chatAdapter = new ChatAdapter(this, chatList);
		chatListView.setAdapter(chatAdapter);
		chatListView.setSelection(chatList.size() - 1);
		chatAdapter.notifyDataSetChanged();
		// left menu
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);

	}

	private void DrawablePage() {
		// When there is no image manager, or its table is empty, the drawables from the layout
		// stay as they are.
		if (LoadingActivity.imageManager != null) {
			if (!LoadingActivity.imageManager.imageHash.isEmpty()) {
				chinaButton.setImageDrawable(LoadingActivity.imageManager.GetDrawble("microphone_c"));
				englishButton.setImageDrawable(LoadingActivity.imageManager.GetDrawble("microphone_e"));
				Tool.SetViewBackground(chatListView, LoadingActivity.imageManager.GetDrawble("list_bg"));
				Tool.SetViewBackground(menuButton, LoadingActivity.imageManager.GetDrawble("menu"));
				Tool.SetViewBackground(inputButton, LoadingActivity.imageManager.GetDrawble("pencil"));

				Tool.SetViewBackground(findViewById(R.id.rl_bottom), LoadingActivity.imageManager.GetDrawble("bottom_bg"));
				Tool.SetViewBackground(findViewById(R.id.rl_top), LoadingActivity.imageManager.GetDrawble("top_bg"));
			}
		}

	}

	private void InitializePlayer() {
		// playId picks the player setup inside MyPlayer and also decides whether BeginToTranslate
		// calls setContext.
		int playId = Integer.valueOf(sharedPreferences.getString(getString(R.string.pref_player_key),
				getString(R.string.pref_player_default)));
		player = new MyPlayer(this, playId);
		// get values from sharedPreferences
		String chi = sharedPreferences.getString(getString(R.string.pref_chi_speaker_key),
				getString(R.string.pref_chi_speaker_default));
		String eng = sharedPreferences.getString(getString(R.string.pref_eng_speaker_key),
				getString(R.string.pref_eng_speaker_default));
		int volume = sharedPreferences.getInt(getString(R.string.pref_xunfei_volume_key),
				Integer.valueOf(getString(R.string.pref_xunfei_volume_default)));
		int speed = sharedPreferences.getInt(getString(R.string.pref_xunfei_speed_key),
				Integer.valueOf(getString(R.string.pref_xunfei_speed_default)));
		boolean auto = sharedPreferences.getBoolean(getString(R.string.pref_xunfei_auto_play_key),
				Boolean.valueOf(getString(R.string.pref_auto_play_default)));
		// Speaker names are string preferences, while volume and speed are ints with defaults
		// parsed from string resources; auto sets the value IsAutoPlay later reports.
		player.getXunFeiPlayer().InitializePlayer(chi, eng, volume, speed, auto);
		System.err.println("==> player auto : " + player.IsAutoPlay());
	}

	private void InitializeSinoRecognize() {
		// 创建sino_voice
		sinoAsr = new SinoAsr(currentContext, AccountInfo.getInstance());
		// 对sino_voice进行初始化
		sinoAsr.initAsr(recordListener);

		chinaButton.setOnTouchListener(new View.OnTouchListener() {// 中文按钮

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 判断是否太快点击
					if (mIsJustPressRecordBtn) {
						Log.i(TAG, "JustPressRecordBtn");
						break;
					}
					mIsJustPressRecordBtn = true;
					mHandler.postDelayed(new Runnable() {
						public void run() {
							mIsJustPressRecordBtn = false;
						}
					}, 1000);
					// 判断语音控件是否准备完毕
					if (sinoAsr.getmAsrRecorder().getRecorderState() == 1
							&& sinoAsr.getmAsrRecorder().getRecorderState() == 1) {
						asrFastUp = false;
						// true is passed from the Chinese button, and englishButton passes false.
						sinoAsr.show(true);// 打开语音控件界面
					}
					break;
				case MotionEvent.ACTION_UP:
					// 抬手的时候需要做两个判断，是否正在录音，是否抬手的太快。
					// 正在录音，所以录音完毕，显示识别结果；没有录音完成。在 onRecorderEventStateChange 在当时判断是否抬手太快，如果抬手太快，则阻止录音，并弹框提示按住说法（汉语/维语）。
					if (asrRecording) {
						sinoAsr.getmAsrRecorder().stopAndRecog();
					} else {
						asrFastUp = true;
						Toast.makeText(MainActivity.this, "请按住说汉语", Toast.LENGTH_SHORT).show();
					}

					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener set in
				// Initialize still gets the tap and may also open the engine from the settings.
				return false;
			}
		});

		// Same press-and-hold rules as chinaButton, with show(false) and a "hold and speak Uyghur"
		// toast; this button has no click listener.
		englishButton.setOnTouchListener(new View.OnTouchListener() { // 维语按钮
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (mIsJustPressRecordBtn) {
								Log.i(TAG, "JustPressRecordBtn");
								break;
							}
							mIsJustPressRecordBtn = true;
							mHandler.postDelayed(new Runnable() {
								public void run() {
									mIsJustPressRecordBtn = false;
								}
							}, 1000);
							if (sinoAsr.getmAsrRecorder().getRecorderState() == 1
									&& sinoAsr.getmAsrRecorder().getRecorderState() == 1) {
								asrFastUp = false;
								sinoAsr.show(false);
							}
							break;
						case MotionEvent.ACTION_UP:
							if (asrRecording) {
								sinoAsr.getmAsrRecorder().stopAndRecog();
							} else {
								asrFastUp = true;
								Toast.makeText(MainActivity.this, "请按住说维语", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
						return false;
					}
				});

	}

	private void InitializeEditAction() {
		// The three actions are static and set up once per onCreate; their click listeners read
		// currentPos, which the adapter sets just before it shows the bar.
		action_edit.setTitle(getString(R.string.prompt_edit));
		action_edit.setIcon(getResources().getDrawable(R.drawable.action_edit));
		action_edit.setClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				// Opens the dialog filled with the row's source text and passes IsFirst false, the
				// flag that ShowInputDialog forwards to OnLineTranslate.Translate.
				ShowInputDialog(getString(R.string.prompt_edit), chatList.get(currentPos).getSource(),
						getString(R.string.prompt_translate_again), false);
			}
		});
	}

	/**
	 * give another one chance to input the text, in order to make the
	 * translation a little better.<br>
	 * 
	 * @param title
	 *            set the dialog's title.
	 * @param content
	 *            set EditText's content.
	 * @param button
	 *            set the confirm button's name.
	 * @param IsFirst
	 *            true for a new input, false for editing an existing item.
	 */
	private void ShowInputDialog(String title, String content, String button, boolean IsFirst) {
		View myAlertView = getLayoutInflater().inflate(R.layout.edit_input, null);
		final EditText editText = (EditText) myAlertView.findViewById(R.id.input);
		editText.setText(content);

		new AlertDialog.Builder(this).setTitle(title).setView(myAlertView)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Input made only of whitespace shows an info alert and translates
						// nothing; other text is sent untrimmed.
						if (editText.getText().toString().trim().length() == 0) {
							AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
									.setTitle(getString(R.string.prompt_info))
									.setMessage(getString(R.string.prompt_input_is_empty))
									.setPositiveButton(getString(R.string.prompt_confirm),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
									.create();
							alertDialog.show();
						} else {
							// The direction comes from the text itself: Chinese goes zh to uy,
							// anything else goes uy to zh.
							if (Tool.Ischinese(editText.getText().toString())) {
								OnLineTranslate.Translate(editText.getText().toString(), "zh", "uy", MainActivity.this,
										IsFirst);

							} else {
								OnLineTranslate.Translate(editText.getText().toString(), "uy", "zh", MainActivity.this,
										IsFirst);
							}
						}
					}
				}).setNegativeButton(getString(R.string.prompt_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void InitializeCopyAction() {
		action_copy.setTitle(getString(R.string.action_copy_label));
		action_copy.setIcon(getResources().getDrawable(R.drawable.action_collect));
		action_copy.setClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.getText();
				// Copies the translated (target) text of the selected row, not its source.
				clip.setText(chatList.get(currentPos).getTarget());
			}
		});
	}

	private void InitializeShareAction() {
		action_share.setTitle(getString(R.string.action_share_label));
		action_share.setIcon(getResources().getDrawable(R.drawable.action_collect));
		action_share.setClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				// A plain-text ACTION_SEND wrapped in a chooser, so the user picks which app
				// receives the translation.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, chatList.get(currentPos).getTarget());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share_label)));
			}
		});
	}

	private void InitializeCloudRecognize() {
		// The language is not set here; the click listener sets it to "chinese" just before each
		// show().
		clouDialog = new USCRecognizerDialog(this, cloud_ApiId);
		clouDialog.setEngine("general");
		clouDialog.setListener(new USCRecognizerDialogListener() {
			@Override
			public void onResult(String result, boolean isLast) {
				// Partial results arrive in pieces and are joined in recognizeContent until onEnd.
				recognizeContent += result;
			}

			@Override
			public void onEnd(USCError error) {
				// Translates only when recognition ended without error and produced some text.
				if (null == error && recognizeContent.length() != 0) {
					BeginToTranslate(recognizeContent);
				}
			}
		});

	}

	/**
	 * 根据参数languageType判断打开谷歌语音识别的语言，为中文或英文。languageType==1时，打开的是中文语音识别，
	 * languageType==2时，打开的是英文语音识别。
	 * 
	 * @param languageType
	 */
	private void GoogleRecognize(int languageType) {
		boolean isVoiceInstalled = false;
		PackageManager pm = getPackageManager();
		// Voice search counts as installed when any activity handles ACTION_RECOGNIZE_SPEECH;
		// otherwise the user is offered the APK bundled in assets.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			isVoiceInstalled = true;
		}

		if (!isVoiceInstalled) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getString(R.string.prompt_install_voice_search));
			dialog.setNegativeButton(getString(R.string.prompt_cancel), null);
			dialog.setPositiveButton(getString(R.string.prompt_install), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int which) {
					ApkInstaller.installFromAssets(MainActivity.this, voiceSearchName);
				}
			});
			dialog.show();
		} else {

			// 1 asks for zh-CN and 2 for en-US; any other value launches the recognizer with no
			// language extras added.
			switch (languageType) {
			case 1:
				googleIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				googleIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "zh-CN");
				googleIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.prompt_begin_speech_recgonize));
				break;
			case 2:
				googleIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
				googleIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US");
				googleIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "begin to recognize");
				break;
			default:
				break;
			}
			try {
				startActivityForResult(googleIntent, RESULT_SPEECH);
			} catch (ActivityNotFoundException a) {
			}
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_input) {
				// A new entry: an empty dialog with IsFirst true, unlike the edit action, which
				// pre-fills the row and passes false.
				ShowInputDialog(getString(R.string.prompt_write_input), "", getString(R.string.prompt_translate), true);
			}

			else if (v.getId() == R.id.btn_menu) {
				// Toggles the left menu, the same way the MENU key does in onKeyDown.
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();

				} else {
					slideMenu.closeMenu();

				}
			} else {
				switch (v.getId()) {
				/**
				 * 根据recognizeEngine判断识别引擎：1：谷歌，2：云知声，3：讯飞。
				 */
				case R.id.btn_china:

					// Only the china button reaches this switch; englishButton has no click
					// listener and relies on its touch listener alone.
					switch (recognizeEngine) {
					case 1:
						GoogleRecognize(1);
						break;
					case 2:
						clouDialog.setLanguage("chinese");
						clouDialog.show();
						break;
					case 3:
						// A new dialog is built on every tap with its own app id string and the
						// "sms" engine, and its results go to recListener.
						RecognizerDialog recDialog = new RecognizerDialog(MainActivity.this, "appid=XUNFEI_APP_ID");
						recDialog.setEngine("sms", null, null);
						recDialog.setListener(recListener);
						recDialog.show();
						break;
					default:
						break;
					}

					break;

				default:
					break;
				}
			}

		}
	};

	RecognizerDialogListener recListener = new RecognizerDialogListener() {
		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			// Only the first candidate of each batch is kept and appended to recognizeContent.
			recognizeContent += results.get(0).text;

		}

		@Override
		public void onEnd(SpeechError error) {
			// On a clean end the collected text goes to BeginToTranslate; mHandler clears it again
			// when the translation message arrives.
			if (error == null) {
				BeginToTranslate(recognizeContent);
			}
		}
	};

	/**
	 * 判断按键是否为回退键，按下回退键时会弹出对话框用于确认是否退出程序。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and asks for confirmation; the activity is not finished here but
		// through message 3.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.prompt_left_msg)

					.setNegativeButton(getString(R.string.prompt_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton(getString(R.string.prompt_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// When there are unsaved changes, the log is written on a worker
							// thread and message 3 is sent only after the write returns, so exit
							// never runs before the save ends.
							if (IsItemHasChanged) {
								// 新线程中写入文件，之后退出程序。
								new Thread(new Runnable() {
									@Override
									public void run() {
										Looper.prepare();
										Tool.WriteToFile(LoadingActivity.rootDirectionary + "ChatLog.dat");
										Message message = new Message();
										message.what = 3;
										mHandler.sendMessage(message);
									}
								}).start();

							} else {
								Message msg = new Message();
								msg.what = 3;
								mHandler.sendMessage(msg);
							}
						}
					}).show();

			return true;

		} else {
			/**
			 * 重写菜单按键事件，以显示隐藏左菜单
			 */
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// 打开左菜单
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();

				} else {
					slideMenu.closeMenu();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 开始识别--->识别成功--->开始翻译
	 * 
	 * @param result
	 *            需要翻译的内容
	 */
	private void BeginToTranslate(String result) {
		/**
		 * if player id is 1, set up context.
		 */
		if (player.getPlayerId() == 1) {
			player.setContext(this);
		}
		// Tool.AddPunctual gets true for Chinese text; the language check picks both the
		// punctuation mode and the direction, zh to uy or uy to zh, and IsFirst is always true
		// here.
		if (Tool.Ischinese(result)) {
			OnLineTranslate.Translate(Tool.AddPunctual(result, true), "zh", "uy", MainActivity.this, true);
		} else {
			OnLineTranslate.Translate(Tool.AddPunctual(result, false), "uy", "zh", MainActivity.this, true);
		}
	}

	/**
	 * 谷歌语音识别接收结果，之后进行相应翻译
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK) {
			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			System.out.println("result:" + result.get(0));
			// Only the first entry of the recognizer's result list is translated.
			BeginToTranslate(result.get(0));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 聊天列表适配器
	 * 
	 * 
	 */
	class ChatAdapter extends BaseAdapter {

		/**
		 * Binds each ChatEntity to a left or right bubble; the recycled views keep their clickable
		 * children in a holder and carry their row position in tags.
		 */
		private Context context = null;
		private List<ChatEntity> chatList = null;
		private LayoutInflater inflater = null;

		/*
		 * 消息类型，COME_MSG代表对方消息，TO_MSG代表自己消息
		 */
		private int COME_MSG = 0;
		private int TO_MSG = 1;

		public ChatAdapter(Context context, List<ChatEntity> chatList) {
			this.context = context;
			this.chatList = chatList;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return this.chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Pairs with getViewTypeCount returning 2, so the ListView only hands back a convertView
		 * of the same bubble type and getView can choose the layout only when it inflates.
		 */
		@Override
		public int getItemViewType(int position) {
			ChatEntity chatEntity = this.chatList.get(position);

			if (chatEntity.isComeMsg()) {
				return COME_MSG;
			}
			return TO_MSG;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatHolder chatHolder = null;

			// Inflates a bubble and wires its listeners once; a recycled view reuses its
			// ChatHolder from the tag and only its data is bound again.
			if (convertView == null) {

				chatHolder = new ChatHolder();

				if (this.chatList.get(position).isComeMsg()) {
					convertView = this.inflater.inflate(R.layout.chat_from_item, null);
				} else {
					convertView = this.inflater.inflate(R.layout.chat_to_item, null);
				}

				chatHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				chatHolder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
				chatHolder.targetText = (TextView) convertView.findViewById(R.id.tv_target);
				chatHolder.soundImage = (ImageView) convertView.findViewById(R.id.iv_sound);
				chatHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_text);

				chatHolder.layout.setOnClickListener(this.listener);
				chatHolder.targetText.setOnClickListener(this.listener);
				chatHolder.soundImage.setOnClickListener(this.listener);
				chatHolder.sourceText.setOnClickListener(this.listener);
				convertView.setTag(chatHolder);
			} else {
				chatHolder = (ChatHolder) convertView.getTag();
			}

			chatHolder.timeText.setText(this.chatList.get(position).getChatTime());
			String sourceString = this.chatList.get(position).getSource();
			chatHolder.sourceText.setText(sourceString);

			String targetString = this.chatList.get(position).getTarget();
			chatHolder.targetText.setText(targetString);

			if (this.chatList.get(position).isComeMsg()) {
				// Incoming rows get the left sound icon and outgoing rows the right one, by
				// drawable name.
				Tool.SetViewBackground(chatHolder.soundImage, "sound_left");
			} else {
				Tool.SetViewBackground(chatHolder.soundImage, "sound_right");
			}

			// The position tags must be set on every bind, not just on inflate, because a recycled
			// view may now show a different row; the shared listener reads them back.
			chatHolder.soundImage.setTag(Integer.valueOf(position));

			chatHolder.sourceText.setTag(Integer.valueOf(position));

			chatHolder.targetText.setTag(Integer.valueOf(position));
			chatHolder.layout.setTag(Integer.valueOf(position));

			return convertView;
		}

		private class ChatHolder {
			private TextView timeText;
			private TextView sourceText;
			private TextView targetText;
			private ImageView soundImage;
			private LinearLayout layout;
		}

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {

				// Tags hold the row position set in getView; chatList here is the adapter's field,
				// the same list as the activity's.
				Integer index = (Integer) v.getTag();
				ChatEntity chatEntity = chatList.get(index);
				switch (v.getId()) {
				// The sound icon speaks the row's target text.
				case R.id.iv_sound:
					player.setContext(MainActivity.this);
					player.playText(chatEntity.getTarget());
					break;
				case R.id.ll_text:
				case R.id.tv_source:
				case R.id.tv_target:
					// Tapping any text part of the row selects it through currentPos and opens a
					// quick action bar anchored at the tapped view's parent, with the edit, copy
					// and share actions.
					currentPos = index;
					quickActionBar = new QuickActionBar((View) v.getParent(), chatEntity.isComeMsg());
					quickActionBar.addActionItem(action_edit);
					quickActionBar.addActionItem(action_copy);
					quickActionBar.addActionItem(action_share);
					quickActionBar.setAnimStyle(4);
					quickActionBar.show();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 只要是实现了这个接口的就是回调方法，客户端的model（录音）都有不同的状态，如：录音，识别，当状态改变时会调用该接口；
	 * 当录音或者识别出现异常时会调用此接口；当录音、识别完成后会调用此接口，并返回识别结果。
	 */
	private class ASRResultProcess implements ASRRecorderListener {

		@Override
		public void onRecorderEventError(ASRCommonRecorder.RecorderEvent event, int errorCode) {
			// Any recorder error ends the recording state and clears the early-release flag, then
			// hides both the progress bar and the volume icon.
			Log.e(TAG, "onRecorderEventError(), " + event + ", errorCode = " + errorCode);
			asrRecording = false;
			asrFastUp = false;
			if (mHandler != null) {
				hideAsrProgress();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mIvVolume.setVisibility(View.INVISIBLE);
					}
				});
			}
		}

		/**
		 * Posted to mHandler so the visibility change runs on that handler's thread.
		 */
		private void hideAsrProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressBarAsrRecoging.setVisibility(View.INVISIBLE);

				}
			});

		}

		@Override
		public void onRecorderEventRecogFinsh(ASRCommonRecorder.RecorderEvent recorderEvent, AsrRecogResult result) {
			if (mHandler != null) {
				hideAsrProgress();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mIvVolume.setVisibility(View.INVISIBLE);
					}
				});

				// Only a RECOGNIZE_COMPLETE event with a result is translated; an empty item list
				// shows a "recognition result error" toast.
				if (recorderEvent == ASRCommonRecorder.RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE) {
					if (result != null) {
						List<AsrRecogItem> recogItems = result.getRecogItemList();
						String sResult = null;
						if (recogItems.size() > 0) {
							// Only the first recognition item is used.
							sResult = "" + recogItems.get(0).getRecogResult();
						}
						if (sResult != null) {
							Log.i("ly", sResult);
							BeginToTranslate(sResult);
						} else
							Toast.makeText(MainActivity.this, "识别结果错误", Toast.LENGTH_LONG).show();
					}

				}
			}
		}

		@Override
		public void onRecorderEventStateChange(ASRCommonRecorder.RecorderEvent recorderEvent) {

			// Cleared on every state event, so asrRecording is true only while the last event was
			// BEGIN_RECORD.
			asrRecording = false;
			if (mHandler != null) {
				// The progress bar appears when recognition starts, unless the finger was lifted
				// early.
				if (recorderEvent == ASRCommonRecorder.RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE) {
					if (!asrFastUp)
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mProgressBarAsrRecoging.setVisibility(View.VISIBLE);
								mIvVolume.setVisibility(View.INVISIBLE);
							}
						});

				} else if (recorderEvent == ASRCommonRecorder.RecorderEvent.RECORDER_EVENT_BEGIN_RECORD) {
					asrRecording = true;
					// Lifted too early: the recorder is cancelled if it reports state 2 or 3, and
					// both flags are reset so the next press starts clean.
					if (asrFastUp) {// 抬手太快
						if (sinoAsr.getmAsrRecorder() != null) {// 录音控件存在
							if (sinoAsr.getmAsrRecorder().getRecorderState() == 2
									|| sinoAsr.getmAsrRecorder().getRecorderState() == 3) {// 录音控件正在录音或已经停止录音，取消掉录音控件
								sinoAsr.getmAsrRecorder().cancel();
							}
							asrFastUp = false;
							asrRecording = false;
						}
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mIvVolume.setVisibility(View.VISIBLE);
							}
						});
					}
				} else if (recorderEvent == ASRCommonRecorder.RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE) {
					// The progress bar shown at BEGIN_RECOGNIZE is hidden again when recognition
					// completes.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgressBarAsrRecoging.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		}

		@Override
		public void onRecorderRecording(byte[] volumedata, final int volume) {
			// No volume feedback while an early release is pending.
			if ((mHandler != null) && (!asrFastUp)) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int index = volume;
						// Clamps the reported volume to a valid index: 9 becomes 6 and -2 becomes
						// 0, so volumeImage is never read outside its seven entries.
						if (index > 6) {
							index = 6;
						} else if (index < 0) {
							index = 0;
						}
						mIvVolume.setVisibility(View.VISIBLE);
						mIvVolume.setImageResource(volumeImage[index]);
					}
				});
			}
		}

		@Override
		public void onRecorderEventRecogProcess(ASRCommonRecorder.RecorderEvent recorderEvent,
				AsrRecogResult mAsrRecogResult) {

			if (recorderEvent == ASRCommonRecorder.RecorderEvent.RECORDER_EVENT_RECOGNIZE_PROCESS) {

			}

			if (mAsrRecogResult != null) {
				List<AsrRecogItem> mRecogItemList = mAsrRecogResult.getRecogItemList();
				if (mRecogItemList.size() > 0) {
					String s = "识别中间结果结果为：" + (mRecogItemList.get(0)).getRecogResult();
				}
			}
		}
	}

}
