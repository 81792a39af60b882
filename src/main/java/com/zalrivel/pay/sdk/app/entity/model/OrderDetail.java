package com.zalrivel.pay.sdk.app.entity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（OrderInfoParser）: title the order number, status the order name, subtitle the amount,
 * items the wallet methods, extraItems the other methods.
 */
public class OrderDetail implements Serializable {
	public String title;
	public String status;
	public String subtitle;
	public String maxFavorable;
	public List<PayMethodInfo> items;
	public List<PayMethodInfo> extraItems;
}
