/*
 * Lazily builds one process-wide Retrofit instance that every service subclass shares, and hands
 * out PrivozaApi proxies from it. The first getRetrofit call fixes the in-memory cookie store, the
 * timeouts and the base URL. Later calls return the same object, so changing the backend system
 * property afterwards has no effect here.
 */
package co.privoza.android.http;

import retrofit2.Retrofit;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * Assigned only inside the synchronized getRetrofit, so at most one instance is built. Cookies
     * accepted from any response are replayed by every service.
     */
    private static volatile Retrofit retrofit;

    protected ApiClient() {
    }

    public synchronized static Retrofit getRetrofit() {
        if (retrofit == null) {

            OkHttpClient client;
            CookieManager cookieManager = new CookieManager();

            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            client = new OkHttpClient.Builder()
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10,TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("privoza.backend", "http://backend.example/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    protected PrivozaApi getApi() {
        return getRetrofit().create(PrivozaApi.class);
    }

}
