/*
 * Plain holder for the details of one purchase (game name, pass-through string, money, title,
 * callback info, prop ID and item description), each with a getter and a setter. It makes no
 * checks and sets no defaults, so strings that are never set stay null and money stays 0.
 */
package cn.obvifen.sdk.pay.entity;

public class Cppayment {
	private String gameName;// 游戏名称
	private String ext;// 透传字符串
	/**
	 * Kept as a whole int, unlike the double money fields in Pay and PayCallbackInfo.
	 */
	private int money;
	private String titleStr;// 商品名称
	private String callBackInfo;
	private String propsId;
	private String item_desc;// 商品描述

	public String getPropsId() {
		return propsId;
	}

	public void setPropsId(String propsId) {
		this.propsId = propsId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public String getItem_desc() {
		return item_desc;
	}

	public void setItem_desc(String item_desc) {
		this.item_desc = item_desc;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
