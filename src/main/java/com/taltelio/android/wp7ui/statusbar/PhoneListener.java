/*
 * Tracks the phone's radio and network state and turns it into PhoneState snapshots for the
 * StateListener base. A system broadcast receiver and a PhoneStateListener both feed fields such
 * as mStrength, mWimaxSignal, mWimaxEnabled and mCallForwarding. While mLive is set, each of them
 * calls postUpdate. update() then reads TelephonyManager and ConnectivityManager, merges them with
 * those fields and builds a new PhoneState. Signal strength is graded per radio technology into a
 * 0..5 level and stored on a 0..100 scale, using LTE getters of SignalStrength that are found by
 * reflection once, when the class loads.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class PhoneListener extends StateListener<PhoneState> {

	protected static String TAG = PhoneListener.class.getSimpleName();
	
	public static final int TYPE_MOBILE_MMS = 0x02;
	public static final int TYPE_MOBILE_DUN = 0x04;
	public static final int TYPE_MOBILE_HIPRI = 0x05;
	public static final int TYPE_MOBILE_SUPL = 0x03;
	public static final int TYPE_WIMAX = 0x06;
	public static final int TYPE_BLUETOOTH = 0x07;
	public static final int TYPE_DUMMY = 0x08;
	public static final int TYPE_ETHERNET = 0x09;
	
	/**
	 * Broadcast Action: Motorola connectivity change.
	 * */
	public static final String MPDP_CONNECTIVITY_ACTION = "com.motorola.android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * Intent Extra: The new signal DBM level
	 */
	public static final String EXTRA_DBM = "dbm";
	
	/**
	 * Intent Extra: Signal status.
	 */
	public static final String EXTRA_SIGNAL_STATUS = "signal_status";
	
	/**
	 * Broadcast Action: Signal strength changed.  Broadcasts the new signal DBM value.
	 */
	public static final String ACTION_SIGNAL_DBM_CHANGED = "com.cyanogenmod.intent.action.DBM_SIGNAL_CHANGED";
	
	/** Service state attribute: Not connected to any source. */
	public static final int PHONE_SIGNAL_IS_NULL = 0x02;
	
	/** Service state attribute: Normal. */
	public static final int PHONE_SIGNAL_IS_NORMAL = 0x00;
	
	/** Service state attribute: Airplane mode. */
	public static final int PHONE_SIGNAL_IS_AIRPLANE_MODE = 0x01;
	
	public static final String SPRINT_SERVICE = "sprint";

	private static final int STYLE_HIDE = 0;
	private static final int STYLE_SHOW = 1;
	private static final int STYLE_SHOW_DBM = 2;
	
	private static final String[] SIGNAL_STRENGTH_NAMES = { "none", "poor", "moderate", "good", "great" };
	
	/**
	 * Kept for the whole life of the listener; it is used to register and unregister the receiver
	 * and to read the airplane-mode setting.
	 */
	private final Context mContext;
	private ConnectivityManager mConnectivityManager;
	private TelephonyManager mTelephoneManager;
	
	/**
	 * The one shared instance, created lazily by getInstance under the class lock.
	 */
	private static PhoneListener mInstance = null;
	/**
	 * Set on every getInstance call, including calls that return an existing instance.
	 */
	private static boolean mInitialised = false;

	/**
	 * Shared by all instances and filled once by the static block below; attachListeners registers
	 * mIntentReceiver with it, so an action that is not added here never reaches onReceive.
	 */
	private static final IntentFilter mFilter = new IntentFilter();
	static {
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction("android.net.wimax.SIGNAL_LEVEL_CHANGED");
		mFilter.addAction("android.net.wimax.WIMAX_STATE_CHANGE");
		mFilter.addAction("android.net.wimax.WIMAX_STATUS_CHANGED");
		
		// HTC WiMAX Intents.
		mFilter.addAction("com.htc.net.wimax.STATE_CHANGE");
		mFilter.addAction("com.htc.net.wimax.SCAN_RESULTS_AVAILABLE");
		mFilter.addAction("com.htc.net.wimax.WIMAX_ENABLED_CHANGED");
		mFilter.addAction("com.htc.net.wimax.RSSI_CHANGED");
		
		// CyanogenMod
		mFilter.addAction(ACTION_SIGNAL_DBM_CHANGED);
		
		// Airplane Mode, Service State, and Signal Strength.
		mFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		mFilter.addAction("android.intent.action.SERVICE_STATE");
		mFilter.addAction("android.intent.action.SIG_STR");
		
		// LG - Airplane Mode / Network Technology Settings.
		mFilter.addAction("com.lge.ims.action.AIRPLANE_MODE_ON");
		mFilter.addAction("com.lge.ims.action.MOBILE_NETWORK_DISABLE");
	}
	
	/**
	 * Looks up the system bool resource by name; getIdentifier returns 0 when the resource does
	 * not exist, and the block below relies on that.
	 */
	private static final int mHspaDataId = Resources.getSystem().getIdentifier("config_hspa_data_distinguishable", "bool", "android");
	private static boolean mHspaDataDistinguishable;
	static {
		// A non-zero id can still fail to resolve, so NotFoundException is caught and treated as
		// false rather than letting class initialisation fail.
		if (mHspaDataId != 0) {
			try {
				mHspaDataDistinguishable = Resources.getSystem().getBoolean(mHspaDataId);
			} catch (Resources.NotFoundException exc) {
				mHspaDataDistinguishable = false;
			}
		} else {
			mHspaDataDistinguishable = false;
		}
	}

	private static final Class<SignalStrength> mSignalClass = SignalStrength.class;
	/**
	 * Each handle stays null when SignalStrength has no public method of that name; getLteMethods
	 * fills them from the static block further down.
	 */
	private static Method mGetLteRsrp = null;
	private static Method mGetLteSnr = null;
	private static Method mGetLteRssi = null;
	private static Method mGetLteRsrq = null;
	private static Method mGetLteCqi = null;
	private static Method mIsLte = null;
	private static Method mGetOemRatType = null;
	private static Method mGetLteLevel = null;
	private static Method mGetLteDbm = null;
	private static Method mGetLteAsuLevel = null;
	private static Method mGetLevel = null;
	
	/**
	 * Holds the value from the last update() call, which leaves it unchanged when the platform
	 * reports no WiMAX network info.
	 */
	public final boolean isWimaxConnected() {
		return mIsWimaxConnected;
	}
	
	/**
	 * A null context returns false without touching settings; any non-zero setting value counts as
	 * on.
	 */
	public static final boolean isAirplaneModeOn(Context context) {
		return context != null && 
				(android.provider.Settings.System.getInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) != 0);
	} 
	
	public final boolean isAirplaneModeOn() {
		return isAirplaneModeOn(mContext);
	}
	
	public static final boolean isHspaDistinguishable() {
		return mHspaDataDistinguishable;
	}
	
	/**
	 * Field initialisers such as mWimaxEnabled run before this body. mWimaxHelper is created
	 * before attachListeners because receiver callbacks can use it once registration is done.
	 */
	public PhoneListener(Context context) {
		mContext = context;
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mTelephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mWimaxHelper = new WimaxSettingsHelper(context);
		
		attachListeners();
	}
	
	/**
	 * Entries whose type name is WIFI, in any case, are skipped, so the method returns true only
	 * for the first other network that is connected, and false otherwise.
	 */
	public final boolean hasNetworkConnection() {
		NetworkInfo[] networkInfo = mConnectivityManager.getAllNetworkInfo();
		boolean hasConnection = false;
		for (NetworkInfo s : networkInfo) {
			if (s.getTypeName().equalsIgnoreCase("WIFI")) {
				continue;
			}
			if (s.isConnected()) {
				return true;
			}
		}
		return hasConnection;
	}
	
	/**
	 * Only the context passed on the first call is kept; contexts passed on later calls are
	 * ignored.
	 */
	public final static synchronized PhoneListener getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PhoneListener(context);
		}
		mInitialised = true;
		return mInstance;
	}
	
	public static final boolean hasInitialised() {
		return mInitialised;
	}
	
	private WimaxSettingsHelper mWimaxHelper;
	/**
	 * Starts from the helper's default until a WiMAX status broadcast sets it; update() uses it to
	 * pick between WiMAX and cellular strength.
	 */
	private boolean mWimaxEnabled = WimaxSettingsHelper.isWimaxEnabledByDefault();
	private boolean mIsWimaxConnected = false;
	/**
	 * WiMAX signal on the same 0..100 scale as mStrength, written only by updateWiMAX.
	 */
	private int mWimaxSignal = 0;
	private int mLastWimaxSignalLevel = -1;
	
	private int mWimaxState = 0;
	private int mWimaxExtraState = 0;
	
	/**
	 * Last dBm value taken from ACTION_SIGNAL_DBM_CHANGED, and whether such a value has arrived at
	 * all.
	 */
	private int mCM7Dbm = 0;
	private boolean mCM7 = false;
	
	private int mServiceState;

	/**
	 * Written by the call forwarding callback and copied into every PhoneState that update()
	 * builds.
	 */
	private boolean mCallForwarding = false;
	
	/**
	 * Signal strength on a 0..100 scale: a 0..5 level times 20, or the WiMAX signal when WiMAX is
	 * enabled.
	 */
	private int mStrength = 0;
	
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		// WiMAX actions go to updateWiMAX and the dBm action goes to updateCM7. Other actions in
		// mFilter, such as connectivity, airplane mode and service state, change no field here.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				final String action = intent.getAction();
				if (action != null &
						(action.equals("android.net.wimax.WIMAX_STATUS_CHANGED") ||
								action.equals("android.net.wimax.SIGNAL_LEVEL_CHANGED") ||
								action.equals("android.net.wimax.WIMAX_STATE_CHANGE")) ||
								// HTC WiMAX.
								action.equals("com.htc.net.wimax.RSSI_CHANGED") ||
								action.equals("com.htc.net.wimax.WIMAX_ENABLED_CHANGED") ||
								action.equals("com.htc.net.wimax.SCAN_RESULTS_AVAILABLE") ||
								action.equals("com.htc.net.wimax.STATE_CHANGE")) {
					updateWiMAX(intent);
				} else
				if (action != null && action.equals(ACTION_SIGNAL_DBM_CHANGED)) {
					updateCM7(intent);
				}
				
				// Runs for every received action, including those neither handler matched, so
				// update() can re-read airplane mode and connectivity state after those
				// broadcasts.
				if (mLive) {
					postUpdate();
				}
			}
		}
	};
	
	private final PhoneStateListener mInternalStateListener = new PhoneStateListener() {
		// Only this callback and onSignalStrengthsChanged store data. The other callbacks just ask
		// for an update, because update() re-reads call, data and network state from
		// TelephonyManager.
		@Override
		public void onCallForwardingIndicatorChanged(boolean cfi) {
			mCallForwarding = cfi;
			if (mLive) {
				postUpdate();
			}
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (mLive) {
				postUpdate();
			}
		}

		@Override
		public void onDataActivity(int direction) {
			if (mLive) {
				postUpdate();
			}
		}

		@Override
		public void onDataConnectionStateChanged(int state, int networkType) {
			if (mLive) {
				postUpdate();
			}
		}

		// The first matching branch wins: all four level getters present, then LTE, then CDMA,
		// then EVDO network type, then GSM as the default.
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			int strength;
			if (isGalaxyNexus()) {
				// getLevel already multiplies by 20, so dividing here brings it back to the
				// platform level; for example level 3 gives 60, then 3, and mStrength ends up 60.
				strength = getLevel(signalStrength) / 20;
			} else
			if (isSignalLte(signalStrength) || (isLte() && hasALteMethod())) {
				strength = getLteLevel(signalStrength);
				// Fall back to GSM when no LTE level is available.
				if (strength == 0) {
					strength = getGsmLevel(signalStrength);
				}
			} else
			if (isCdma(signalStrength)) {
				strength = getCdmaLevel(signalStrength);
			}
			else if (isEvdo()) {
				strength = getEvdoLevel(signalStrength); 
			} else {
				strength = getGsmLevel(signalStrength);
			}
			// Scales the 0..5 level to 0..100; level 4 gives 80.
			mStrength = strength * 20;
			if (mLive) {
				postUpdate();
			}
		}
	};

	public Context getContext() {
		return mContext;
	}
	
	private final void updateCM7(Intent intent) {
		// Integer.MAX_VALUE is the default when the extra is absent, so an intent without a dBm
		// value leaves both fields unchanged.
		final int dbm = intent.getIntExtra(EXTRA_DBM, Integer.MAX_VALUE);
		if (dbm != Integer.MAX_VALUE) {
			mCM7Dbm = dbm;
			mCM7 = true;
		}
	}
	
	private final void updateWiMAX(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (action != null) {
				/* android.net.wimax */
				if ("android.net.wimax.WIMAX_STATUS_CHANGED".equals(action)) {
					// A missing extra defaults to 1, which clears mWimaxEnabled.
					final int wimaxStatus = intent.getIntExtra("wimax_status", 1);
					switch (wimaxStatus) {
					case 3:
						mWimaxEnabled = true;
						break;
					case 1:
						mWimaxEnabled = false;
						break;
					default:
						// Any status value not listed above defers to the helper's own reading.
						mWimaxEnabled = (mWimaxHelper.isWimaxEnabled());
					}
				} else

				/* com.htc.net.wimax */
				if ("com.htc.net.wimax.WIMAX_ENABLED_CHANGED".equals(action)) {
					final int wimaxStatus = intent.getIntExtra("curWimaxEnabledState", 1);
					switch (wimaxStatus) {
					case 0:
					case 1:
						mWimaxEnabled = false;
						break;
					case 2:
					case 3:
						mWimaxEnabled = true;
						break;
					default:
						// Values 0 and 1 disable and 2 and 3 enable; anything else asks the
						// helper.
						mWimaxEnabled = (mWimaxHelper.isWimaxEnabled());
					}
				} else
					if ("android.net.wimax.SIGNAL_LEVEL_CHANGED".equals(action)) {
						// Scales the reported level by 25, so level 4 gives 100. A missing extra
						// gives 0.
						mWimaxSignal = intent.getIntExtra("newSignalLevel", 0) * 25;
					} else
						if ("android.net.wimax.WIMAX_STATE_CHANGE".equals(action)) {
							mWimaxState = intent.getIntExtra("WimaxState", 0);
							// Missing extras default to 0 for the state and 8 for the detail.
							mWimaxExtraState = intent.getIntExtra("WimaxStateDetail", 8);
						} else
							if ("com.htc.net.wimax.STATE_CHANGE".equals(action)) {
								mWimaxState = intent.getIntExtra("newState", 0);
							} else
								if ("com.htc.net.wimax.RSSI_CHANGED".equals(action)) {
									// A missing extra gives -200, which falls into the <= 0 branch
									// below.
									final int wimaxStrength = intent.getIntExtra("newRssiLevel", -200);
									Log.v(TAG, "WiMAX RSSI = " + wimaxStrength);
									// Clamps the RSSI level: 3 or more gives 100, 1 gives 20, 2
									// gives 40, and 0 or less gives 0.
									if (wimaxStrength >= 3) {
										mWimaxSignal = 100;
									} else if (wimaxStrength <= 0) {
										mWimaxSignal = 0;
									} else {
										mWimaxSignal = (wimaxStrength * 20);
									}
									// A zero result, including one from a missing extra, is
									// recomputed by the helper into 5 levels and scaled by 20; for
									// example a helper level of 2 gives 40.
									if (mWimaxSignal == 0) {
										mWimaxSignal = ((mWimaxHelper.calculateSignalLevel(wimaxStrength, 5)) * 20);
									}
								}
			}
		}
	}

	/**
	 * getMethod only finds public methods, inherited ones included. Each lookup has its own try
	 * block, so a missing method leaves only its own field null and the other lookups still run.
	 */
	private static final void getLteMethods() {
		if (mSignalClass != null) {
			try {
				mGetLteRsrp = mSignalClass.getMethod("getLteRsrp");
				if (mGetLteRsrp != null) {
					mGetLteRsrp.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			try {
				mGetLteSnr = mSignalClass.getMethod("getLteSnr");
				if (mGetLteSnr != null) {
					mGetLteSnr.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			try {
				mGetLteRssi = mSignalClass.getMethod("getLteRssi");
				if (mGetLteRssi != null) {
					mGetLteRssi.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			try {
				mGetLteRsrq = mSignalClass.getMethod("getLteRsrq");
				if (mGetLteRsrq != null) {
					mGetLteRsrq.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			try {
				mGetLteCqi = mSignalClass.getMethod("getLteCqi");
				if (mGetLteCqi != null) {
					mGetLteCqi.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			
			try {
				mIsLte = mSignalClass.getMethod("isLte");
				if (mIsLte != null) {
					mIsLte.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			
			try {
				mGetOemRatType = mSignalClass.getMethod("getOemRatType");
				if (mGetOemRatType != null) {
					mGetOemRatType.setAccessible(true);
				}
			} catch  (NoSuchMethodException e) {
			}
			
			try {
				mGetLteLevel = mSignalClass.getMethod("getLteLevel");
				if (mGetLteLevel != null) {
					mGetLteLevel.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			
			try {
				mGetLteDbm = mSignalClass.getMethod("getLteDbm");
				if (mGetLteDbm != null) {
					mGetLteDbm.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			
			try {
				mGetLteAsuLevel = mSignalClass.getMethod("getLteAsuLevel");
				if (mGetLteAsuLevel != null) {
					mGetLteAsuLevel.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
			
			try {
				mGetLevel = mSignalClass.getMethod("getLevel");
				if (mGetLevel != null) {
					mGetLevel.setAccessible(true);
				}
			} catch (NoSuchMethodException e) {
			}
		}
	}

	static {
		// Static initialisers run in textual order, so this block runs after the field
		// initialisers above. The handles found by getLteMethods are therefore not reset to null
		// afterwards.
		mGetLteRsrp = null;
		mGetLteSnr = null;
		mGetLteRssi = null;
		mGetLteRsrq = null;
		mGetLteCqi = null;
		mIsLte = null;
		mGetOemRatType = null;
		mGetLteLevel = null;
		mGetLteDbm = null;
		mGetLteAsuLevel = null;
		mGetLevel = null;
		getLteMethods();
	}
	
	/**
	 * Returns false when the method is absent or the call throws, for example on a null argument
	 * or a non-Boolean result.
	 */
	public static final boolean isSignalLte(SignalStrength ss) {
		boolean isLte = false;
		if (mIsLte != null) {
			try {
				isLte = (Boolean) mIsLte.invoke(ss);
			} catch (Exception e) {
			}
		}
		return isLte;
	}
	
	/**
	 * The result is already scaled by 20, so a platform level of 2 returns 40; a missing method or
	 * a failed call returns 0.
	 */
	public static final int getLevel(SignalStrength ss) {		
		int level = 0;
		if (mGetLevel != null) {
			try {
				level = (Integer) mGetLevel.invoke(ss);
			} catch (Exception e) {
			}
		}
		return level * 20;
	}
	
	/**
	 * The context must not be null, because getSystemService is called on it before any check.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		final ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return isNetworkAvailable(connectivity);
	}

	/**
	 * Unlike hasNetworkConnection, WiFi entries count here; true as soon as any entry is
	 * CONNECTED.
	 */
	public static final boolean isNetworkAvailable(ConnectivityManager connectivity) {
		if (connectivity != null) {
			final NetworkInfo[] activeNetwork = connectivity.getAllNetworkInfo();
			if (activeNetwork != null) {
				for (int i = 0; i < activeNetwork.length; i++) {
					if (activeNetwork[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * The type argument is compared with each entry's getSubtype() value.
	 */
	public static final boolean isNetworkTypeAvailable(ConnectivityManager connectivity, int type) {
		if (connectivity != null) {
			final NetworkInfo[] activeNetwork = connectivity.getAllNetworkInfo();
			if (activeNetwork != null) {
				for (int i = 0; i < activeNetwork.length; i++) {
					if (activeNetwork[i].getSubtype() == type) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public final boolean isNetworkTypeAvailable(int type) {
		return isNetworkTypeAvailable(mConnectivityManager, type);
	}
	
	/**
	 * True only when all five LTE getters were found; hasALteMethod needs just one.
	 */
	public static final boolean hasLteMethods() {
		return mGetLteRsrp != null && mGetLteSnr != null && mGetLteRssi != null && mGetLteRsrq != null
				&& mGetLteCqi != null;
	}
	
	/**
	 * True only when all four level getters were found; onSignalStrengthsChanged then grades
	 * through getLevel.
	 */
	public static final boolean isGalaxyNexus() {
		return mGetLteLevel != null && mGetLteDbm != null && mGetLteAsuLevel != null
				&& mGetLevel != null;
	}
	
	public static final boolean hasALteMethod() {
		return mGetLteRsrp != null ||
			mGetLteSnr != null	||
			mGetLteRssi != null	||
			mGetLteRsrq != null ||
			mGetLteCqi != null;
	}
	
	/**
	 * The starting values sit outside every graded range. A missing or failed read therefore
	 * leaves rsrp at level -1, the second reading at level -1 and the fallback reading at level 0.
	 */
	private static final int getLteLevel(SignalStrength ss) {
		int rsrp = 99;
		int rsrq = 301;
		int cqi = -43;
		int rsrpIconLevel = -1;
		int rsrqIconLevel = -1;
		int cqiIconLevel = 0;
		int level = 0;
		if (mGetLteRsrp != null) {
			try {
				rsrp = (Integer) mGetLteRsrp.invoke(ss);
			} catch (Exception e) {
			}
		}
		
		// Values below -140 match no branch and stay at -1; for example -95 gives level 3.
		if (rsrp > -44) {
			rsrpIconLevel = -1;
		} else if (rsrp >= -85) {
			rsrpIconLevel = 5;
		} else if (rsrp >= -93) {
			rsrpIconLevel = 4;
		} else if (rsrp >= -101) {
			rsrpIconLevel = 3;
		} else if (rsrp >= -109) {
			rsrpIconLevel = 2;
		} else if (rsrp >= -115) {
			rsrpIconLevel = 1;
		} else if (rsrp >= -140) {
			rsrpIconLevel = 0;
		}
		
		// This reading comes from getLteSnr and is graded against the thresholds below.
		if (mGetLteSnr != null) {
			try {
				rsrq = (Integer) mGetLteSnr.invoke(ss);
			} catch (Exception e) {
			}
		}
				
		if (rsrq > 300) {
			rsrqIconLevel = -1;
		} else if (rsrq >= 130) {
			rsrqIconLevel = 5;
		} else if (rsrq >= 45) {
			rsrqIconLevel = 4;
		} else if (rsrq >= 10) {
			rsrqIconLevel = 3;
		} else if (rsrq >= -30) {
			rsrqIconLevel = 2;
		} else if (rsrq >= -100) {
			rsrqIconLevel = 1;
		} else if (rsrq >= -200) {
			rsrqIconLevel = 0;
		}
				
		// When both grades are valid the lower one wins; for example rsrp -95 gives 3 and a
		// reading of 50 gives 4, so the level is 3. When only one is valid it is used, and when
		// neither is, the getLteRssi reading decides.
		if ((rsrqIconLevel != -1) && (rsrpIconLevel != -1)) {
			level = rsrpIconLevel <= rsrqIconLevel ? rsrpIconLevel : rsrqIconLevel;
		} else if (rsrqIconLevel != -1) {
			level = rsrqIconLevel;
		} else if (rsrpIconLevel != -1) {
			level = rsrpIconLevel;
		} else {
			if (mGetLteRssi != null) {
				try {
					cqi = (Integer) mGetLteRssi.invoke(ss);
				} catch (Exception e) {
				}
			}
			
			// Values above 63 and any negative value, including the -43 default, give level 0; for
			// example 9 gives 4.
			if (cqi > 63) {
				cqiIconLevel = 0;
			} else if (cqi >= 12) {
				cqiIconLevel = 5;
			} else if (cqi >= 8) {
				cqiIconLevel = 4;
			} else if (cqi >= 5) {
				cqiIconLevel = 3;
			} else if (cqi >= 3) {
				cqiIconLevel = 2;
			} else if (cqi >= 0) {
				cqiIconLevel = 1;
			}
			level = cqiIconLevel;
		}
		return level;
	}
	
	/**
	 * Get evdo level
	 */
	public static final int getEvdoLevel(SignalStrength ss) {
		// Both readings are graded to 0..5 and the lower grade is returned; for example -80 dBm
		// gives 3 and SNR 6 gives 4, so the result is 3.
		int evdoDbm = ss.getEvdoDbm();
		int evdoSnr = ss.getEvdoSnr();
		int levelEvdoDbm;
		int levelEvdoSnr;

		if (evdoDbm >= -65) {
			levelEvdoDbm = 5;
		} else if (evdoDbm >= -75) {
			levelEvdoDbm = 4;
		} else if (evdoDbm >= -90) {
			levelEvdoDbm = 3;
		} else if (evdoDbm >= -105) {
			levelEvdoDbm = 2;
		} else if (evdoDbm >= -120) {
			levelEvdoDbm = 1;
		} else {
			levelEvdoDbm = 0;
		}

		if (evdoSnr >= 7) {
			levelEvdoSnr = 5;
		} else if (evdoSnr >= 5) {
			levelEvdoSnr = 4;
		} else if (evdoSnr >= 3) {
			levelEvdoSnr = 3;
		} else if (evdoSnr >= 2) {
			levelEvdoSnr = 2;
		} else if (evdoSnr >= 1) {
			levelEvdoSnr = 1;
		} else {
			levelEvdoSnr = 0;
		}
		return levelEvdoDbm < levelEvdoSnr ? levelEvdoDbm : levelEvdoSnr;
	}

	public final boolean isWimaxEnabled() {
		return mWimaxEnabled;
	}

	/**
	 * Get cdma as level 0..5
	 * 
	 * @param ss
	 * @return the cdma level as 0, 1, 2, 3, 4 or 5.
	 */
	private static final int getCdmaLevel(SignalStrength ss) {
		// The dBm and Ec/Io readings are graded separately and the lower grade is returned; for
		// example -90 dBm gives 3 and Ec/Io -100 gives 4, so the result is 3.
		int cdmaDbm = ss.getCdmaDbm();
		int cdmaEcio = ss.getCdmaEcio();

		int levelDbm;
		int levelEcio;

		if (cdmaDbm >= -75) {
			levelDbm = 5;
		} else if (cdmaDbm >= -85) {
			levelDbm = 4;
		} else if (cdmaDbm >= -95) {
			levelDbm = 3;
		} else if (cdmaDbm >= -100) {
			levelDbm = 2;
		} else if (cdmaDbm >= -105) {
			levelDbm = 1;
		} else {
			levelDbm = 0;
		}

		if (cdmaEcio >= -90) {
			levelEcio = 5;
		} else if (cdmaEcio >= -110) {
			levelEcio = 4;
		} else if (cdmaEcio >= -130) {
			levelEcio = 3;
		} else if (cdmaEcio >= -150) {
			levelEcio = 2;
		} else if (cdmaEcio >= -170) {
			levelEcio = 2;
		} else {
			levelEcio = 0;
		}

		return (levelDbm < levelEcio) ? levelDbm : levelEcio;
	}

	/**
	 * Get signal level as an int from 0..5
	 */
	private static final int getGsmLevel(SignalStrength ss) {
		int iconLevel;
		int asu = ss.getGsmSignalStrength();
		// 99 and values up to 2 give 0. Then 3 gives 1, 4 gives 2, 5 to 7 give 3, 8 to 11 give 4,
		// and 12 or more give 5.
		if (asu <= 2 || asu == 99) {
			iconLevel = 0;
		} else if (asu >= 12) {
			iconLevel = 5;
		} else if (asu >= 8) {
			iconLevel = 4;
		} else if (asu >= 5) {
			iconLevel = 3;
		} else if (asu >= 4) {
			iconLevel = 2;
		} else {
			iconLevel = 1;
		}
		return iconLevel;
	}

	private static final boolean isCdma(SignalStrength ss) {
		// A null signal object counts as not CDMA, so onSignalStrengthsChanged moves on to its
		// later checks.
		return (ss != null) && !ss.isGsm();
	}

	/**
	 * Both network-type checks read mTelephoneManager without a null check, so they need the
	 * constructor to have obtained it.
	 */
	private final boolean isLte() {
		return mTelephoneManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
	}

	private final boolean isEvdo() {
		final int netType = mTelephoneManager.getNetworkType();
		return netType == TelephonyManager.NETWORK_TYPE_EVDO_0 || netType == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| netType == TelephonyManager.NETWORK_TYPE_EVDO_B;
	}

	/**
	 * mOpen guards registration, so repeated calls do not register the telephony listener or the
	 * receiver again while already open.
	 */
	@Override
	protected synchronized void attachListeners() {
		// Attach defined listeners.
		if (!mOpen) {
			// The mask covers more events than the callbacks overridden above; those without an
			// override use PhoneStateListener's own handlers.
			mTelephoneManager.listen(mInternalStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
					| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
					| PhoneStateListener.LISTEN_DATA_ACTIVITY
					| PhoneStateListener.LISTEN_CALL_STATE
					| PhoneStateListener.LISTEN_CELL_LOCATION
					| PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
					| PhoneStateListener.LISTEN_SERVICE_STATE);
			getContext().registerReceiver(mIntentReceiver, mFilter);
		}
		mOpen = true;
	}

	/**
	 * The whole body is skipped when mTelephoneManager is null, so mState is not replaced and
	 * super.update is not called. Mobile and WiMAX connectivity are read fresh on each call.
	 */
	@Override
	protected void update() {
		if (mTelephoneManager != null) {
			NetworkInfo mobileInfo = null;
			boolean isMobileConnected = false;

			if (mConnectivityManager != null) {
				mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}

			if (mobileInfo != null) {
				isMobileConnected = mobileInfo.isConnected();
			}

			NetworkInfo wimaxInfo = null;

			if (mConnectivityManager != null) {
				wimaxInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			}

			if (wimaxInfo != null) {
				mIsWimaxConnected = wimaxInfo.isConnected();
			}

			// This assignment overwrites the stored cellular strength, which stays replaced until
			// the next signal strength callback writes it again.
			if (mWimaxEnabled) {
				mStrength = mWimaxSignal;
			}

			mState = new PhoneState(mStrength, mTelephoneManager.getPhoneType(),

			mTelephoneManager.getSimState(), mTelephoneManager.getNetworkType(),
					mTelephoneManager.getDataActivity(), mTelephoneManager.getCallState(),
					mTelephoneManager.getDataState(), mTelephoneManager.isNetworkRoaming(),
					mCallForwarding, isMobileConnected, isAirplaneModeOn()
			);

			// Called only after mState has been replaced, so the base class works on the new
			// snapshot.
			super.update();
		}
	}
	
	/**
	 * Stops the telephony callbacks and unregisters the receiver before delegating to the base
	 * close. IllegalArgumentException, thrown when the receiver is not registered, is ignored so
	 * that close still reaches super.close.
	 */
	@Override
	public void close(OnStateChangeListener<PhoneState> listener) {
		mTelephoneManager.listen(mInternalStateListener, PhoneStateListener.LISTEN_NONE);
		try {
			getContext().unregisterReceiver(mIntentReceiver);
		} catch (IllegalArgumentException exc) {
			// Do nothing.
		}
		super.close(listener);
	}
	
}
