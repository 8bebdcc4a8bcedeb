package com.calravik.homefit;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

/**
 * The launcher: its layout holds every page of the app and shows one at a time (splash, link
 * chooser, home, the three mode pickers, workout, cool-down, summary; the menu lies over home).
 * The pages reach it through its static members.
 */
public class MainActivity extends Activity {
	public static boolean IS_LINK = false;
	/** True while a relink attempt is in flight: the countdown's cancel is ignored then. */
	public static boolean CantCancel = false;
	public static BluetoothLeService LeService;

	private static MainActivity main;
	private static final long SPLASH_MS = 2000;
	/** How long a workout waits for a lost link to come back. */
	private static final int RELINK_SECONDS = 30;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private DisplayMetrics metrics;
	private BluetoothAdapter mBluetoothAdapter;

	private MainFirstLoading mainFirstLoading;
	private LinkChoose linkChoose;
	private HomePage2 homePage;
	private PresetPage presetPage;
	private SportKind2 sportKind;
	private UserKind userKind;
	private RhythmKind rhythmKind;
	private RunMenu2 runMenu;
	private EaseTime easeTime;
	private MotionComplete motionComplete;
	private View[] pages;
	/** A workout is on screen (RunMenu2 or its cool-down). */
	private boolean InRun = false;
	/** The back key is held while a page change runs. */
	private boolean InPageChange = false;
	private BluetoothDevice linkedDevice;
	/** Seconds left to relink a workout's lost link; -1 when no relink runs. */
	private int relinkSec = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		main = this;

		COMMON.setContext(this);
		COMMON.setVersionNumber(Build.VERSION.SDK_INT);
		WriteReadText.IS_VERSION_7 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		metrics = getResources().getDisplayMetrics();
		COMMON.setWidth(metrics.widthPixels);
		COMMON.setHight(metrics.heightPixels);
		WriteReadText.WritePixels(metrics.widthPixels, metrics.heightPixels, getFileStreamPath("Pixels.txt"));
		COMMON.setWidthPixels(metrics.xdpi);
		COMMON.setHightPixels(metrics.ydpi);

		// the kept settings
		WriteReadText.ReadWeightUnit(getFileStreamPath("WeightUnit.txt"));
		WriteReadText.WriteDefaultGraphicsMode(getFileStreamPath("DefaultGraphicsMode.txt"));
		WriteReadText.ReadDefaultGraphicsMode();
		WriteReadText.ReadMapMode(getFileStreamPath("MapMode.txt"));
		WriteReadText.ReadText(getFileStreamPath("UserMode.txt"));
		WriteReadText.ReadRhythmText(getFileStreamPath("Rhythm.txt"));
		if (!WriteReadText.ReadLang(Locale.getDefault().getLanguage())) {
			// The mode pictures carry their titles in the language: a new one redraws them.
			new File(COMMON.getImagePath()).mkdirs();
			Initialization.DrowGraphicsMode();
			Initialization.GraphicsMode();
			Initialization.DrowUserFreeMode();
			Initialization.UserFreeMode();
			Initialization.DrowHeartRateMode();
			Initialization.HeartRateMode();
			WriteReadText.WriteLang();
		}

		HomeFitDB.OpenDB(this);
		HomeFitDB.CheckDatabase_UserSetup();
		HomeFitDB.CheckDatabase_RECORD();
		HomeFitDB.CheckDatabase_ZUSER();
		HomeFitDB.CheckDatebase_TOTAL_RECORD();
		HomeFitDB.CheckDatebase_VERSION();
		HomeFitDB.setTotalRexord();
		HomeFitDB.setUserInfo();

		mainFirstLoading = (MainFirstLoading) findViewById(R.id.mainFirstLoading);
		linkChoose = (LinkChoose) findViewById(R.id.linkChoose);
		homePage = (HomePage2) findViewById(R.id.homePage2);
		presetPage = (PresetPage) findViewById(R.id.presetPage);
		sportKind = (SportKind2) findViewById(R.id.sportKind2);
		userKind = (UserKind) findViewById(R.id.userKind);
		rhythmKind = (RhythmKind) findViewById(R.id.rhythmKind);
		runMenu = (RunMenu2) findViewById(R.id.runMenu2);
		easeTime = (EaseTime) findViewById(R.id.easeTime);
		motionComplete = (MotionComplete) findViewById(R.id.motionComplete);
		pages = new View[] {mainFirstLoading, linkChoose, homePage, presetPage, sportKind, userKind,
				rhythmKind, runMenu, easeTime, motionComplete};

