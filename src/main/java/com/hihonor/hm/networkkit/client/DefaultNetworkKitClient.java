/*
 * Builds and holds an OkHttp client and a lazily created Retrofit. The nested Builder keeps
 * strategies and interceptors in one ordered list, plus optional before and after lists keyed by
 * strategy name. build() walks the main list to install them on an OkHttpClient.Builder, then
 * wraps all gathered event listener factories into one. It passes the client from builderInit, the
 * base URL and the Retrofit handler to the client constructor. Each client construction registers
 * a report info provider with ReportManager that supplies a lite version entry. getRetrofit builds
 * Retrofit once, on first use, with Gson conversion and RxJava3 call adapting, and an optional
 * handler can adjust the builder.
 */
package com.hihonor.hm.networkkit.client;

import android.content.Context;

import com.hihonor.hm.networkkit.interceptor.StrategyInterceptor;
import com.hihonor.hm.networkkit.interfaces.INetworkClient;
import com.hihonor.hm.networkkit.interfaces.IRetrofitHandler;
import com.hihonor.hm.networkkit.listener.EventListenerWrapper;
import com.hihonor.hm.networkkit.listener.IEventReportListener;
import com.hihonor.hm.networkkit.listener.NetworkKitEvenListener;
import com.hihonor.hm.networkkit.report.ReportManager;
import com.hihonor.hm.networkkit.strategy.IConfigStrategy;
import com.hihonor.hm.networkkit.strategy.INetworkStrategy;
import com.hihonor.hm.networkkit.strategy.IStrategy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DefaultNetworkKitClient implements INetworkClient {
    /**
     * May be null when the public constructors are used directly; getHttpClient then falls back to
     * Retrofit's call factory.
     */
    private final OkHttpClient mOkHttpClient;

    private Retrofit mRetrofit;

    private final String baseUrl;

    private final IRetrofitHandler retrofitHandler;

    /**
     * Key under which the version string is reported.
     */
    private final String EVENT_DATA_LITE_VERSION = "lite_version";



    public DefaultNetworkKitClient(OkHttpClient okHttpClient, String baseUrl) {
        this(okHttpClient, baseUrl, null);
    }

    /**
     * Each call adds another provider to the shared ReportManager, so every client constructed
     * adds its own provider, each returning a fresh one-entry map.
     */
    private void addLiteVersion(){
        ReportManager.getInstance().addReportInfoProvider(() -> {
            Map<String, String> liteVersionMap = new HashMap<>();
            liteVersionMap.put(EVENT_DATA_LITE_VERSION, "1.5.1");
            return liteVersionMap;
        });
    }

    public DefaultNetworkKitClient(OkHttpClient okHttpClient,
        String baseUrl,
        IRetrofitHandler retrofitHandler) {

        this.mOkHttpClient = okHttpClient;
        this.baseUrl = baseUrl;
        this.retrofitHandler = retrofitHandler;
        addLiteVersion();
    }

    @Override
    public OkHttpClient getHttpClient() {
        if(mOkHttpClient != null) {
            return mOkHttpClient;
        }
        // With no stored client, the client comes from the Retrofit built by getRetrofit, and its
        // call factory is cast to OkHttpClient.
        return (OkHttpClient) getRetrofit().callFactory();
    }

    /**
     * Synchronized so that concurrent first calls build Retrofit only once; later calls return the
     * cached instance.
     */
    @Override
    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create());

            if(retrofitHandler != null) {
                // The handler receives the preconfigured builder, and its return value replaces
                // it, so the handler may add to the builder or return another one.
                retrofitBuilder = retrofitHandler.getRetrofitConfig(retrofitBuilder);
            }
            mRetrofit = retrofitBuilder.build();
        }
        return mRetrofit;
    }

    /**
     * A builder for optimized Network2Kit Client
     */
    @NBSInstrumented
    public static class Builder {
        /**
         * Holds IStrategy and Interceptor entries in call order; build() installs them in this
         * order, which becomes OkHttp's interceptor order.
         */
        private final List<Object> strategyAndInterceptorList = new ArrayList<>();
        /**
         * Created in the constructor, so it is always the first entry of eventListenerFactoryList;
         * setReportEventListener configures it.
         */
        private final NetworkKitEvenListener.Factory mNetworkKitEvenListenerFactory;
        private Context mContext;

        private OkHttpClient.Builder okBuilder;

        private IRetrofitHandler retrofitBuildingFilter;

        private String baseUrl;

        /**
         * Keyed by the name exactly as given. build() looks entries up with the strategy's
         * getName(), so case must match, unlike getStrategy, which ignores case.
         */
        private Map<String, List<Object>> beforeStrategyMap;

        private Map<String, List<Object>> afterStrategyMap;

        private List<EventListener.Factory> eventListenerFactoryList;

        public Builder(Context context) {
            mContext = context;
            mNetworkKitEvenListenerFactory = new NetworkKitEvenListener.Factory(mContext);
            // Registers the internal factory before any other, so its listener comes first in the
            // wrapper.
            addEventListenerFactory(mNetworkKitEvenListenerFactory);
        }

        /**
         * Copies any event listener factory already set on the given builder into the list,
         * because build() later overwrites the builder's factory with the wrapper.
         */
        public Builder setOkHttpBuilder(OkHttpClient.Builder okHttpClientBuilder) {
            this.okBuilder = okHttpClientBuilder;
            if (okBuilder != null) {
                EventListener.Factory listenerFactory = okBuilder.getEventListenerFactory$okhttp();
                if (listenerFactory != null) {
                    addEventListenerFactory(listenerFactory);
                }
            }
            return this;
        }

        public Builder setRetrofitBuildingFilter(IRetrofitHandler retrofitBuildingFilter) {
            this.retrofitBuildingFilter = retrofitBuildingFilter;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setReportEventListener(IEventReportListener reportEventListener) {
            mNetworkKitEvenListenerFactory.setReportEventListener(reportEventListener);
            return this;
        }

        /**
         * Appends after the factories already added, including the internal one from the
         * constructor.
         */
        public Builder addEventListenerFactoryList(List<EventListener.Factory> factories) {
            if (null == eventListenerFactoryList) {
                eventListenerFactoryList = new ArrayList<>();
            }
            eventListenerFactoryList.addAll(factories);
            return this;
        }

        /**
         * Add a strategy to Optimized Client
         *
         * @param strategy a new strategy
         * @return self
         */
        public Builder addStrategy(IStrategy strategy) {
            strategyAndInterceptorList.add(strategy);
            return this;
        }

        /**
         * add a lists of strategy.
         * @param strategyList strategies to add
         * @return self
         */
        public Builder addStrategies(List<IStrategy> strategyList) {
            strategyAndInterceptorList.addAll(strategyList);
            return this;
        }

        /**
         * Add an interceptor to OkHttpClient, in the order of the
         * strategy list.
         *
         * @param interceptor a new interceptor you want to insert in to OkHttpClient.
         * @return self
         */
        public Builder addStrategy(Interceptor interceptor) {
            strategyAndInterceptorList.add(interceptor);
            return this;
        }

        /**
         * These entries are installed just before the named strategy, but only if a strategy with
         * that exact name is in the main list at build time; otherwise build() never reads them.
         */
        public Builder addStrategyOnBefore(String strategyName, IStrategy strategy) {
            addToBeforeStrategyMap(strategyName, strategy);
            return this;
        }

        public Builder addStrategyOnAfter(String strategyName, IStrategy strategy) {
            addToAfterStrategyMap(strategyName, strategy);
            return this;
        }

        public Builder addStrategyOnBefore(String strategyName, Interceptor interceptor) {
            addToBeforeStrategyMap(strategyName, interceptor);
            return this;
        }

        public Builder addStrategyOnAfter(String strategyName, Interceptor interceptor) {
            addToAfterStrategyMap(strategyName, interceptor);
            return this;
        }

        /**
         * Returns the first IStrategy whose name matches regardless of case, or null if none does;
         * interceptors are skipped.
         */
        public IStrategy getStrategy(String name) {
            Object result = null;
            for (Object object : strategyAndInterceptorList) {
                if (object instanceof IStrategy) {
                    if (((IStrategy) object).getName().equalsIgnoreCase(name)) {
                        result = object;
                        break;
                    }
                }
            }
            return (IStrategy) result;
        }

        /**
         * list all strategies in the builder instance which will be used to build a optimize network client.
         *
         * @return strategy's list.
         */
        public List<IStrategy> listStrategy() {
            // Returns a new list, so changing it does not affect the builder; interceptors are
            // left out.
            List<IStrategy> strategyList = new ArrayList<>();
            for (Object object : strategyAndInterceptorList) {
                if (object instanceof IStrategy) {
                    strategyList.add((IStrategy) object);
                }
            }
            return strategyList;
        }

        public List<EventListener.Factory> getEventListenerFactoryList() {
            return eventListenerFactoryList;
        }

        /**
         * Build a Network2Kit Client with all of its strategies.
         * @return a default network kit instance.
         */
        public DefaultNetworkKitClient build() {

            // A default OkHttpClient.Builder is used when none was set.
            if (okBuilder == null) {
                okBuilder = new OkHttpClient.Builder();
            }
            if (!strategyAndInterceptorList.isEmpty()) {
                for (Object obj : strategyAndInterceptorList) {
                    if (obj instanceof Interceptor) {
                        okBuilder.addInterceptor((Interceptor) obj);
                        continue;
                    }
                    if (obj instanceof IStrategy) {
                        IStrategy strategy = (IStrategy) obj;
                        List<Object> beforeStrategy = beforeStrategyMap == null ? null
                            : beforeStrategyMap.get(strategy.getName());
                        if (beforeStrategy != null) {
                            appendOkHttpInterceptor(okBuilder, beforeStrategy);
                        }
                        // A strategy may implement both kinds; its client config runs before its
                        // interceptor is added.
                        if (obj instanceof IConfigStrategy) {
                            ((IConfigStrategy) obj).initClient(okBuilder);
                        }
                        if (obj instanceof INetworkStrategy) {
                            INetworkStrategy networkStrategy = (INetworkStrategy) obj;
                            okBuilder.addInterceptor(new StrategyInterceptor(networkStrategy));
                        }
                        List<Object> afterStrategy = afterStrategyMap == null ? null
                            : afterStrategyMap.get(strategy.getName());
                        if (afterStrategy != null) {
                            appendOkHttpInterceptor(okBuilder, afterStrategy);
                        }
                    }
                }
            }
            // Replaces any factory on okBuilder with one wrapper over all collected factories;
            // factories found through setOkHttpBuilder were already copied into the list.
            okBuilder.eventListenerFactory(new EventListenerWrapper.EventListenerWrapperFactory(eventListenerFactoryList));
            // builderInit turns the builder into the OkHttpClient passed to the client;
            // retrofitBuildingFilter may be null, in which case getRetrofit uses its defaults
            // unchanged.
            return new DefaultNetworkKitClient(NBSOkHttp3Instrumentation.builderInit(okBuilder), baseUrl, retrofitBuildingFilter);
        }

        /**
         * Entries that are neither IStrategy nor Interceptor are dropped without notice. A list is
         * created for each name on first use, and repeated names append in call order.
         */
        private void addToBeforeStrategyMap(String strategyName, Object strategy) {
            if (!((strategy instanceof IStrategy) || (strategy instanceof Interceptor))) {
                return;
            }
            if (beforeStrategyMap == null) {
                beforeStrategyMap = new HashMap<>();
            }
            List<Object> strategyList = beforeStrategyMap.get(strategyName);
            if (strategyList == null) {
                strategyList = new ArrayList<>();
                beforeStrategyMap.put(strategyName, strategyList);
            }
            strategyList.add(strategy);
        }

        /**
         * Same as addToBeforeStrategyMap, but for entries installed after the named strategy.
         */
        private void addToAfterStrategyMap(String strategyName, Object strategy) {
            if (!((strategy instanceof IStrategy) || (strategy instanceof Interceptor))) {
                return;
            }
            if (afterStrategyMap == null) {
                afterStrategyMap = new HashMap<>();
            }
            List<Object> strategyList = afterStrategyMap.get(strategyName);
            if (strategyList == null) {
                strategyList = new ArrayList<>();
                afterStrategyMap.put(strategyName, strategyList);
            }
            strategyList.add(strategy);
        }

        /**
         * Returns the listener unchanged; SingleEventListenerFactory calls it for every call, so
         * all calls share one listener.
         */
        static EventListener wrapListener(EventListener eventListener, Call call) {
            return eventListener;
        }

        /**
         * Installs nested entries the same way as the main loop in build(), but nested strategies
         * get no before or after lists of their own.
         */
        private void appendOkHttpInterceptor(OkHttpClient.Builder builder, List<Object> strategyList) {
            for (Object strategy : strategyList) {
                if (strategy instanceof Interceptor) {
                    builder.addInterceptor((Interceptor) strategy);
                } else if (strategy instanceof IStrategy) {
                    if (strategy instanceof IConfigStrategy) {
                        ((IConfigStrategy) strategy).initClient(builder);
                    }
                    if (strategy instanceof INetworkStrategy) {
                        INetworkStrategy networkStrategy = (INetworkStrategy) strategy;
                        builder.addInterceptor(new StrategyInterceptor(networkStrategy));
                    }
                }
            }
        }

        private EventListener.Factory factory(final EventListener listener) {
            return new SingleEventListenerFactory(listener);
        }

        /**
         * Wraps one listener in a factory that returns the same instance for every call.
         */
        public Builder addEventListener(EventListener eventListener) {
            return addEventListenerFactory(factory(eventListener));
        }

        public Builder addEventListenerFactory(EventListener.Factory factory) {
            if (null == eventListenerFactoryList) {
                eventListenerFactoryList = new ArrayList<>();
            }
            eventListenerFactoryList.add(factory);
            return this;
        }

        @Deprecated
        public Builder addNetworkMapStrategies(List<IStrategy> strategyList) {
            return addStrategies(strategyList);
        }

        @Deprecated
        public Builder addInterceptor(int index, Interceptor interceptor) {
            return addInterceptor(interceptor);
        }

        public Builder addInterceptorOnBefore(String strategyName, Interceptor interceptor) {
            return addStrategyOnBefore(strategyName, interceptor);
        }

        public Builder addInterceptorOnAfter(String strategyName, Interceptor interceptor) {
            return addStrategyOnAfter(strategyName, interceptor);
        }

        @Deprecated
        public Builder addNetworkStrategy(IStrategy strategy) {
            return addStrategy(strategy);
        }

        /**
         * Interceptors share the strategy list, so their position relative to strategies follows
         * call order.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            return addStrategy(interceptor);
        }

        @Deprecated
        public Builder addRetrofitHandler(IRetrofitHandler retrofitHandler) {
            return setRetrofitBuildingFilter(retrofitHandler);
        }
    }
}
