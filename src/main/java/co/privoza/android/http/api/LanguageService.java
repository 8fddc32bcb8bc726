/*
 * Loads the full language list, loads one user's languages and saves a new language selection.
 * Each goes through an asynchronous Retrofit call whose reply text is parsed into a JSONArray or
 * JSONObject and handed to a ServiceCallback. Any failed step goes to onFailure: no body, an
 * unreadable body, text that is not the expected JSON shape, or a network error. The callback may
 * be null, in which case results are dropped.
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
 * All requests use the Retrofit instance shared through ApiClient, so cookies stored from any
 * earlier response are sent with these requests too.
 */
public class LanguageService extends ApiClient {

    public LanguageService() {
    }

    /**
     * The reply must be a JSON array; a reply of [] gives the callback an empty JSONArray, not a
     * failure.
     */
    public void getLanguages(final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getLanguages().enqueue(new Callback<ResponseBody>() {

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
                        // For a non-2xx status the body is null, so a 403, for example, reaches
                        // the callback as an Exception whose message is "HTTP 403".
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
     * A null userId drops the userID parameter, so the request then carries only the routeFunc
     * value.
     */
    public void getUserLanguages(String userId, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getUserLanguages(userId).enqueue(new Callback<ResponseBody>() {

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
     * The string is forwarded unchanged. The reply is parsed as a JSON object, so an array reply
     * ends in onFailure with a JSONException.
     */
    public void updateLanguages(String languages, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().updateLanguages(languages).enqueue(new Callback<ResponseBody>() {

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
