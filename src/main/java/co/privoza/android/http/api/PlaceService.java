/*
 * Searches places by text and lists places around map coordinates. Each method enqueues a Retrofit
 * call, parses the reply as a JSON array and passes it to a ServiceCallback. onFailure receives a
 * null body (any non-2xx status), unreadable or non-array text, a network failure, or an exception
 * thrown by the callback's onSuccess.
 */
package co.privoza.android.http.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import co.privoza.android.http.ApiClient;
import co.privoza.android.http.ServiceCallback;

import okhttp3.ResponseBody;

import org.json.JSONArray;

/**
 * Relies on the implicit public constructor, which HttpServiceFactory calls.
 */
public class PlaceService extends ApiClient {

    /**
     * The search text is sent as a query parameter that Retrofit URL-encodes, so the caller need
     * not escape spaces or non-ASCII characters.
     */
    public void searchPlaces(String searchString, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().searchPlaces(searchString).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String resp = response.body().string();
                        JSONArray array = new JSONArray(resp);
                        if (callback != null) {
                            callback.onSuccess(array);
                        }
                    } else if (callback != null) {
                        callback.onFailure(new Exception("HTTP " + response.code()));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * lat, lon and zoomLevel are passed through as strings; a null one is left out of the query.
     */
    public void getPlaces(String lat, String lon, String zoomLevel, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getPlaces(lat, lon, zoomLevel).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String resp = response.body().string();
                        // An empty JSON array is a normal success, not a failure.
                        JSONArray array = new JSONArray(resp);
                        if (callback != null) {
                            callback.onSuccess(array);
                        }
                    } else if (callback != null) {
                        callback.onFailure(new Exception("HTTP " + response.code()));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrives at all, for example when a read takes
                // longer than the 30-second timeout set in ApiClient.
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }
}
