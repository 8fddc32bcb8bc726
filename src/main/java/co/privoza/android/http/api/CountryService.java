package co.privoza.android.http.api;

import b.d;
import b.l;

import co.privoza.android.http.ApiClient;
import co.privoza.android.http.ServiceCallback;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryService extends ApiClient {

    public CountryService() {
    }

    public void getCountries(final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getCountry().a(new d<ResponseBody>() {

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

    public void searchCities(String searchString, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().searchCities(searchString).a(new d<ResponseBody>() {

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

    public void getPlacesInCity(String nameEn, String category, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getPlacesInCity(nameEn, category).a(new d<ResponseBody>() {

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

    public void getCityPreview(String lat, String lon, final ServiceCallback<JSONObject> callback) throws Exception {

        getApi().getCityPreview(lat, lon).a(new d<ResponseBody>() {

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
