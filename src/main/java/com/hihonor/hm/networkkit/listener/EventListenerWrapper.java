/*
 * Fans one OkHttp call's events out to several listeners: the factory asks each of its factories
 * for a listener for the call and wraps the resulting list, and every event method hands the same
 * arguments to each listener in turn through forward. Listeners see each event in factory order,
 * and an exception thrown by one listener keeps the later ones from getting that event.
 */
package com.hihonor.hm.networkkit.listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The listener of one call: forwards every event, in list order, to the listeners that the
 * wrapped factories created for that call.
 */
public class EventListenerWrapper extends EventListener {
    /**
     * One listener per wrapped factory, in the factories' order; a factory listed twice
     * contributes two listeners.
     */
    private final List<EventListener> mListeners;

    /**
     * Package-private, so outside this package wrappers come only from
     * EventListenerWrapperFactory; the list is kept as given, not copied.
     */
    EventListenerWrapper(List<EventListener> listeners) {
        mListeners = listeners;
    }

    /**
     * Creates one wrapper per call over a listener from each factory of its list.
     */
    public static class EventListenerWrapperFactory implements EventListener.Factory {
        /**
         * Kept by reference and read on every create, so factories added to this list later are
         * used for calls created after that.
         */
        private final List<EventListener.Factory> mFactories;

        public EventListenerWrapperFactory(List<EventListener.Factory> factories) {
            mFactories = factories;
        }

        @Override
        public EventListener create(Call call) {
            // Each call gets fresh listeners, so per-call state in a listener is not shared
            // between calls; an empty factory list gives a wrapper that forwards nothing.
            List<EventListener> listeners = new ArrayList<>();
            for (EventListener.Factory factory : mFactories) {
                listeners.add(factory.create(call));
            }
            return new EventListenerWrapper(listeners);
        }
    }

    /**
     * Runs the event on the listeners one by one on the calling thread, so a slow listener delays
     * the others and the call's own progress.
     */
    private void forward(Consumer<EventListener> event) {
        for (EventListener listener : mListeners) {
            event.accept(listener);
        }
    }

    @Override
    public void callStart(Call call) {
        forward(l -> l.callStart(call));
    }

    @Override
    public void proxySelectStart(Call call, HttpUrl url) {
        forward(l -> l.proxySelectStart(call, url));
    }

    @Override
    public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        forward(l -> l.proxySelectEnd(call, url, proxies));
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        forward(l -> l.dnsStart(call, domainName));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        forward(l -> l.dnsEnd(call, domainName, addresses));
    }

    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        forward(l -> l.connectStart(call, address, proxy));
    }

    @Override
    public void secureConnectStart(Call call) {
        forward(l -> l.secureConnectStart(call));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        forward(l -> l.secureConnectEnd(call, handshake));
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        forward(l -> l.connectEnd(call, address, proxy, protocol));
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol,
        IOException ioe) {
        // After a failed connect OkHttp may try another route, so listeners can see connectStart
        // again for the same call.
        forward(l -> l.connectFailed(call, address, proxy, protocol, ioe));
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        forward(l -> l.connectionAcquired(call, connection));
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        forward(l -> l.connectionReleased(call, connection));
    }

    @Override
    public void requestHeadersStart(Call call) {
        forward(l -> l.requestHeadersStart(call));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        forward(l -> l.requestHeadersEnd(call, request));
    }

    @Override
    public void requestBodyStart(Call call) {
        forward(l -> l.requestBodyStart(call));
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        forward(l -> l.requestBodyEnd(call, byteCount));
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        forward(l -> l.requestFailed(call, ioe));
    }

    @Override
    public void responseHeadersStart(Call call) {
        forward(l -> l.responseHeadersStart(call));
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        forward(l -> l.responseHeadersEnd(call, response));
    }

    @Override
    public void responseBodyStart(Call call) {
        forward(l -> l.responseBodyStart(call));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        forward(l -> l.responseBodyEnd(call, byteCount));
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        forward(l -> l.responseFailed(call, ioe));
    }

    @Override
    public void callEnd(Call call) {
        // callEnd and callFailed are the terminal events of a call; a call delivers one of them,
        // so listeners that report per call do so from these two.
        forward(l -> l.callEnd(call));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        forward(l -> l.callFailed(call, ioe));
    }

    @Override
    public void canceled(Call call) {
        // Unlike the other events, canceled can fire on whichever thread cancels the call,
        // concurrently with other events, so listeners may see it in the middle of the sequence.
        forward(l -> l.canceled(call));
    }

    @Override
    public void satisfactionFailure(Call call, Response response) {
        // satisfactionFailure reports a request the cache could not answer, such as an
        // only-if-cached request with no cached response.
        forward(l -> l.satisfactionFailure(call, response));
    }

    @Override
    public void cacheHit(Call call, Response cachedResponse) {
        forward(l -> l.cacheHit(call, cachedResponse));
    }

    @Override
    public void cacheMiss(Call call) {
        forward(l -> l.cacheMiss(call));
    }

    @Override
    public void cacheConditionalHit(Call call, Response cachedResponse) {
        forward(l -> l.cacheConditionalHit(call, cachedResponse));
    }
}
