/*
 * Loads the user's favorite places and toggles a place's favorite state through the FAVORITE
 * service, reporting to a FavoriteCallback. Both requests turn loading on and rely on their
 * callback field to turn it off. setView must come first, because the view is used without a null
 * check. Exceptions are logged, and only the favorites list ever falls back to an empty result.
 */
package co.privoza.android.account;

import co.privoza.android.http.HttpServiceFactory;
import co.privoza.android.http.ServiceCallback;
import co.privoza.android.http.api.FavoriteService;
import co.privoza.android.model.Place;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.Logger;
import co.privoza.android.view.listener.FavoriteCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritePresenter {
    private FavoriteCallback view;

    public void loadFavorites() {
        try {
            FavoriteService service = (FavoriteService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.FAVORITE);
            if (service != null) {
                view.showLoading(true);
                service.getFavorites(favoritesCallback);
            }
        } catch (Exception e) {
            // A local failure is only logged; the view is told nothing, not even an error.
            Logger.logMessage(e.toString());
        }
    }

    public void setView(FavoriteCallback view) {
        this.view = view;
    }

    public void toggleFavorite(String placeId) {
        try {
            boolean isEmpty = AppUtils.anyBlank(new String[]{});
            boolean isNull = AppUtils.anyNull(new Object[]{});

            if (!isEmpty && !isNull) {
                FavoriteService service = (FavoriteService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.FAVORITE);
                if (service != null) {
                    view.showLoading(true);
                    // The response goes to toggleFavoriteCallback, which decides whether the view
                    // hears of the change.
                    service.toggleFavorite(placeId, toggleFavoriteCallback);
                }
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
    }

    /**
     * Callback
     */

    private ServiceCallback<JSONArray> favoritesCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray jsonArray) {
            // This call sits before the try so that loading is cleared even if parsing fails.
            view.showLoading(false);
            try {
                // Null and empty responses both show an empty list, so the view can display its
                // no-favorites state.
                if (jsonArray == null || jsonArray.length() == 0) {
                    view.showFavorites(new ArrayList<>());
                    return;
                }

                Gson gson = new Gson();
                ArrayList<Place> places = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Place place = gson.fromJson(new JsonParser().parse(object.toString()), Place.class);
                    places.add(place);
                }


                view.showFavorites(places);
            } catch (Exception e) {
                // One malformed element replaces the whole result with an empty list.
                Logger.logMessage(e.toString());
                view.showFavorites(new ArrayList<>());
            }

        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            // A failed request clears loading but leaves the current favorites on screen.
            view.showLoading(false);
        }
    };

    private ServiceCallback<JSONObject> toggleFavoriteCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                view.showLoading(false);
                Logger.logMessage(jsonObject.toString());
                // Only a success value equal to "1", ignoring case, counts. Any other value, or a
                // missing key (which throws and is logged), leaves onFavoriteToggled uncalled.
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    view.onFavoriteToggled();
                }
            } catch (Exception e) {
                Logger.logMessage(e.toString());
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
        }
    };
}
