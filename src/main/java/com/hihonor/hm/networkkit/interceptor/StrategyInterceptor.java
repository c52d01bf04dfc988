package com.hihonor.hm.networkkit.interceptor;

import com.hihonor.hm.networkkit.strategy.INetworkStrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Runs its network strategy on each request that passes through the OkHttp client.
 */
public class StrategyInterceptor implements Interceptor {
    private final INetworkStrategy mStrategy;

    public StrategyInterceptor(INetworkStrategy strategy) {
        mStrategy = strategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mStrategy.execute(chain);
    }
}
