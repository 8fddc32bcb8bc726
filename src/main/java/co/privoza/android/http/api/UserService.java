/*
 * Handles account requests: login by password or Facebook, registration, password reset and
 * profile update. Every method turns its arguments into a PrivozaApi call, enqueues it, and parses
 * the reply text as a JSONObject for onSuccess. A null body becomes "HTTP <code>"; read, parse,
 * network and callback-thrown exceptions go to onFailure. updateProfile is the only method that
 * does work before enqueueing: it wraps each field in a multipart body, may attach an image file
 * and may rewrite the image name into a full link.
 */
package co.privoza.android.http.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import co.privoza.android.http.ApiClient;
import co.privoza.android.http.ServiceCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import co.privoza.android.utils.Logger;

/**
 * Uses the implicit constructor that HttpServiceFactory calls. Like all services it shares
 * ApiClient's single Retrofit and cookie store, so any cookies a login reply sets are sent with
 * later requests from every service.
 */
public class UserService extends ApiClient {

    /**
     * Sends the address exactly as given, with no check here, and reports the server's JSON object
     * reply.
     */
    public void forgetPassword(String email, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().forgetPassword(email).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        String resp = response.body().string();

                        JSONObject user = new JSONObject(resp);

                        if (callback != null) {
                            callback.onSuccess(user);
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
     * Both the reset code and the new password go as query parameters of a GET request.
     */
    public void resetPassword(String rePassCode, String newPass, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().resetPassword(rePassCode, newPass).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        String resp = response.body().string();
                        // Hands the raw reply text to Logger.logMessage before parsing, so that
                        // call is made even when the text then fails to parse.
                        Logger.logMessage(resp);

                        JSONObject user = new JSONObject(resp);

                        if (callback != null) {
                            callback.onSuccess(user);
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
     * The arguments map one-to-one, in the same order, onto userLogin's query parameters.
     */
    public void login(String login, String password, String deviceToken, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().userLogin(login, password, deviceToken).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // A reply that is not a JSON object, such as plain text, makes this throw
                        // and ends in onFailure rather than onSuccess.
                        JSONObject user = new JSONObject(response.body().string());
                        if (callback != null) {
                            callback.onSuccess(user);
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
                // Kept as the cause so the caller can inspect it, for example a
                // SocketTimeoutException after ApiClient's 10-second connect timeout.
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * The parameter order differs from PrivozaApi.facebookLogin, so the call below reorders the
     * arguments. For example, fbEmail, third here, is passed second as email, and fbNameSurname,
     * second here, is passed fifth.
     */
    public void facebookLogin(String fbUser,
                              String fbNameSurname,
                              String fbEmail,
                              String fbId,
                              String deviceToken,
                              String imageLink,
                              final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().facebookLogin(fbUser, fbEmail, deviceToken, fbId, fbNameSurname, imageLink).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        JSONObject user = new JSONObject(response.body().string());
                        if (callback != null) {
                            callback.onSuccess(user);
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
     * file and isNewImageSet are independent. file decides whether an image part is uploaded;
     * isNewImageSet only decides whether imageFileName is turned into a full link before it is
     * sent.
     */
    public void updateProfile(String nameSurname, String username, String lang, String email,
                              String deviceToken, String password, String selectedCountryId, String imageFileName,
                              File file, boolean isNewImageSet,
                              final ServiceCallback<JSONObject> callback) throws Exception {

        MultipartBody.Part imageBody = null;
        if (file != null) {
            // The file is read from disk when the request is written, not here, so it must still
            // exist when the queued call runs.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Posts the file under the form field image, with the bare imageFileName as its
            // filename. This runs before the name is rewritten below, so the upload keeps the
            // short name.
            imageBody = MultipartBody.Part.createFormData("image", imageFileName, requestBody);
        }

        // Every field becomes a text/plain part. RequestBody.create needs a non-null string, so a
        // null argument fails here, synchronously, and escapes through throws instead of reaching
        // the callback.
        RequestBody nameSurnameBody = RequestBody.create(
                MediaType.parse("text/plain"), nameSurname);
        RequestBody usernameBody = RequestBody.create(MediaType.parse("text/plain"), username);
        RequestBody emailBody = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody languageBody = RequestBody.create(MediaType.parse("text/plain"), lang);
        RequestBody deviceTokenBody = RequestBody.create(MediaType.parse("text/plain"), deviceToken);
        RequestBody pwdBody = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody countryIdBody = RequestBody.create(MediaType.parse("text/plain"), selectedCountryId);

        // the image link is then sent as a full URL into the server's profile image folder
        if (isNewImageSet) {
            // Prefixes the name with the backend base from the same system property ApiClient
            // reads, plus profileImages/; "a.jpg", for example, becomes the base followed by
            // "profileImages/a.jpg". The property is read afresh on every call, whereas ApiClient
            // read it only once, so the two can differ if it changes after startup.
            imageFileName = System.getProperty("privoza.backend", "http://backend.example/") + "profileImages/" + imageFileName;
        }

        RequestBody imageLink = RequestBody.create(MediaType.parse("text/plain"), imageFileName);

        Call<ResponseBody> call = null;

        if (imageBody == null) {
            // Both variants hit the same route. This one is chosen when no file was given, so only
            // the eight text parts are sent.
            call = getApi().updateProfile(nameSurnameBody,
                    usernameBody,
                    emailBody,
                    languageBody,
                    deviceTokenBody,
                    pwdBody,
                    countryIdBody,
                    imageLink);
        } else {
            call = getApi().updateProfileWithImage(nameSurnameBody,
                    usernameBody,
                    emailBody,
                    languageBody,
                    deviceTokenBody,
                    pwdBody,
                    countryIdBody,
                    imageLink,
                    imageBody);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        JSONObject user = new JSONObject(response.body().string());
                        if (callback != null) {
                            callback.onSuccess(user);
                        }
                    } else {
                        if (callback != null) {
                            // Retrofit gives no body for non-2xx codes, so a rejected upload
                            // returning 413, for example, arrives here as "HTTP 413".
                            callback.onFailure(new Exception("HTTP " + response.code()));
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
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * The parameters arrive as user, nameSurname, mail, pwd and are reordered for
     * PrivozaApi.register, which takes username, password, email, deviceToken, language,
     * nameSurname. Swapping two String arguments here would still compile but would send the wrong
     * fields.
     */
    public void register(String user, String nameSurname, String mail, String pwd, String deviceToken, String language, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().register(user, pwd, mail, deviceToken, language, nameSurname).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        JSONObject user = new JSONObject(response.body().string());
                        if (callback != null) {
                            callback.onSuccess(user);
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
