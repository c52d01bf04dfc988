package com.hihonor.hm.networkkit.interfaces;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * A network client that hands out its OkHttp client and the Retrofit built on it.
 */
public interface INetworkClient {
    OkHttpClient getHttpClient();

    Retrofit getRetrofit();
}
