package com.vallanex.app.zhw;

import server.ApiServer;
import server.PayServer;

/** Starts the stand-in servers once for the run and points the app's settings at them. */
public final class TestServers {

    public static ApiServer api;
    public static PayServer pay;

    private TestServers() {
    }

    public static synchronized void start() throws Exception {
        if (api == null) {
            api = ApiServer.start();
            pay = PayServer.start();
            System.setProperty(ApiServer.PROPERTY, api.url());
            System.setProperty(PayServer.PROPERTY, pay.url());
        }
    }
}
