/* Stand-in for the 4399 payment SDK's order (com.sj4399.pay.model). */
package com.sj4399.pay.model;

public class Order {
	private int amount;
	private int server;
	private String mark;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setServer(int server) {
		this.server = server;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	@Override
	public String toString() {
		return "amount=" + amount + " server=" + server + " mark=" + mark;
	}
}
