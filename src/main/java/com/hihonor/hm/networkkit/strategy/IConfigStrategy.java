package com.hihonor.hm.networkkit.strategy;

import okhttp3.OkHttpClient;

/**
 * A strategy that configures the OkHttp client builder once, when the client is built.
 */
public interface IConfigStrategy extends IStrategy {
    void initClient(OkHttpClient.Builder builder);
}
