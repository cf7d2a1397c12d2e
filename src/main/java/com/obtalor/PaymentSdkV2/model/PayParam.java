package com.obtalor.PaymentSdkV2.model;

/**
 * One payment of a charge point: its goods name and price, and extra, what doBeforePayment chose.
 */
public class PayParam {
	public Object extra;
	public float price;
	public String chargeName;

	public PayParam(float price, String chargeName) {
		this.price = price;
		this.chargeName = chargeName;
	}
}
