package co.privoza.android.http.api;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import co.privoza.android.http.ServiceCallback;
import co.privoza.android.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call enqueues asynchronously and reports through the given callback, which may be null. A
 * null response body, as Retrofit gives for non-2xx replies, goes to onFailure with the status.
 */
public class VoiceService extends co.privoza.android.http.ApiClient {

    /**
     * Sends the recording as a multipart upload together with the voice metadata.
     */
    public void uploadVoice(int userid, final int voiceId, String primaryLang, String secondaryLang, String description, int gender, int ageGroup, int accent, int voiceCategory, File file, final ServiceCallback<JSONObject> callback) throws Exception {
        // The file is read when the request is written, so a missing or unreadable file shows up
        // in onFailure rather than here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the file under the form field "voice", with the file's own name as
        // the filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("voice", file.getName(), requestFile);

        RequestBody category = RequestBody.create(MediaType.parse("text/plain"), primaryLang);
        RequestBody sourceId = RequestBody.create(MediaType.parse("text/plain"), secondaryLang);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), description);
        RequestBody sourceUrl = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(voiceCategory));

        // The text parts and ints go in the argument order of the API method, so the two lists
        // must be kept in step.
        getApi().uploadVoice(
                userid,
                voiceId,
                category,
                sourceId,
                name,
                gender,
                ageGroup,
                accent,
                voiceCategory,
                part
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A body that is not valid JSON lands in the catch and goes to onFailure.
                try {
                    if(response.body() != null) {
                        // string() consumes and closes the body, so it can be read only once per
                        // response.
                        JSONObject json = new JSONObject(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors are wrapped so that callers always receive an Exception, with
                // the original as its cause.
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Fetches the place tags as a JSON object.
     */
    public void getUser(final ServiceCallback<JSONObject> callback) throws Exception {
        getApi().getTags().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Counts one listen of the voice with the given id and returns the server's JSON object.
     */
    public void getVoice(String id, final ServiceCallback<JSONObject> callback) throws Exception {
        getApi().updateViewCount(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Sends a like or unlike (first argument) for the given voice id; returns the server's JSON object.
     */
    public void register(String email, String password, final ServiceCallback<JSONObject> callback) throws Exception {
        getApi().updateLike(email, password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Expects a top-level JSON array; an object body fails parsing and goes to onFailure.
     */
    public void getVoices(final ServiceCallback<JSONArray> callback) throws Exception {
        getApi().getUserVoices().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONArray json = new JSONArray(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Removes the voice with the given id and returns the server's JSON object.
     */
    public void getVoiceDetails(String id, final ServiceCallback<JSONObject> callback) throws Exception {
        getApi().removeVoice(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Reports the given voice id for the given reason and returns the server's JSON object.
     */
    public void updateVoice(String id, String name, final ServiceCallback<JSONObject> callback) throws Exception {
        getApi().addReport(id, name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Fetches the voices of the given user, which must arrive as a top-level JSON array.
     */
    public void getVoiceComments(String id, final ServiceCallback<JSONArray> callback) throws Exception {
        getApi().getVoicesOfUser(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        JSONArray json = new JSONArray(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

    /**
     * Fetches the voices of the given place, which must arrive as a top-level JSON array.
     */
    public void getVoiceFeed(String id, final ServiceCallback<JSONArray> callback) throws Exception {
        getApi().getPlaceDetails(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // This runs inside the try, so anything it throws goes to onFailure and the
                    // body is never parsed.
                    Logger.logMessage(response.raw().request().url().toString());
                    if(response.body() != null) {
                        JSONArray json = new JSONArray(response.body().string());
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Exception ec = new Exception(t);
                if (callback != null)
                    callback.onFailure(ec);
            }
        });
    }

}
