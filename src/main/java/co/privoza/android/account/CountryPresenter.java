/*
 * Fetches countries, city search results, places in a city and a city preview through the COUNTRY
 * service from HttpServiceFactory, and hands the parsed model lists to a CatalogListener. Each
 * load method creates the service, turns on the loading indicator (except the city search) and
 * passes one of four callback fields. That callback turns loading off, maps each JSONObject in the
 * response to a model with Gson, and calls the matching show method on the view. setView must be
 * called before any load, because every method and callback uses the view field without a null
 * check. Depending on the call, failures end either in showError or in an empty list.
 */
package co.privoza.android.account;

import co.privoza.android.R;
import co.privoza.android.http.HttpServiceFactory;
import co.privoza.android.http.ServiceCallback;
import co.privoza.android.http.api.CountryService;
import co.privoza.android.model.Country;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.model.Place;
import co.privoza.android.model.Voice;
import co.privoza.android.utils.Logger;
import co.privoza.android.view.listener.CatalogListener;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryPresenter {
    /**
     * Receives every result and error. The same instance is reused by all requests until setView
     * replaces it.
     */
    private CatalogListener view;

    public void loadCountries() {
        try {
            // When the factory returns null, nothing is sent and the view gets no loading, error
            // or result call.
            CountryService service = (CountryService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.COUNTRY);
            if (service != null) {
                view.showLoading(true);
                service.getCountries(countryListCallback);
            }
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here. Problems
            // with the response are handled in countryListCallback.
            Logger.logMessage(e.toString());
            view.showError(R.string.error_response_null);
        }
    }

    public void setView(CatalogListener view) {
        this.view = view;
    }

    public void loadCities(String searchKey) {
        try {
            CountryService service = (CountryService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.COUNTRY);
            if (service != null) {
                // No loading indicator is turned on for the city search, though
                // cityListCallback.onFailure still turns it off.
                service.searchCities(searchKey, cityListCallback);
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            // On a local error the view gets an empty list rather than an error message, so the
            // search results are cleared.
            view.showCities(new ArrayList<>());
        }
    }

    public void loadPlaces(String cityName, String categoryId) {
        try {
            CountryService service = (CountryService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.COUNTRY);
            if (service != null) {
                view.showLoading(true);
                service.getPlacesInCity(cityName, categoryId, placeListCallback);
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            view.showPlaces(new ArrayList<>());
        }
    }


    public void loadCityPreview(String latitude, String longitude) {
        try {
            CountryService service = (CountryService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.COUNTRY);
            if (service != null) {
                view.showLoading(true);
                // The coordinates are passed as strings, unchanged. The response is a single
                // object, handled by cityPreviewCallback.
                service.getCityPreview(latitude, longitude, cityPreviewCallback);
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Async Callbacks
     */

    private ServiceCallback<JSONArray> countryListCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray jsonArray) {
            try {
                view.showLoading(false);
                if (jsonArray == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }
                Logger.logMessage(jsonArray.toString());
                // An empty array produces no view call at all: no list and no error, so the view
                // keeps whatever it showed before.
                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    ArrayList<CountryDetail> countries = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each element is turned back into text and reparsed by Gson's JsonParser
                        // so that Gson can map it to CountryDetail. The list keeps the response
                        // order.
                        CountryDetail country = gson.fromJson(new JsonParser().parse(object.toString()), CountryDetail.class);
                        countries.add(country);
                    }
                    view.showCountries(countries);
                }
            } catch (Exception e) {
                Logger.logMessage(e.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };


    /**
     * Unlike the country list, parsing errors are caught per element. With three elements where
     * the second fails to parse, showCities receives the other two in their original order.
     */
    private ServiceCallback<JSONArray> cityListCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray jsonArray) {
            try {
                Logger.logMessage(jsonArray.toString());
                if (jsonArray != null) {
                    ArrayList<Country> cities = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Country city = gson.fromJson(new JsonParser().parse(object.toString()), Country.class);
                            cities.add(city);
                        } catch (Exception e) {
                            Logger.logMessage(e.toString());
                        }
                    }
                    view.showCities(cities);
                } else {
                    view.showCities(new ArrayList<>());
                }
            } catch (Exception e) {
                Logger.logMessage(e.toString());
                view.showCities(new ArrayList<>());
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
            view.showCities(new ArrayList<>());
        }
    };


    /**
     * One bad element drops the whole place list, because the outer catch replaces it with an
     * empty list. A null array also gives an empty list.
     */
    private ServiceCallback<JSONArray> placeListCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray jsonArray) {
            try {
                view.showLoading(false);
                if (jsonArray == null) {
                    view.showPlaces(new ArrayList<>());
                    return;
                }
                Gson gson = new Gson();
                ArrayList<Place> places = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Place place = gson.fromJson(new JsonParser().parse(object.toString()), Place.class);
                    places.add(place);
                }
                view.showPlaces(places);
                // The raw response is logged only after the view has received the places.
                Logger.logMessage(jsonArray.toString());
            } catch (Exception e) {
                Logger.logMessage(e.toString());
                view.showPlaces(new ArrayList<>());
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
            view.showPlaces(new ArrayList<>());
        }
    };


    /**
     * Expects one object holding a cityInfo object plus arrays of touristic, museum and nature
     * places and nearCities, alongside the voice array. All six results are delivered together in
     * one showCityPreview call.
     */
    private ServiceCallback<JSONObject> cityPreviewCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                view.showLoading(false);
                Logger.logMessage("CityPreview : " + jsonObject.toString());
                // In org.json, getJSONObject and getJSONArray throw when a key is missing or holds
                // the wrong type, so any absent section aborts the whole preview.
                JSONObject cityObj = jsonObject.getJSONObject("cityInfo");

                JSONArray voiceArray = jsonObject.getJSONArray("");
                JSONArray touristicArray = jsonObject.getJSONArray("touristic");
                JSONArray museumArray = jsonObject.getJSONArray("museum");
                JSONArray natureArray = jsonObject.getJSONArray("nature");
                JSONArray nearbyArray = jsonObject.getJSONArray("nearCities");

                Gson gson = new Gson();
                ArrayList<Voice> voices = new ArrayList<>();
                ArrayList<Place> touristics = new ArrayList<>();
                ArrayList<Place> museums = new ArrayList<>();
                ArrayList<Place> natures = new ArrayList<>();
                ArrayList<Country> cities = new ArrayList<>();

                // The city info maps to the same Country model used for city search results and
                // nearby cities.
                Country city = gson.fromJson(new JsonParser().parse(cityObj.toString()), Country.class);

                if (voiceArray != null) {
                    for (int i = 0; i < voiceArray.length(); i++) {
                        JSONObject object = voiceArray.getJSONObject(i);
                        Voice voice = gson.fromJson(new JsonParser().parse(object.toString()), Voice.class);
                        voices.add(voice);
                    }
                }

                if (touristicArray != null) {
                    for (int i = 0; i < touristicArray.length(); i++) {
                        JSONObject object = touristicArray.getJSONObject(i);
                        Place place = gson.fromJson(new JsonParser().parse(object.toString()), Place.class);
                        touristics.add(place);
                    }
                }
                if (museumArray != null) {
                    for (int i = 0; i < museumArray.length(); i++) {
                        JSONObject object = museumArray.getJSONObject(i);
                        Place place = gson.fromJson(new JsonParser().parse(object.toString()), Place.class);
                        museums.add(place);
                    }
                }
                if (natureArray != null) {
                    for (int i = 0; i < natureArray.length(); i++) {
                        JSONObject object = natureArray.getJSONObject(i);
                        Place place = gson.fromJson(new JsonParser().parse(object.toString()), Place.class);
                        natures.add(place);
                    }
                }
                if (nearbyArray != null) {
                    for (int i = 0; i < nearbyArray.length(); i++) {
                        JSONObject object = nearbyArray.getJSONObject(i);
                        Country nearbyCity = gson.fromJson(new JsonParser().parse(object.toString()), Country.class);
                        cities.add(nearbyCity);
                    }
                }

                view.showCityPreview(city, voices, touristics, museums, natures, cities);
            } catch (Exception e) {
                // Errors here are only logged. Loading is already off, but the view gets neither a
                // preview nor an error.
                Logger.logException(e);
            }
        }

        // On failure only the loading indicator is cleared; no error message is shown.
        @Override
        public void onFailure(Exception e) {
            view.showLoading(false);
        }
    };


}
