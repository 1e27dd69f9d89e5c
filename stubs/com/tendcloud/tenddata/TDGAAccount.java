/*
 * Stand-in for TalkingData's player account (com.tendcloud.tenddata): logs each value under
 * "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

	/**
	 * Only logs; real TalkingData reports this account for analytics.
	 */
	public static TDGAAccount setAccount(String accountId) {
		Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountName(String accountName) {
		Log.d(TalkingDataGA.TAG, "setAccountName " + accountName);
	}

	public void setLevel(int level) {
		Log.d(TalkingDataGA.TAG, "setLevel " + level);
	}

	public void setGameServer(String gameServer) {
		Log.d(TalkingDataGA.TAG, "setGameServer " + gameServer);
	}
}
