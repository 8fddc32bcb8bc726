/*
 * Searches places by text, and loads places near a coordinate at a zoom level, through the PLACE
 * service, sending both results to a PlaceView. Both methods share placeListCallback, so the view
 * cannot tell which request a list came from. Each method turns loading on before sending, and the
 * callback turns it off and maps each element to Place with Gson. setView must be called before
 * either load.
 */
package co.privoza.android.account;

import co.privoza.android.R;
import co.privoza.android.http.HttpServiceFactory;
import co.privoza.android.http.ServiceCallback;
import co.privoza.android.http.api.PlaceService;
import co.privoza.android.model.Place;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.Logger;
import co.privoza.android.view.listener.PlaceView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacePresenter {
    private PlaceView view;

    public void loadPlaces(String searchKey) {
        try {
            boolean hasNull = AppUtils.anyNull(new Object[]{});
            boolean hasEmpty = AppUtils.anyBlank(new String[]{});

            if (hasNull || hasEmpty) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            PlaceService service = (PlaceService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.PLACE);
            if (service != null) {
                view.showLoading(true);
                // The search key is passed as given; this method does no trimming or empty check
                // on it.
                service.searchPlaces(searchKey, placeListCallback);
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            view.showError(R.string.error_response_null);
        }
    }

    public void setView(PlaceView view) {
        this.view = view;
    }

    public void loadNearbyPlaces(String latitude, String longitude, String zoomLevel) {
        try {
            boolean hasNull = AppUtils.anyNull(new Object[]{});
            boolean hasEmpty = AppUtils.anyBlank(new String[]{});

            if (hasNull || hasEmpty) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            PlaceService service = (PlaceService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.PLACE);
            if (service != null) {
                view.showLoading(true);
                // Latitude, longitude and zoom level are all strings, passed unchanged to the
                // service.
                service.getPlaces(latitude, longitude, zoomLevel, placeListCallback);
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            // A local failure shows the same message as a null server response.
            view.showError(R.string.error_response_null);
        }
    }

    private ServiceCallback<JSONArray> placeListCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray jsonArray) {
            try {
                view.showLoading(false);
                if (jsonArray == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }
                // The whole raw response is logged before parsing begins.
                Logger.logMessage("Place Response : " + jsonArray.toString());
                ArrayList<Place> places = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each index is logged, so the log shows how far parsing got before an element
                    // failed.
                    Logger.logMessage(String.valueOf(i));
                    // Errors are caught per element, and a bad element is logged and skipped. Five
                    // elements with one malformed give a list of four.
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Place place = gson.fromJson(new JsonParser().parse(object.toString()), Place.class);
                        places.add(place);
                    } catch (Exception e) {
                        Logger.logMessage(e.toString());
                    }
                }
                // An empty array still reaches the view, as an empty list.
                view.showPlaces(places);
            } catch (Exception e) {
                Logger.logMessage(e.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
            // Failure clears loading and shows the null-response error, the same as a null body.
            view.showError(R.string.error_response_null);
        }
    };

}
