/* Stand-in for the Putao game SDK's payment (com.pt.gamesdk.bean). */
package com.pt.gamesdk.bean;

public class PaymentInfo {
	private String gameRole;
	private int roleLevel;
	private String amount;
	private String extraInfo;
	private String orderId;
	private String paySubjectInfo;
	private int serverId;
	private String payBodyInfo;

	public String getAmount() {
		return amount;
	}

	public void setGameRole(String gameRole) {
		this.gameRole = gameRole;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaySubjectInfo(String paySubjectInfo) {
		this.paySubjectInfo = paySubjectInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setPayBodyInfo(String payBodyInfo) {
		this.payBodyInfo = payBodyInfo;
	}

	@Override
	public String toString() {
		return "amount=" + amount + " orderId=" + orderId + " role=" + gameRole + " level="
				+ roleLevel + " server=" + serverId + " subject=" + paySubjectInfo + " body="
				+ payBodyInfo + " extra=" + extraInfo;
	}
}
