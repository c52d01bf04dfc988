package com.hihonor.hm.networkkit.client;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * An EventListener Factory that hands out the same EventListener for every call,
 * so the EventListener must support multiple requests.
 */
public final class SingleEventListenerFactory implements EventListener.Factory {
    public final EventListener listener;

    public SingleEventListenerFactory(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public  final EventListener create(Call call) {
        return DefaultNetworkKitClient.Builder.wrapListener(listener, call);
    }
}
