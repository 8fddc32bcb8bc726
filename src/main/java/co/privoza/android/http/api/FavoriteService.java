/*
 * Reads the favourites list and toggles a place's favourite state on the backend, returning parsed
 * JSON through a ServiceCallback. Both methods enqueue a Retrofit call and parse the body text in
 * the response handler. Transport failures, parse errors and exceptions thrown by the callback's
 * own onSuccess all end in onFailure.
 */
package co.privoza.android.http.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import co.privoza.android.http.ApiClient;
import co.privoza.android.http.ServiceCallback;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only the implicit no-argument constructor, which HttpServiceFactory uses.
 */
public class FavoriteService extends ApiClient {

    public void getFavorites(final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getFavorites().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        String resp = response.body().string();
                        JSONArray array = new JSONArray(resp);
                        if (callback != null) {
                            callback.onSuccess(array);
                        }
                    } else {
                        // Unlike the other services, a missing body is reported as a bare
                        // NullPointerException with no status code. Callers therefore cannot tell
                        // a 401 from a 500 here.
                        if (callback != null) {
                            callback.onFailure(new NullPointerException());
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable, which may be an IOException from one of the timeouts set in
                // ApiClient, is kept as the cause.
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * Expects a JSON object reply; a null body is reported with its status, for example "HTTP
     * 500".
     */
    public void toggleFavorite(String placeId, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().toggleFavorite(placeId).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        if (callback != null) {
                            callback.onSuccess(jsonObject);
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
}
