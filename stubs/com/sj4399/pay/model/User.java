/* Stand-in for the 4399 payment SDK's signed-in user (com.sj4399.pay.model). */
package com.sj4399.pay.model;

public class User {
	private final String uid;
	private final String userName;
	private final String accessToken;

	public User(String uid, String userName, String accessToken) {
		this.uid = uid;
		this.userName = userName;
		this.accessToken = accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public String toString() {
		return "uid=" + uid + " userName=" + userName;
	}
}
