/*
 * Lets the user search places by typing into a search field or a location field, shows the results
 * in a list and opens a place's detail screen on tap. Three typed characters ask the
 * PlacePresenter for places. Those results arrive in placesListener, are sorted by distance to the
 * location handed in through the intent, and replace the adapter's contents. Longer input only
 * filters what the adapter already holds. initialize must run before any input, since it creates
 * the presenter and adapter that the listeners use.
 */
package co.privoza.android.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.PlacePresenter;
import co.privoza.android.adapters.PlaceAdapter;
import co.privoza.android.view.listener.PlaceView;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.model.Place;
import co.privoza.android.ui.voice.PlaceContent;
import co.privoza.android.utils.CustomItemDecorations;
import co.privoza.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SearchPlaces extends BaseActivity {
    @BindView(R.id.search_places_edit_search)
    protected CustomEdittext editSearch;
    @BindView(R.id.search_places_edit_location_search)
    protected CustomEdittext editSearchLocation;
    @BindView(R.id.search_places_rv_list)
    protected RecyclerView rvList;
    /**
     * Location passed in by the caller inside the "data" bundle; it stays null when none was
     * given, which turns off sorting and the distance text.
     */
    private Location location;
    private PlacePresenter placeSearcher = null;
    private PlaceAdapter resultAdapter   = null;
    /**
     * Receives presenter results; the null check drops results that arrive after onCleanup has
     * released the adapter. Old rows are cleared before the sorted list is set.
     */
    private PlaceView placesListener     =
            new PlaceView() {
                @Override
                public void showPlaces(ArrayList<Place> places) {
                    super.showPlaces(places);
                    if (resultAdapter != null) {
                        resultAdapter.clearPlaces();
                        resultAdapter.setPlaces(sortByDistance(places));
                    }
                }
            };
    private PlaceAdapter.PlaceClickListener itemClickListener = new PlaceAdapter.PlaceClickListener() {
        @Override
        public void onPlaceClick(int position, Place item) {
            openPlaceContent(item);
        }
    };
    /**
     * Shared by both text fields: a search or done IME action, or a hardware Enter press, hides
     * the keyboard and runs searchPlaces with that field's text. Returning true consumes the
     * event, while other actions fall through to default handling.
     */
    private TextView.OnEditorActionListener editorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                    // event is null for IME actions, so the key test is guarded; only the key-down
                    // half of Enter counts, so key-up does not start a second search.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager inputManager =
                                (InputMethodManager) view.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        searchPlaces(view.getText().toString());
                        return true;
                    }
                    return false;
                }
            };
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Length rules: 0 to 2 characters do nothing, exactly 3 starts a fetch, and 4 or more
            // narrow the fetched rows locally. Typing "rome" fetches for "rom" and then filters
            // with "rome".
            if (charSequence.length() > 3) {
                resultAdapter.applyFilter(charSequence.toString());
            } else if (charSequence.length() > 2) {
                String query = charSequence.toString();
                if (placeSearcher != null) {
                    placeSearcher.loadPlaces(query);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private TextWatcher locationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Any non-empty location text filters the rows already loaded; clearing the field does
            // not reset the filter.
            if (resultAdapter != null && charSequence.length() > 0) {
                resultAdapter.applyFilter(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // Sorts places by distance to the current location, nearest first.
    private ArrayList<Place> sortByDistance(ArrayList<Place> places) {

        // Without a reference location the list keeps the presenter's order.
        if (location == null) {
            return places;
        }

        // Sorts the given list in place and returns that same list, so the caller's list is
        // reordered too.
        Collections.sort(places, new Comparator<Place>() {
            public int compare(Place place1, Place place2) {

                // The provider string only labels the Location; just the coordinates count for the
                // distance.
                Location location1 = new Location("Point A");
                location1.setLatitude(place1.getLatitude());
                location1.setLongitude(place1.getLongitude());

                Location location2 = new Location("Point B");
                location2.setLatitude(place2.getLatitude());
                location2.setLongitude(place2.getLongitude());

                double distance1 = LocationTracker.distanceKm(location1, location);
                double distance2 = LocationTracker.distanceKm(location2, location);

                Logger.logMessage(distance1 + " - - " + distance2 + " km");
                return Double.compare(distance1, distance2);

            }
        });

        return places;

    }

    /**
     * Packs the place into a bundle under "data" for PlaceContent, using Turkish names when the
     * device language is "tr" and English names otherwise.
     */
    private void openPlaceContent(Place place) {

        Bundle bundle = new Bundle();
        bundle.putString("id", place.getPlaceId());
        bundle.putString("place_id", place.getListId());

        String subTitle;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            bundle.putString("title", place.getNameTr());
            // The city is left out when the place name equals its city name, ignoring case: a
            // place named like its city shows only the country, otherwise the text is "Country /
            // City".
            subTitle = place.getNameTr().equalsIgnoreCase(place.getCityDetail().getNameTr()) ?
                    place.getCountryDetail().getNameTr()
                    : place.getCountryDetail().getNameTr() + " / " + place.getCityDetail().getNameTr();
        } else {
            bundle.putString("title", place.getNameEn());
            subTitle = place.getNameEn().equalsIgnoreCase(place.getCityDetail().getNameEn()) ?
                    place.getCountryDetail().getNameEn()
                    : place.getCountryDetail().getNameEn()
                            + " / "
                            + place.getCityDetail().getNameEn();
        }

        bundle.putString("sub_title", subTitle);
        bundle.putString("image_link", place.getImageLink());
        bundle.putString("is_favorited", place.getFavorited());

        // With no location the distance is sent as an empty string, so the key is always present.
        if (location == null) {
            bundle.putString("distance", "");
        } else {
            Location poiLoc = new Location("Point A");
            poiLoc.setLatitude(place.getLatitude());
            poiLoc.setLongitude(place.getLongitude());

            bundle.putString("distance", LocationTracker.formatDistanceKm(poiLoc,
                    location));
        }

        Intent intent = new Intent(this, PlaceContent.class);
        intent.putExtra("data", bundle);
        this.startActivity(intent);
    }

    /**
     * Applies the same length thresholds as searchTextWatcher to submitted text: Enter on 3
     * characters fetches, and on 4 or more it filters.
     */
    private void searchPlaces(String query) {

        if (query.length() > 3) {
            resultAdapter.applyFilter(query);
        } else if (query.length() > 2) {
            if (placeSearcher != null) {
                placeSearcher.loadPlaces(query);
            }
        }
    }

    @Override
    protected void initialize(Bundle instanceState) {

        Bundle bundle = getIntent().getBundleExtra("data");

        if (bundle != null && bundle.getParcelable("location") != null) {
            this.location = bundle.getParcelable("location");
        }

        // The presenter is wired to placesListener before any query can be sent, so every result
        // has a view to go to.
        placeSearcher = new PlacePresenter();
        placeSearcher.setView(placesListener);

        resultAdapter = new PlaceAdapter();
        resultAdapter.setListener(itemClickListener);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.setItemAnimator(new DefaultItemAnimator());

        int padding10dp = getResources().getDimensionPixelSize(R.dimen.unit_10_dp);
        int padding16dp = getResources().getDimensionPixelSize(R.dimen.unit_16_dp);

        CustomItemDecorations customDecoration = new CustomItemDecorations.Builder()
                .setDecorationType(CustomItemDecorations.DecorationType.LINEAR_VERTICAL)
                .setBottom(padding10dp)
                .setLeft(padding16dp)
                .setTop(padding10dp)
                .setRight(padding16dp).build();

        rvList.addItemDecoration(customDecoration);
        rvList.setAdapter(resultAdapter);

        // Text and editor listeners are attached last, once the adapter and presenter exist, since
        // their callbacks use both.
        editSearch.addTextChangedListener(searchTextWatcher);
        editSearch.setOnEditorActionListener(editorActionListener);

        editSearchLocation.addTextChangedListener(locationTextWatcher);
        editSearchLocation.setOnEditorActionListener(editorActionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_places;
    }

    /**
     * Clearing the adapter's listener and nulling it stops click handling; placesListener's null
     * check then ignores any results still in flight.
     */
    @Override
    protected void onCleanup() {
        if (resultAdapter != null) {
            resultAdapter.clearListener();
            resultAdapter = null;
        }
    }

    /**
     * Wired to the close button by the view binding; behaves like the back key.
     */
    @OnClick
    public void clickBtnClose() {
        this.onBackPressed();
    }
}
