package com.zalrivel.pay.sdk.app.entity;

/**
 * 订单商品信息（PayListActivity fills it from the chosen pay method and the order）
 */
public class ItemInfo {
	/**
	 * Every field is a string and stays null until filled.
	 */
	public String name;
	public String description;
	public String price;
	public String quantity;
	public String unit;
	public String category;
	public String imageUrl;
}
