package ru.nortemex.fishbook.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    /**
     * Each call builds a new OkHttpClient and a new Retrofit instance. Retrofit throws if a
     * baseUrl that has a path does not end in "/". The system property "fishbook.server", when set,
     * points every client at that server instead (the replacement server of stubs/ on this machine).
     */
    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("fishbook.server", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
