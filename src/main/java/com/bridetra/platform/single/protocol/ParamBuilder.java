/*
 * Builds the form body of an order request from one shared instance. getInstance creates that
 * instance on its first call, under a lock. buildOrderParams joins its seven fields into a single
 * encoded query string.
 */
package com.bridetra.platform.single.protocol;

import android.net.Uri;

/**
 * Builds the form-encoded bodies of the SDK's requests to the order server.
 */
public class ParamBuilder {
    private static ParamBuilder instance = null;

    public static synchronized ParamBuilder getInstance() {
        if (instance == null) {
            instance = new ParamBuilder();
        }
        return instance;
    }

    public String buildOrderParams(String appKey, String orderNo, int amount, String userData,
            String version, String productId, String extra) {
        // Uri.Builder percent-encodes each value and keeps the fields in the order they are
        // appended. For example, appKey key1, orderNo A1001 and amount 600 start the body as
        // appKey=key1&orderNo=A1001&amount=600.
        return new Uri.Builder()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("orderNo", orderNo)
                .appendQueryParameter("amount", String.valueOf(amount))
                .appendQueryParameter("userData", userData)
                .appendQueryParameter("version", version)
                .appendQueryParameter("productId", productId)
                .appendQueryParameter("extra", extra)
                .build().getEncodedQuery();
    }
}