		float w = COMMON.getWidthPixels(), h = COMMON.getHightPixels();
		float x = COMMON.getWidth(), y = COMMON.getHight();
		homePage.setUiInit();
		homePage.setThread_BG();
		sportKind.setUiInit();
		userKind.setUiInit();
		userKind.setInit(w, h, x, y);
		rhythmKind.setInit(w, h, x, y);
		motionComplete.setInit(w, h, x, y);
		runMenu.setUiInit();
		if (getFileStreamPath("Init.txt").exists()) {
			RunMenuInit.ReadInit();
			COMMON.NewDrowBg = false;
			runMenu.setInitfile();
		} else {
			runMenu.setInit(w, h, x, y);
		}
		setListeners();

		COMMON.IS_BLE = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		COMMON.pairedDevices = mBluetoothAdapter != null ? mBluetoothAdapter.getBondedDevices() : new HashSet<BluetoothDevice>();
		linkChoose.mBluetoothAdapter = mBluetoothAdapter;
		IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		registerReceiver(mLinkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

		showPage(mainFirstLoading);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPage(linkChoose);
			}
		}, SPLASH_MS);
	}

	private void setListeners() {
		linkChoose.setOnClickListener(new LinkChoose.OnLinkUItemClickListener() {
			@Override
			public void onClick(View v) {
				linkChoose.setClearLinear();
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
		});
		linkChoose.setOnClickListener(new LinkChoose.OnUItemClickListener() {
			@Override
			public void onClick(View v) {
				showPage(homePage);
			}
		});
		linkChoose.setOnClickBTListener(new LinkChoose.OnBT_UIClickListener() {
			@Override
			public void onClick(View v, Icon item, boolean IsLinkbt, boolean isConect) {
				if (isConect) mBluetoothAdapter.stopLeScan(mLeScanCallback);
				linkedDevice = item.getDevice();
				LeService.connect(linkedDevice);
			}
		});
		linkChoose.setOnClickListener(new LinkChoose.onLinkAgainClickListener() {
			@Override
			public void onClick(View v) {
				endRelink();
			}
		});
		linkChoose.setOnScanBT_3ClickListener(new LinkChoose.OnUItemScanBT_3ClickListener() {
			@Override
			public void onClick(View v) {
				mBluetoothAdapter.startDiscovery();
			}
		});
		homePage.setMenuOnClickListener(new HomePage2.OnMenuUItemClickListener() {
			@Override
			public void onClick(View view) {
				presetPage.setVisibility(presetPage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		sportKind.setOnClickListener(new SportKind2.OnUIBackItemClickListener() {
			@Override
			public void onClick(View view) {
				backHome();
			}
		});
		userKind.setOnClickListener(new UserKind.OnUIBackItemClickListener() {
			@Override
			public void onClick(View view) {
				userKind.setViewState(false);
				WriteReadText.WriteText();
				backHome();
			}
		});
		rhythmKind.setOnClickListener(new RhythmKind.OnUIBackItemClickListener() {
			@Override
			public void onClick(View view) {
				rhythmKind.setViewState(false);
				WriteReadText.WriteRhythmText();
				backHome();
			}
		});
		homePage.setOnClickListener(new HomePage2.OnUItemClickListener() {
			@Override
			public void onClick(View view) {
				InRun = true;
				showPage(runMenu);
				runMenu.setViewState(true, metrics);
				runMenu.RnuThread();
				if (LeService != null) LeService.setNewLevel();
			}
		});
		easeTime.setOnClickListener(new EaseTime.OnUItemClickListener() {
			@Override
			public void onClick(View v) {
				onClickStop();
			}
		});
		motionComplete.setOnClickListener(new MotionComplete.OnUItemClickListener() {
			@Override
			public void onClick(View view) {
				motionComplete.setReset();
				HomeFitDB.setIs_MotionComplete(false);
				COMMON.setIs_First_Get_Time(true);
				homePage.setUiInit();
				showPage(homePage);
			}
		});
		presetPage.setOnClickUIListener(new PresetPage.On_UIClickListener() {
			@Override
			public void onClick(View view, int id) {
				presetPage.setVisibility(View.GONE);
				switch (id) {
				case 0:
					startActivity(new Intent(MainActivity.this, UserFile.class));
					break;
				case 1:
					if (IS_LINK) {
						showPage(homePage);
					} else {
						linkChoose.setLinkForm();
						showPage(linkChoose);
					}
					break;
				case 2:
					startActivity(new Intent(MainActivity.this, MainActivity_Record.class));
					break;
				case 3:
					startActivity(new Intent(MainActivity.this, MainActivity_Setup.class));
					break;
				}
			}
		});
	}

	/** A mode picker's back: home shows what it kept. */
	private void backHome() {
		showPage(homePage);
		homePage.DrawAgainImage();
	}

	private void showPage(View page) {
		for (View p : pages) {
			p.setVisibility(p == page ? View.VISIBLE : View.GONE);
		}
	}

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					linkChoose.AddFindBT(iBeaconClass.fromScanData(device, scanRecord), device);
				}
			});
		}
	};

	private final BroadcastReceiver mLinkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				linkChoose.AddNewDevices((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			} else if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(intent.getAction())) {
				IS_LINK = true;
				if (relinkSec >= 0) {
					// relinked: the workout goes on
					handler.removeCallbacks(relinkCountdown);
					relinkSec = -1;
					CantCancel = false;
					linkChoose.setUnLinkEvent();
					showPage(runMenu);
					runMenu.DisconnectionOccursLinkAgain();
				} else {
					showPage(homePage);
				}
			} else if (relinkSec >= 0) {
				CantCancel = false; // this attempt failed; the countdown tries again
			} else if (!IS_LINK) {
				linkChoose.ErrorDialgo(COMMON.IS_BT_3 ? 1 : 0);
			} else if (InRun) {
				relinkSec = RELINK_SECONDS;
				runMenu.DisconnectionOccurs();
				showPage(linkChoose);
				linkChoose.setLinkAgain();
				linkChoose.setCountdown(relinkSec);
				relink();
				handler.postDelayed(relinkCountdown, 1000);
			} else {
				linkChoose.setBluetoothGattNull();
				showPage(linkChoose);
			}
		}
	};

	private void relink() {
		CantCancel = true;
		LeService.connect(linkedDevice);
	}

	private final Runnable relinkCountdown = new Runnable() {
		@Override
		public void run() {
			relinkSec--;
			linkChoose.setCountdown(relinkSec);
			if (relinkSec == 0) {
				endRelink();
			} else {
				if (!CantCancel) relink();
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** The countdown ran out, or was cancelled: the link stays lost and the workout ends. */
	private void endRelink() {
		handler.removeCallbacks(relinkCountdown);
		relinkSec = -1;
		CantCancel = false;
		LeService.close();
		linkChoose.setUnLinkEvent();
		linkChoose.setBluetoothGattNull();
		runMenu.DisconnectionOccursEnd();
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LeService = ((BluetoothLeService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LeService = null;
		}
	};

	/** The home page's hill panel was tapped: the hill program picker. */
	public static void onClickDrowMode() {
		main.showPage(main.sportKind);
		main.sportKind.setInit();
	}

	/** The home page's user panel was tapped: the user hill editor. */
	public static void onClickUserDrow() {
		main.InPageChange = true;
		main.showPage(main.userKind);
		main.userKind.setViewState(true);
	}

	/** The home page's heart-rate panel was tapped: the target picker. */
	public static void onClickRhythmDrow() {
		main.showPage(main.rhythmKind);
		main.rhythmKind.setViewState(true);
	}

	/** The workout leaves RunMenu2 for the 60 s cool-down. */
	public static void onClickWait() {
		main.InRun = false;
		main.runMenu.setViewState(false, main.metrics);
		main.showPage(main.easeTime);
		main.easeTime.setViewState(true);
	}

	/** The workout ends: its row is finished and the summary shows. */
	public static void onClickStop() {
		main.easeTime.setViewState(false);
		main.runMenu.setViewState(false, main.metrics);
		main.InRun = false;
		HomeFitDB.setIs_MotionComplete(true);
		HomeFitDB.WriteSportSQL();
		main.motionComplete.setViewState(true);
		main.showPage(main.motionComplete);
	}

	/** An activity opened from the menu has closed: the unit may have changed. */
	public static void setMenu() {
		WriteReadText.WriteWeightUnit();
		main.homePage.setUiInit();
		main.showPage(main.homePage);
	}

	/** UserKind has finished drawing: the page change that opened it is over. */
	public static void setCompletingRun() {
		main.InPageChange = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && InPageChange) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (InRun) runMenu.setHomeKeydowm(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (InRun) runMenu.RebootEvent();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mLinkReceiver);
		unbindService(mServiceConnection);
		super.onDestroy();
	}
}
