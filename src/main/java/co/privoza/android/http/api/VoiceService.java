/*
 * Wraps the voice endpoints. Each public method builds a call through getApi(), which comes from
 * ApiClient, and enqueues it. The reply is then turned into a JSONObject or JSONArray for a
 * ServiceCallback. Every method follows the same reply path: a present body is read as text and
 * parsed, an absent body reports its HTTP status, and read errors, parse errors and transport
 * errors all reach onFailure as an Exception. The class keeps no fields, so one call's state never
 * affects another, and replies arrive in network order rather than call order.
 */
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
    public void uploadVoice(int placeId, final int placeType, String description, String languages, String fileName, int tag1, int tag2, int tag3, int duration, File file, final ServiceCallback<JSONObject> callback) throws Exception {
        // The file is read when the request is written, so a missing or unreadable file shows up
        // in onFailure rather than here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the file under the form field "voice", with the file's own name as
        // the filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("voice", file.getName(), requestFile);

        // Each metadata string becomes its own text/plain part. RequestBody.create reads the
        // string straight away, so a null description, languages or fileName throws out of
        // uploadVoice before anything is enqueued.
        RequestBody descriptionBody = RequestBody.create(MediaType.parse("text/plain"), description);
        RequestBody languagesBody = RequestBody.create(MediaType.parse("text/plain"), languages);
        RequestBody fileNameBody = RequestBody.create(MediaType.parse("text/plain"), fileName);
        // duration is sent twice: here as a text part, and below as the plain int argument.
        RequestBody durationBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(duration));

        // The text parts and ints go in the argument order of the API method, so the two lists
        // must be kept in step.
        getApi().uploadVoice(
                placeId,
                placeType,
                descriptionBody,
                languagesBody,
                fileNameBody,
                tag1,
                tag2,
                tag3,
                duration,
                part
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A body that is not valid JSON lands in the catch and goes to onFailure.
                try {
                    // Retrofit fills body() only for 2xx replies. An error reply's text stays in
                    // errorBody() and is never read, so a 500 reply reaches the caller only as
                    // Exception("HTTP 500").
                    if(response.body() != null) {
                        // string() consumes and closes the body, so it can be read only once per
                        // response.
                        JSONObject json = new JSONObject(response.body().string());
                        // With a null callback the body is still read and parsed, and the result
                        // is then dropped.
                        if (callback != null)
                            callback.onSuccess(json);
                    } else if (callback != null)
                        callback.onFailure(new Exception("HTTP " + response.code()));
                } catch (Exception ec) {
                    // onSuccess runs inside the try, so an exception thrown by the caller's own
                    // onSuccess is caught here too. That caller then gets onFailure for a reply it
                    // has already seen.
                    if (callback != null)
                        callback.onFailure(ec);
                }
            }

            // Reached when there is no HTTP reply at all, for example no connection, a timeout or
            // a cancelled call, so no status code exists here.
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
    public void getTags(final ServiceCallback<JSONObject> callback) throws Exception {
        // Handles the reply exactly as uploadVoice does; only the endpoint differs, and it takes
        // no arguments.
        getApi().getTags().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null) {
                        // JSONObject's constructor requires a top-level object, so a top-level
                        // array reply throws JSONException and goes to onFailure.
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
    public void updateViewCount(String voiceId, final ServiceCallback<JSONObject> callback) throws Exception {
        // voiceId is passed on as given, with no check for null or empty in this method.
        getApi().updateViewCount(voiceId).enqueue(new Callback<ResponseBody>() {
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
    public void updateLike(String type, String voiceId, final ServiceCallback<JSONObject> callback) throws Exception {
        // type and voiceId are both Strings, so swapping them at a call site still compiles; the
        // order must match the API method.
        getApi().updateLike(type, voiceId).enqueue(new Callback<ResponseBody>() {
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
    public void getUserVoices(final ServiceCallback<JSONArray> callback) throws Exception {
        // There is no user argument, so which user's voices come back is set by the request
        // getApi() builds, not by this method.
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
    public void removeVoice(String voiceId, final ServiceCallback<JSONObject> callback) throws Exception {
        // A 2xx reply whose JSON reports that the removal was refused still reaches onSuccess, so
        // the caller must inspect the object.
        getApi().removeVoice(voiceId).enqueue(new Callback<ResponseBody>() {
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
    public void addReport(String voiceId, String reason, final ServiceCallback<JSONObject> callback) throws Exception {
        // voiceId goes first and reason second, the order of the API method; reason is sent as
        // given.
        getApi().addReport(voiceId, reason).enqueue(new Callback<ResponseBody>() {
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
    public void getVoicesOfUser(String userId, final ServiceCallback<JSONArray> callback) throws Exception {
        // Parses the reply as getUserVoices does; here the endpoint also takes userId.
        getApi().getVoicesOfUser(userId).enqueue(new Callback<ResponseBody>() {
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
    public void getPlaceDetails(String placeId, final ServiceCallback<JSONArray> callback) throws Exception {
        // response.raw() exists for error replies too, so the request URL is logged before an
        // "HTTP nnn" failure as well as before a success.
        getApi().getPlaceDetails(placeId).enqueue(new Callback<ResponseBody>() {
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
