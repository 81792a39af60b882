/*
 * Serializable record of one pay method as parsed from the server. It holds the method's id, name,
 * icon and text, its money figures as doubles, and its loading, progress and transition settings
 * as strings. PayMethodPicker ignores clicks on a method whose show is false.
 */
package com.zalrivel.pay.sdk.app.entity.model;

import java.io.Serializable;

/**
 * 支付方式（OrderInfoParser）
 */
public class PayMethodInfo implements Serializable {
	public String id;
	public String wayName;
	public String wayIcon;
	public String subtitle;
	public String unit;
	public String category;
	public boolean showOriginalIcon;
	/** false when the server sends isShow "2" */
	public boolean show = true;
	public double discountMoney;
	public double lastPayMoney;
	public double maxMoney;
	public double oneMaxMoney;
	public String wayLoadingType;
	public String loadingPicType;
	public String wayApkUrl;
	public String endingShow;
	public String progressColor;
	public String progressGrooveColor;
	public String showWords;
	public String showWordsColor;
	public String showWordsShadowColor;
	public String wayTransitionEffect;
	public String wayTransitionTime;
	public String wayTransitionType;
	public String waySlogan;
}
