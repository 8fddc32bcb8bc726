package co.privoza.android.http.api;

import b.d;
import b.l;

import co.privoza.android.http.ApiClient;
import co.privoza.android.http.ServiceCallback;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public class PlaceService extends ApiClient {

    public void searchPlaces(String searchString, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().searchPlaces(searchString).a(new d<ResponseBody>() {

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

    public void getPlaces(String lat, String lon, String zoomLevel, final ServiceCallback<JSONArray> callback) throws Exception {

        getApi().getPlaces(lat, lon, zoomLevel).a(new d<ResponseBody>() {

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
}
