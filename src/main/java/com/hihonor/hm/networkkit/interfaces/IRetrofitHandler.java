package com.hihonor.hm.networkkit.interfaces;

import retrofit2.Retrofit;

/**
 * Gets the configured Retrofit builder before it is built and returns the builder to build.
 */
public interface IRetrofitHandler {
    Retrofit.Builder getRetrofitConfig(Retrofit.Builder builder);
}
