/*
 * Serializable record of one order, holding its goods as a list of string maps plus the status,
 * time, paid amount and button labels as strings. The constructor sets non-null defaults, so a
 * fresh bean can be read before any setter runs.
 */
package com.lanvotra.flash.android.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderBean implements Serializable
{

	/**
	 * Package-visible rather than private, so other classes in this package can reach it directly
	 * as well as through the accessors.
	 */
	ArrayList<HashMap<String, String>> goodsList = null;

	private String status;// 支付状态

	private String time;// 订单时间

	private String allPrice;// 实付金额

	private String operationBtn;// 操作按钮

	private String confirmBtn;

	public OrderBean() {
		status = "";
		time = "";
		// The amount is kept as text, and it starts as "0" rather than "" so a fresh order shows
		// zero.
		allPrice = "0";
		operationBtn = "";
		confirmBtn = "";
		// Starts as an empty list, not null, so callers can add goods straight away.
		goodsList = new ArrayList<HashMap<String, String>>();
	}

	public String getAllPrice() {
		return allPrice;
	}

	public String getConfirmBtn() {
		return confirmBtn;
	}

	public ArrayList<HashMap<String, String>> getGoodsList() {
		return goodsList;
	}

	public String getOperationBtn() {
		return operationBtn;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public void setAllPrice(String allPrice) {
		this.allPrice = allPrice;
	}

	public void setConfirmBtn(String confirmBtn) {
		this.confirmBtn = confirmBtn;
	}

	/**
	 * Replaces the whole list reference; it does not copy the entries.
	 */
	public void setGoodsList(ArrayList<HashMap<String, String>> goodslist) {
		this.goodsList = goodslist;
	}

	public void setOperationBtn(String operationBtn) {
		this.operationBtn = operationBtn;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
