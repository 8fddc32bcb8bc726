package co.privoza.android.http;

import b.m;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class ApiClient {

    private static volatile m retrofit;

    protected ApiClient() {
    }

    public synchronized static m getRetrofit() {
        if (retrofit == null) {

            OkHttpClient client;
            CookieManager cookieManager = new CookieManager();

            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            client = new OkHttpClient.Builder()
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .a(10, TimeUnit.HOURS)
                    .c(10,TimeUnit.HOURS)
                    .b(30, TimeUnit.HOURS)
                    .a();

            retrofit = new m.a_2()
                    .a("http://backend.example/")
                    .a(b.a.a.a_2.a())
                    .a(client)
                    .a();
        }
        return retrofit;
    }

    protected PrivozaApi getApi() {
        return getRetrofit().a(PrivozaApi.class);
    }

}
