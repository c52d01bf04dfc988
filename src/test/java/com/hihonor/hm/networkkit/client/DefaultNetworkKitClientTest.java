/*
 * Tests DefaultNetworkKitClient.Builder against a PhoneFinderServer started at the environment's
 * phonefinder_server_url. Interceptors, strategies and event listeners each append their name to
 * mTrace when they run, so one real request shows the order in which the built OkHttpClient calls
 * them, independent of the order they were added. Strategy is both a config strategy, adding a
 * "<name>.config" interceptor to the OkHttp builder, and a network strategy that records its name
 * and forwards the request unchanged. A second test checks that getRetrofit builds one Retrofit
 * through the building filter and reuses the client's OkHttpClient.
 */
package com.hihonor.hm.networkkit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;
import com.hihonor.hm.networkkit.listener.NetworkKitEvenListener;
import com.hihonor.hm.networkkit.strategy.IConfigStrategy;
import com.hihonor.hm.networkkit.strategy.INetworkStrategy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class DefaultNetworkKitClientTest {
    /**
     * The registration path; a POST here with active 1 marks the device as active on the server.
     */
    private static final String PATH = ControlConstants.Url.URL_REGISTRATION_PREFIX;

    /**
     * Synchronized so names added from OkHttp callbacks and interceptors are kept in order without
     * lost entries.
     */
    private final List<String> mTrace = Collections.synchronizedList(new ArrayList<>());

    private Context mContext;

    private String mUrl;

    private PhoneFinderServer mServer;

    private class Strategy implements IConfigStrategy, INetworkStrategy {
        private final String mName;

        Strategy(String name) {
            mName = name;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public void initClient(OkHttpClient.Builder builder) {
            builder.addInterceptor(interceptor(mName + ".config"));
        }

        @Override
        public Response execute(Interceptor.Chain chain) throws IOException {
            mTrace.add(mName);
            // Forwards the request unchanged, so the server still answers and later interceptors
            // still run.
            return chain.proceed(chain.request());
        }
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        ContextHolder.init(mContext);
        mUrl = EnvConfigManager.getEnvConfig("phonefinder_server_url");
        mServer = PhoneFinderServer.start(mUrl);
        // Clears what earlier tests left on the shared server.
        mServer.reset();
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    private Interceptor interceptor(String name) {
        return chain -> {
            mTrace.add(name);
            return chain.proceed(chain.request());
        };
    }

    private EventListener listener(String name) {
        return new EventListener() {
            @Override
            public void callStart(Call call) {
                mTrace.add(name);
            }
        };
    }

    @Test
    public void requestPassesStrategiesInOrderAndReachesEveryListener() throws Exception {
        List<Map<String, String>> reports = new ArrayList<>();
        Strategy strategyA = new Strategy("A");
        // Registration order differs from run order: afterA is added before beforeA yet runs after
        // A, and the hook under "a" never runs although getStrategy finds A by "a".
        DefaultNetworkKitClient.Builder builder = new DefaultNetworkKitClient.Builder(mContext)
                .addEventListener(listener("added"))
                .setOkHttpBuilder(new OkHttpClient.Builder().eventListenerFactory(call -> listener("okBuilder")))
                .setReportEventListener(reports::add)
                .addInterceptor(interceptor("first"))
                .addStrategy(strategyA)
                .addStrategyOnAfter("A", interceptor("afterA"))
                .addStrategyOnBefore("A", interceptor("beforeA"))
                .addStrategyOnBefore("a", interceptor("wrongCase"))
                .addInterceptor(interceptor("last"));
        assertSame(strategyA, builder.getStrategy("a"));
        assertNull(builder.getStrategy("B"));
        assertEquals(Collections.singletonList(strategyA), builder.listStrategy());
        List<EventListener.Factory> factories = builder.getEventListenerFactoryList();
        // Three factories: the client's own NetworkKitEvenListener first, then the added listener
        // and the one from the OkHttp builder.
        assertEquals(3, factories.size());
        assertTrue(factories.get(0) instanceof NetworkKitEvenListener.Factory);

        Request request = new Request.Builder().url(mUrl + PATH)
                .post(RequestBody.create("{\"deviceID\":\"d1\",\"userId\":\"u1\",\"serviceToken\":\"st\",\"active\":1}",
                        MediaType.get("application/json")))
                .build();
        // Try-with-resources closes the response body after it is read.
        try (Response response = builder.build().getHttpClient().newCall(request).execute()) {
            assertEquals(ControlConstants.RESULT_CODE_SUCCESS,
                    new JSONObject(response.body().string()).getInt(ControlConstants.STR_RESULT_CODE));
        }
        assertTrue(mServer.isActive("d1"));
        // Both listeners fire at call start before any interceptor; then first, beforeA, A's
        // config interceptor, A itself, afterA and last run in that order, and wrongCase never
        // appears.
        assertEquals(Arrays.asList("added", "okBuilder", "first", "beforeA", "A.config", "A", "afterA", "last"),
                mTrace);
        assertEquals(1, reports.size());
        assertEquals("success", reports.get(0).get("result"));
        // One report per request, carrying the result and the library's lite_version.
        assertEquals("1.5.1", reports.get(0).get("lite_version"));
    }

    @Test
    public void getRetrofitBuildsOnceThroughHandler() {
        // A one-element array, so the lambda can count calls.
        int[] handled = {0};
        DefaultNetworkKitClient client = new DefaultNetworkKitClient.Builder(mContext)
                .setBaseUrl(mUrl)
                .setRetrofitBuildingFilter(retrofitBuilder -> {
                    handled[0]++;
                    // The filter's base URL replaces the one given to setBaseUrl.
                    return retrofitBuilder.baseUrl(mUrl + "/handled/");
                })
                .build();
        Retrofit retrofit = client.getRetrofit();
        // A second call returns the same Retrofit, and the filter ran only once.
        assertSame(retrofit, client.getRetrofit());
        assertEquals(1, handled[0]);
        assertEquals(mUrl + "/handled/", retrofit.baseUrl().toString());
        // Retrofit sends its calls through the client's own OkHttpClient, so the same interceptors
        // and listeners apply.
        assertSame(client.getHttpClient(), retrofit.callFactory());
        assertTrue(retrofit.converterFactories().stream().anyMatch(f -> f instanceof GsonConverterFactory));
        assertTrue(retrofit.callAdapterFactories().stream().anyMatch(f -> f instanceof RxJava3CallAdapterFactory));
    }
}
