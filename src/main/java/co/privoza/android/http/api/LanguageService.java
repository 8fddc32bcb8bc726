package co.privoza.android.http.api;

import b.d;
import b.l;

import co.privoza.android.http.ApiClient;
import co.privoza.android.http.ServiceCallback;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageService extends ApiClient {

    public LanguageService() {
    }

    public void getLanguages(final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getLanguages().a(new d<ResponseBody>() {

            @Override
            public void a(b.b_2<ResponseBody> call, l<ResponseBody> response) {
                try {
                    if (response.b() != null) {
                        String resp = response.b().e();
                        JSONArray array = new JSONArray(resp);
                        if (callback != null) {
                            callback.onSuccess(array);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void a(b.b_2<ResponseBody> call, Throwable t) {
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    public void getUserLanguages(String userId, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getUserLanguages(userId).a(new d<ResponseBody>() {

            @Override
            public void a(b.b_2<ResponseBody> call, l<ResponseBody> response) {
                try {
                    if (response.b() != null) {
                        String resp = response.b().e();
                        JSONArray array = new JSONArray(resp);
                        if (callback != null) {
                            callback.onSuccess(array);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void a(b.b_2<ResponseBody> call, Throwable t) {
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    public void updateLanguages(String languages, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().updateLanguages(languages).a(new d<ResponseBody>() {

            @Override
            public void a(b.b_2<ResponseBody> call, l<ResponseBody> response) {
                try {
                    if (response.b() != null) {
                        String resp = response.b().e();
                        JSONObject array = new JSONObject(resp);
                        if (callback != null) {
                            callback.onSuccess(array);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }

            @Override
            public void a(b.b_2<ResponseBody> call, Throwable t) {
                Exception ex = new Exception(t);
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }
}
