/*
 * Builds a MerchantInfo that carries only the given app secret; the context argument is not used.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;

import com.zalrivel.pay.sdk.app.entity.model.MerchantInfo;

public class EntityFactory {

	public static MerchantInfo createEntity(Context context, String appSecret) {
		MerchantInfo entity = new MerchantInfo();
		entity.appSecret = appSecret;
		return entity;
	}

}
