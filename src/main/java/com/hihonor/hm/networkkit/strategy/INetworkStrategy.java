package com.hihonor.hm.networkkit.strategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A strategy that runs on each request, through its StrategyInterceptor: it must proceed the
 * chain (or answer itself) and return the response.
 */
public interface INetworkStrategy extends IStrategy {
    Response execute(Interceptor.Chain chain) throws IOException;
}
