/*
 * Immutable snapshot of phone and network state. Every field is final and set once in the
 * constructor, so one instance can be shared by many listeners; the int fields other than strength
 * carry whatever codes the publisher passes in.
 */
package com.taltelio.android.wp7ui.statusbar;

/** The phone's state as PhoneListener publishes it; strength is 0..100. */
public final class PhoneState {
	public final int strength, phoneType, simState, networkType, dataActivity, callState, dataState;
	public final boolean roaming, callForwarding, mobileConnected, airplaneMode;

	public PhoneState(int strength, int phoneType, int simState, int networkType, int dataActivity, int callState,
			int dataState, boolean roaming, boolean callForwarding, boolean mobileConnected, boolean airplaneMode) {
		this.strength = strength;
		this.phoneType = phoneType;
		this.simState = simState;
		this.networkType = networkType;
		this.dataActivity = dataActivity;
		this.callState = callState;
		this.dataState = dataState;
		this.roaming = roaming;
		this.callForwarding = callForwarding;
		this.mobileConnected = mobileConnected;
		this.airplaneMode = airplaneMode;
	}
}
