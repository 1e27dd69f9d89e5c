/*
 * Holds the fields of one purchase request. They are copied once from the game's JSON, and channel
 * services read them when they charge.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * The item that the game asks to buy (apiCall 16), read from its JSON data.
 */
public class StoreItem {
	private String id;
	private String name;
	private String description;
	private double price;
	private int count;
	private String goldNum;
	private String index;
	private String payUrl;
	private String zoneID;
	private String gameID;
	private String platformUID;
	private String userName;
	private String userLv;

	/**
	 * Every key is optional: a missing text key becomes "", a missing price 0 and a missing count
	 * 1, so a bare {"price":6} totals 6.
	 */
	public StoreItem(JSONObject data) {
		id = data.optString("id");
		name = data.optString("name");
		description = data.optString("description");
		price = data.optDouble("price", 0);
		count = data.optInt("count", 1);
		goldNum = data.optString("goldnum");
		index = data.optString("index");
		payUrl = data.optString("payurl");
		zoneID = data.optString("zoneid");
		gameID = data.optString("gameid");
		platformUID = data.optString("pid");
		userName = data.optString("username");
		userLv = data.optString("userlv");
	}

	/** The price of one item times the count. */
	public double getTotalPrice() {
		// Example: price 6 and count 3 give 18; a count of 0 gives 0.
		return price * count;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getCount() {
		return count;
	}

	public String getGoldNum() {
		return goldNum;
	}

	public String itemIndex() {
		return index;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getZoneID() {
		return zoneID;
	}

	public String getGameID() {
		return gameID;
	}

	public String getPlatformUID() {
		return platformUID;
	}

	/**
	 * This is the only setter, so the platform uid is the one field that can change after the item
	 * is read.
	 */
	public void setPlatformUID(String platformUID) {
		this.platformUID = platformUID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserLv() {
		return userLv;
	}
}
