/* Stand-in for the GameProxy SDK's signed-in user (com.xinmei365.game.proxy). */
package com.xinmei365.game.proxy;

public class XMUser {
	private final String userID;
	private final String username;
	private final String token;
	private final String channelID;
	private final String channelUserId;
	private final String productCode;

	public XMUser(String userID, String username, String token, String channelID,
			String channelUserId, String productCode) {
		this.userID = userID;
		this.username = username;
		this.token = token;
		this.channelID = channelID;
		this.channelUserId = channelUserId;
		this.productCode = productCode;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getProdcutCode() {
		return productCode;
	}
}
