/*
 * getService builds the Retrofit client on its first call and returns the same ApiService after
 * that; synchronized keeps two threads from building it twice. The interceptor rebuilds each
 * request's URL with one more query parameter and sends that copy on.
 */
package com.brarolor.com.sale.api;

import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.AppConfigLoader;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService once, against the server address of AppConfig.json. Every request gets
 * "ver" added to its query, as RequestSender adds it to the Volley requests; access_token comes
 * in the caller's map.
 */
public class ApiServiceProvider {

    private static ApiService sService;

    public static synchronized ApiService getService() {
        if (sService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // getAppVersionCode is read for each request, not once when the client
                            // is built.
                            HttpUrl url = request.url().newBuilder()
                                    .addQueryParameter("ver", SessionManager.getInstance().getAppVersionCode())
                                    .build();
                            return chain.proceed(request.newBuilder().url(url).build());
                        }
                    })
                    .build();
            // Retrofit needs a base URL ending in "/", and the relative paths of ApiService
            // resolve against it.
            sService = new Retrofit.Builder()
                    .baseUrl(AppConfigLoader.readServerAddress() + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sService;
    }
}
