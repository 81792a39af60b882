package com.zalrivel.pay.sdk.app.entity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（OrderInfoParser）: items the wallet methods, extraItems the other methods.
 */
public class OrderDetail implements Serializable {
	public String orderNum;
	public String orderName;
	public String payMoney;
	public String maxFavorable;
	/**
	 * Serializing works only if the list implementation is itself serializable, as ArrayList is.
	 */
	public List<PayMethodInfo> items;
	public List<PayMethodInfo> extraItems;
}
