/*
 * Shows a scrollable preview of one city: a header image and name, user voice records and several
 * place lists, all fed into a ContainerAdapter. The city comes from the first available of a
 * preview already held by listener, the host activity's location, the country held by listener, or
 * the city saved in LocationPreferences. After that, location updates reload it until the user
 * picks a city through a screen started with request code 1881, which sets locationFixed.
 * CountryPresenter loads previews and answers through catalogListener, and VoicePresenter answers
 * like, delete, report and view-count requests through voiceListener. initViews creates the
 * presenters, adapter, popup and dialog these callbacks use, and onCleanup releases them.
 */
package co.privoza.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.CountryPresenter;
import co.privoza.android.account.VoicePresenter;
import co.privoza.android.adapters.ContainerAdapter;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.view.listener.CatalogListener;
import co.privoza.android.contract.callback.UploadCallback;
import co.privoza.android.callbacks.FragmentHost;
import co.privoza.android.callbacks.LocationListener;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.component.FontTextView;
import co.privoza.android.component.RadiusLinearLayout;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Country;
import co.privoza.android.model.Place;
import co.privoza.android.model.SearchResult;
import co.privoza.android.model.User;
import co.privoza.android.model.Voice;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.ui.popup.MediaPlayerView;
import co.privoza.android.ui.user.UserDetail;
import co.privoza.android.ui.voice.PlaceContent;
import co.privoza.android.ui.voice.RecordVoiceAndPublish;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.LocationPreferences;
import co.privoza.android.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements LocationListener so the host activity, which registers this fragment at the end of
 * initViews, can push device location updates into onLocationChanged.
 */
public class Catalog extends BaseFragment implements
        LocationListener{

    @BindView(R.id.catalog_toolbar_spinner)
    protected RadiusLinearLayout radiusLinearLayout;

    @BindView(R.id.catalog_container)
    protected CoordinatorLayout coordinatorLayout;

    @BindView(R.id.catalog_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.catalog_rv_list)
    protected RecyclerView rvList;

    @BindView(R.id.catalog_collapsing_toolbar_spinner_txt_cityName)
    protected FontTextView txtCityName;

    @BindView(R.id.catalog_toolbar_spinner_txt_cityName)
    protected FontTextView txtToolbarCityName;

    @BindView(R.id.catalog_collapsing_toolbar_img)
    protected ImageView imgCityHeader;

    @BindView(R.id.catalog_appbarlayout)
    protected AppBarLayout appBarLayout;

    /**
     * The activity cast to LocationState in initViews. It supplies the starting location and
     * receives this fragment as its location listener, and it is nulled in onCleanup.
     */
    private LocationState host;

    /**
     * Last device location taken from host or onLocationChanged. It is used for the distances
     * passed to PlaceContent and is handed to the search screen; while it is null the distance is
     * sent as an empty string.
     */
    private Location currentLocation;

    /**
     * Hides the small toolbar city spinner while the app bar is mostly expanded. AppBarLayout
     * reports the offset in pixels, 0 when fully expanded and growing negative as it collapses.
     * After conversion to dp, for example, -100 keeps the spinner gone and -150 shows it.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

            // The offset callback can still fire after the fragment is detached, and the px-to-dp
            // conversion needs the activity.
            if (!isAdded() || getActivity() == null) return;
            float dp = AppUtils.pxToDp(getActivity(), offset);
            Logger.logMessage("Offset : " + dp);
            if (dp > -130) {
                radiusLinearLayout.setVisibility(View.GONE);
            } else {
                radiusLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shared by both presenters' loading callbacks. It is created in initViews and dismissed and
     * nulled in onCleanup, which is why every use checks for null.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * The parent fragment cast to FragmentHost. It is null when there is no parent fragment, and
     * the three category see-all handlers then do nothing.
     */
    private FragmentHost navigator = null;

    /**
     * The voice last liked or loaded into the popup. onLikeUpdated, onViewCountUpdated and
     * onDeleted act on this field rather than on a parameter, so it must be set before the
     * matching request is sent.
     */
    private Voice selectedVoice = null;

    private ContainerAdapter adapter = null;

    private VoicePresenter voicePresenter = null;

    private CountryPresenter placeLoader = null;

    private MediaPlayerView voicePopup = null;

    /**
     * Read in onLikeUpdated to add or remove the session user's id in a voice's likes string.
     */
    private User sessionUser = null;

    /**
     * Becomes true when a preview arrives while listener already holds a country. After that, a
     * preview whose country id matches listener's country takes the first branch of
     * showCityPreview.
     */
    private boolean cityLoaded = false;
    /**
     * Once true, onLocationChanged ignores updates, so a city chosen by the user or restored from
     * a cached preview is not replaced by a location-driven reload.
     */
    private boolean locationFixed = false;

    /**
     * The city on screen, set by each preview and by the fallback in initViews. The empty-voices
     * and see-all handlers and onDeleted read it without a null check, so they depend on a city
     * having been set first.
     */
    private Country currentCity = null;

    /**
     * Receives clicks from the adapter's rows and turns each one into a screen launch, a presenter
     * request or a popup action.
     */
    private ContainerAdapter.ContainerListener adapterListener = new ContainerAdapter.ContainerListener() {
        @Override
        public void onEmptyVoicesClick() {

            if (isAdded() && getActivity() != null) {
                // The recording screen gets the city's list id, its localized name, its country's
                // localized name and the header image, wrapped under the "data" extra like every
                // other screen started here.
                Bundle bundle = new Bundle();
                bundle.putString("id",
                        String.valueOf(currentCity.getListId()));

                // A Turkish default language selects the NameTr fields and any other language
                // selects NameEn. The same rule picks titles and header text throughout this
                // class.
                if (Locale.getDefault().getLanguage().
                        equalsIgnoreCase("tr")) {
                    bundle.putString("title", currentCity.getNameTr());
                    bundle.putString("sub_title", currentCity.getCountryDetail().getNameTr());
                } else {
                    bundle.putString("title", currentCity.getNameEn());
                    bundle.putString("sub_title", currentCity.getCountryDetail().getNameEn());
                }
                bundle.putString("image_link", currentCity.getImageLink());

                Intent intent = new Intent(getActivity(), RecordVoiceAndPublish.class);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 1923);
            }
        }

        @Override
        public void onCityClick(int index, Country country) {

            // The clicked country is stored on listener before the load, so when its preview
            // arrives with the same country id showCityPreview treats it as the current city.
            // locationFixed is not set here, so a later location update can still replace it.
            listener.setCountry(country);

            // The preview reloads for the current country, falling back to the saved city when
            // listener has none.
            Country tmpCountry;
            if (listener.getCountry() == null) {
                tmpCountry = LocationPreferences.getInstance(getActivity()).getLocation();
            } else {
                tmpCountry = listener.getCountry();
            }

            // Coordinates are sent as their decimal strings, for example a latitude of 41.5 is
            // sent as "41.5".
            placeLoader.loadCityPreview(String.valueOf(tmpCountry.getLatitude()),
                    String.valueOf(tmpCountry.getLongitude()));

            // Expands the app bar and resets the list so the newly requested city is shown from
            // the top.
            scrollListToTop();
        }

        @Override
        public void onPlaceClick(int position, Place place) {
            if (isAdded() && getActivity() != null) {
                openPlace(place);
            }
        }

        @Override
        public void onRecordUserClick(int position, Voice voice) {

            if (isAdded() && getActivity() != null) {
                //open User Account Page
                Intent intent = new Intent(getActivity(), UserDetail.class);
                Bundle bundle = new Bundle();
                // The voice's user travels as a Parcelable under "user" inside the bundle wrapped
                // in the "data" extra.
                bundle.putParcelable("user", voice.getUser());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onRecordPlaceClick(int position, Voice voice) {

        }

        @Override
        public void onRecordLikeClick(int position, Voice voice) {

            if (isAdded() && getActivity() != null) {
                // Position and voice are stored before the request because the like result arrives
                // later in onLikeUpdated, which updates this row.
                selectedPosition = position;
                selectedVoice = voice;

                // isSelected marks a voice the session user has liked, since onLikeUpdated adds
                // that user's id when it sets the flag. The request therefore toggles: a selected
                // voice sends "unlike", and any other voice sends "like".
                if (voice.isSelected()) {
                    voicePresenter.updateLike(voice.getVoiceId(), "unlike");
                } else {
                    voicePresenter.updateLike(voice.getVoiceId(), "like");
                }
            }
        }

        @Override
        public void onRecordClick(int position, Voice voice) {
            if (isAdded() && getActivity() != null) {

                // Kept so that the view-count result reported after playback starts can update
                // this voice.
                selectedVoice = voice;
                // Any playing voice is stopped before the new one loads. Popup failures are only
                // logged, so a bad record does not end the click with an exception.
                try {
                    voicePopup.stopIfPlaying();
                    voicePopup.load(selectedVoice);
                } catch (Exception e) {
                    Logger.logMessage(e.toString());
                }
            }
        }

        @Override
        public void onSeeAllNaturesClick() {

            if (navigator != null) {
                // The three category see-all handlers differ only in the category code and the
                // title string. Each passes the city's English name whatever the device language.
                Bundle bundle = new Bundle();
                bundle.putString("city_name", currentCity.getNameEn());
                bundle.putString("cat", "c57");
                bundle.putString("title", getString(R.string.nature_and_park_places));
                navigator.showFragmentList(FragmentFactory.
                        FragmentList.SEE_ALL_CONTENT, bundle, true);
            }
        }

        @Override
        public void onSeeAllMuseumsClick() {

            if (navigator != null) {
                Bundle bundle = new Bundle();
                bundle.putString("city_name", currentCity.getNameEn());
                bundle.putString("cat", "c49");
                bundle.putString("title", getString(R.string.museum_places));
                navigator.showFragmentList(FragmentFactory.FragmentList.SEE_ALL_CONTENT,
                        bundle, true);
            }
        }

        @Override
        public void onSeeAllVoicesClick() {

            if (isAdded() && getActivity() != null) {
                Bundle bundle = new Bundle();
                // Here "id" carries the city's country id and "place_id" its list id, whereas
                // openPlace fills them from a place's own ids.
                bundle.putString("id", String.valueOf(currentCity.getCountryId()));
                bundle.putString("place_id", String.valueOf(currentCity.getListId()));

                if (Locale.getDefault().getLanguage().
                        equalsIgnoreCase("tr")) {
                    bundle.putString("title", currentCity.getNameTr());
                    bundle.putString("sub_title", currentCity.getCountryDetail().getNameTr());
                } else {
                    bundle.putString("title", currentCity.getNameEn());
                    bundle.putString("sub_title", currentCity.getCountryDetail().getNameEn());
                }
                bundle.putString("image_link", currentCity.getImageLink());
                bundle.putString("is_favorited", currentCity.getFavorited());

                // A distance can only be computed once a device location is known; until then
                // PlaceContent receives an empty string.
                if (currentLocation == null) {
                    bundle.putString("distance", "");
                } else {
                    Location cityLocation = new Location("Point A");
                    cityLocation.setLatitude(currentCity.getLatitude());
                    cityLocation.setLongitude(currentCity.getLongitude());

                    // The city's coordinates are wrapped in a Location so
                    // LocationTracker.formatDistanceKm can measure it against the device location.
                    // The "Point A" string is only the Location provider label.
                    String distance = LocationTracker.formatDistanceKm(cityLocation, currentLocation);
                    bundle.putString("distance", distance);
                }

                Intent intent = new Intent(getActivity(), PlaceContent.class);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onSeeAllTouristicsClick() {
            if (navigator != null) {
                Bundle bundle = new Bundle();
                bundle.putString("city_name", currentCity.getNameEn());
                bundle.putString("cat", "c47");
                bundle.putString("title",
                        getString(R.string.touristic_places));
                navigator.showFragmentList(FragmentFactory.FragmentList.SEE_ALL_CONTENT, bundle, true);
            }
        }
    };

    /**
     * Adapter row of the voice last liked, used by updateRecord in onLikeUpdated and
     * onViewCountUpdated. It starts at 0.
     */
    private int selectedPosition = 0;

    /**
     * Builds the PlaceContent bundle for one place. The sub_title joins the localized country and
     * city names with " / ", for example "Country / City". Both getCountryDetail and getCityDetail
     * must be non-null.
     */
    private void openPlace(Place place) {
        Bundle bundle = new Bundle();
        bundle.putString("id", place.getPlaceId());
        bundle.putString("place_id", place.getListId());

        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            bundle.putString("title", place.getNameTr());
            bundle.putString("sub_title",
                    place.getCountryDetail().getNameTr() +
                            " / " + place.getCityDetail().getNameTr());
        } else {
            bundle.putString("title", place.getNameEn());
            bundle.putString("sub_title",
                    place.getCountryDetail().getNameEn() +
                            " / " + place.getCityDetail().getNameEn());
        }
        bundle.putString("image_link", place.getImageLink());
        bundle.putString("is_favorited",
                place.getFavorited());

        // Without a device location the distance is left empty, matching the see-all voices
        // screen.
        if (currentLocation == null) {
            bundle.putString("distance", "");
        } else {
            Location location = new Location("Point A");
            location.setLatitude(place.getLatitude());
            location.setLongitude(place.getLongitude());

            String distance = LocationTracker.formatDistanceKm(location, currentLocation);
            bundle.putString("distance", distance);
        }

        Intent intent = new Intent(getActivity(), PlaceContent.class);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Passes the current location, which may be null, to the search screen. It shares request code
     * 1881 with the city spinners, so a city chosen there goes through the same path in
     * onActivityResult.
     */
    @OnClick
    public void clickBtnSearch() {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), SearchPlaces.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("location", currentLocation);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1881);
        }
    }

    @OnClick
    public void clickCollapsingToolbarSpinner() {

        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(),
                    CityList.class);
            startActivityForResult(intent, 1881);
        }
    }

    @OnClick
    public void clickToolbarSpinner() {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(),
                    CityList.class);
            startActivityForResult(intent, 1881);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for request 1881 that carry a "city" Parcelable in their "data" bundle
        // change anything. A cancelled result or one without a city leaves the current city and
        // locationFixed as they are.
        if (requestCode == 1881) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("data");
                    Country country = bundle.getParcelable("city");
                    if (country != null) {
                        // Set before the load so that location updates arriving while the preview
                        // loads cannot replace the chosen city.
                        locationFixed = true;
                        placeLoader.loadCityPreview(String.valueOf(country.getLatitude()),
                                String.valueOf(country.getLongitude()));
                    }
                }
            }
        }
    }

    /**
     * Receives city previews from CountryPresenter and applies them to the header,
     * LocationPreferences, listener and adapter.
     */
    private CatalogListener catalogListener = new CatalogListener() {
        @Override
        public void showCityPreview(Country country, ArrayList<Voice> userRecords,
                                    ArrayList<Place> touristics,
                                    ArrayList<Place> museums,
                                    ArrayList<Place> nature,
                                    ArrayList<Country> otherLocations) {

            super.showCityPreview(country, userRecords, touristics, museums, nature, otherLocations);
            // The super call runs even when the fragment is detached; only the view updates below
            // are skipped.
            if (!isAdded() || getActivity() == null) return;

            // When listener holds a country, both branches save the city, update the header and
            // re-set the adapter. The branch for a city that is not yet loaded or has a different
            // id also sets cityLoaded. When listener holds no country, the adapter's data is
            // updated without re-setting the adapter.
            if (listener.getCountry() != null) {
                if (cityLoaded && listener.getCountry().getCountryId() == country.getCountryId()) {
                    listener.setCityPreview(country, userRecords, touristics,
                            museums, nature, otherLocations);

                    if (country != null) {
                        // Saved so that a later initViews with neither a device location nor a
                        // country on listener falls back to this city.
                        LocationPreferences.getInstance(getActivity()).saveLocation(country);
                        currentCity = country;
                        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                            txtToolbarCityName.setText(country.getNameTr());
                            txtCityName.setText(country.getNameTr());
                        } else {
                            txtToolbarCityName.setText(country.getNameEn());
                            txtCityName.setText(country.getNameEn());
                        }
                        GlideHelper.withContext(getActivity()).
                                load(country.getImageLink()).into(imgCityHeader);

                        // Keeps listener's country in step with the city shown, which initViews
                        // compares against the cached preview's country id.
                        listener.setCountry(country);
                    }
                } else {
                    cityLoaded = true;
                    listener.setCityPreview(country, userRecords, touristics,
                            museums, nature, otherLocations);

                    if (country != null) {
                        LocationPreferences.getInstance(getActivity()).saveLocation(country);
                        currentCity = country;
                        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                            txtToolbarCityName.setText(country.getNameTr());
                            txtCityName.setText(country.getNameTr());
                        } else {
                            txtToolbarCityName.setText(country.getNameEn());
                            txtCityName.setText(country.getNameEn());
                        }

                        GlideHelper.withContext(getActivity()).
                                load(country.getImageLink()).into(imgCityHeader);

                        listener.setCountry(country);
                    }
                }

                // Each section is filled in turn: the city's records, then tourist places,
                // museums, nature places and other locations.
                adapter.setRecordData(country, userRecords);
                adapter.setTouristics(touristics);
                adapter.setMuseums(museums);
                adapter.setNatures(nature);
                adapter.setOtherCountries(country, otherLocations);

                // Setting the adapter again makes the RecyclerView rebind every row with the new
                // sections.
                rvList.setAdapter(adapter);
            } else {

                listener.setCityPreview(country, userRecords, touristics, museums, nature,
                        otherLocations);

                if (country != null) {
                    LocationPreferences.getInstance(getActivity()).saveLocation(country);
                    currentCity = country;
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                        txtToolbarCityName.setText(country.getNameTr());
                        txtCityName.setText(country.getNameTr());
                    } else {
                        txtToolbarCityName.setText(country.getNameEn());
                        txtCityName.setText(country.getNameEn());
                    }
                    GlideHelper.withContext(getActivity()).
                            load(country.getImageLink()).into(imgCityHeader);

                    listener.setCountry(country);
                }
                // Without a current country on listener the adapter data is refreshed but not
                // reattached.
                adapter.setRecordData(country, userRecords);
                adapter.setTouristics(touristics);
                adapter.setMuseums(museums);
                adapter.setNatures(nature);
                adapter.setOtherCountries(country, otherLocations);
            }
        }

        @Override
        public void showLoading(boolean loading) {
            super.showLoading(loading);

            // The dialog is null after onCleanup. Unlike setLoading in voiceListener, this
            // callback calls show and dismiss without checking isShowing.
            if (!isAdded() || getActivity() == null || loadingDialog == null) return;
            if (loading) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.catalog;
    }

    private void scrollListToTop() {
        // Expanding the app bar shows the full city header again along with the list.
        appBarLayout.setExpanded(true);
        rvList.scrollTo(0, -50);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null updates and every update after locationFixed is set are ignored. Any other update
        // replaces currentLocation and requests a new preview for that position.
        if (location != null && !locationFixed) {
            currentLocation = location;
            placeLoader.loadCityPreview(String.valueOf(currentLocation.getLatitude()),
                    String.valueOf(currentLocation.getLongitude()));
        }
    }

    /**
     * Changes in provider state are ignored; only location updates drive reloads.
     */
    @Override
    public void onProviderStateChanged(boolean enabled) {

    }

    @Override
    protected void initViews(View view, Bundle savedInstance) {
        // Setup needs the activity for casts, dialogs and views, so a detached fragment skips it
        // entirely.
        if (!isAdded() || getActivity() == null) return;

        // The parent fragment must implement FragmentHost, or this cast throws. Without a parent
        // fragment the cast yields null and this fragment is not registered.
        navigator = (FragmentHost) getParentFragment();
        if (navigator != null) {
            navigator.setCurrentFragment(this);
        }

        ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
        // The activity must implement LocationState or this cast throws ClassCastException.
        host = (LocationState) getActivity();
        loadingDialog = new LoadingDialog(getActivity());

        // The popup is built with the activity's fragment manager and attached to this screen's
        // CoordinatorLayout.
        voicePopup = new MediaPlayerView(getActivity(),
                getActivity().getSupportFragmentManager(),
                coordinatorLayout);
        voicePopup.setListener(popupListener);

        sessionUser = SessionStore.getInstance(getActivity().
                getApplicationContext()).getUser();
        // Both presenters get their views before any load request below, because results come back
        // only through catalogListener and voiceListener.
        voicePresenter = new VoicePresenter();
        voicePresenter.setView(voiceListener);

        placeLoader = new CountryPresenter();
        placeLoader.setView(catalogListener);

        adapter = new ContainerAdapter();
        // The adapter's clicks go to adapterListener, and the adapter is attached at once, so the
        // list is bound before any preview arrives.
        adapter.setListener(adapterListener);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll listener only logs the vertical scroll delta.
                Logger.logMessage("Recyclerview Dy : " + String.valueOf(dy));
            }
        });

        // The starting location comes from the host activity and may be null.
        currentLocation = host.getLocation();
        // When listener already holds a preview for its current country, that preview is reused
        // and no load request is sent. locationFixed is then set so location updates do not
        // replace the restored city.
        if (listener.getCityPreview() != null &&
                listener.getCityPreview().getCountry().getCountryId() ==
                        listener.getCountry().getCountryId()) {

            locationFixed = true;
            SearchResult catalog = listener.getCityPreview();
            // The cached fields map by position onto showCityPreview's parameters: voices to
            // records, places to tourist places, nearby places to museums, popular places to
            // nature places, and countries to other locations.
            listener.setCityPreview(catalog.getCountry(), catalog.getVoices(),
                    catalog.getPlaces(), catalog.getNearbyPlaces(),
                    catalog.getPopularPlaces(), catalog.getCountries());

            Country country = catalog.getCountry();
            if (country != null) {

                LocationPreferences.getInstance(getActivity()).saveLocation(country);
                currentCity = country;
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                    txtToolbarCityName.setText(country.getNameTr());
                    txtCityName.setText(country.getNameTr());
                } else {
                    txtToolbarCityName.setText(country.getNameEn());
                    txtCityName.setText(country.getNameEn());
                }
                GlideHelper.withContext(getActivity()).
                        load(country.getImageLink()).into(imgCityHeader);
                listener.setCountry(country);
            }

            adapter.setRecordData(country, catalog.getVoices());
            adapter.setTouristics(catalog.getPlaces());
            adapter.setMuseums(catalog.getNearbyPlaces());
            adapter.setNatures(catalog.getPopularPlaces());
            adapter.setOtherCountries(country, catalog.getCountries());

        } else {
            // The fallback order is device location, then listener's country, then the saved city.
            // For example, with no location, no country on listener and a saved city, the saved
            // city's coordinates are loaded and currentCity is set before the result arrives. If
            // all three are missing, nothing is requested.
            if (currentLocation != null) {
                placeLoader.loadCityPreview(String.valueOf(currentLocation.getLatitude()),
                        String.valueOf(currentLocation.getLongitude()));
            } else {
                Country tmpCountry = null;
                if (listener.getCountry() == null) {
                    if (LocationPreferences.getInstance(getActivity()).getLocation() != null) {
                        tmpCountry = LocationPreferences.getInstance(getActivity()).getLocation();
                    }
                } else {
                    tmpCountry = listener.getCountry();
                }

                // without a known city there is nothing to load yet
                if (tmpCountry != null) {
                    currentCity = tmpCountry;

                    placeLoader.loadCityPreview(String.valueOf(currentCity.getLatitude()),
                            String.valueOf(currentCity.getLongitude()));
                }
            }
        }

        // The listener is registered last so that onLocationChanged, which calls placeLoader, can
        // only run after the presenter exists.
        host.setListener(Catalog.this);
    }

    /**
     * Connects popup actions to VoicePresenter requests whose results arrive in voiceListener.
     */
    private MediaPlayerView.MediaPlayerListener popupListener = new MediaPlayerView.
            MediaPlayerListener() {
        @Override
        public void onShown() {
        }

        @Override
        public void onComplaint(String voiceId, String reason) {
            voicePresenter.reportVoice(voiceId, reason);
        }

        @Override
        public void onPlay(Voice voice) {
            // The view-count request only reports completion; onViewCountUpdated then increments
            // selectedVoice's count locally.
            voicePresenter.updateViewCount(voice.getVoiceId());
        }

        @Override
        public void onHidden() {
        }

        @Override
        public void onPlayCompleted(Voice voice) {

        }

        @Override
        public void onRemoveSound(final Voice voice) {
            // The confirmation dialog cannot be cancelled by tapping outside it, so it closes only
            // through the yes or no buttons.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage(getString(R.string.remove_voice))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.
                            OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Playback is paused before deleting, and a failure there is only
                            // logged so the delete request is still sent.
                            try {
                                voicePopup.pausePlayback();
                            } catch (Exception e) {
                                Logger.logMessage(e.toString());
                            }

                            // onDeleted removes selectedVoice, not this voice parameter, so the
                            // two must be the same voice. They are when the popup was loaded
                            // through onRecordClick.
                            voicePresenter.deleteVoice(voice.getVoiceId());
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.
                            OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    };

    /**
     * Receives the results of VoicePresenter requests and applies them to the adapter rows and the
     * loading dialog.
     */
    private UploadCallback voiceListener = new UploadCallback() {

        @Override
        public void onDeleted() {
            super.onDeleted();

            if (adapter != null) {
                // The record is removed from the current city's section of the adapter.
                adapter.removeRecord(currentCity, selectedVoice);
            }
        }

        @Override
        public void showError(int errorId) {

            if (isAdded() && getActivity() != null) {
                Toast.makeText(getActivity(),
                        getString(errorId), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void setLoading(boolean loading) {
            // Showing or dismissing happens only when the state actually changes, so repeated
            // calls with the same value do nothing.
            if (isAdded() && getActivity() != null && loadingDialog != null) {
                if (loading) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }

        @Override
        public void onLikeUpdated() {
            super.onLikeUpdated();

            if (isAdded() && getActivity() != null) {
                if (selectedVoice != null) {

                    if (selectedVoice.isSelected()) {
                        // Likes is a comma-separated list of user ids with a trailing comma, and
                        // unliking rebuilds it without the session user's id, compared
                        // case-insensitively. For example, "a,b," for user "b" splits to
                        // ["a","b"], since Java drops the trailing empty piece, and becomes "a,".
                        // Liking appends instead, so "a," becomes "a,b,".
                        String[] likers = selectedVoice.getLikes().split(",");

                        if (likers.length > 0) {
                            String tmpLikes = "";
                            for (String liker : likers) {
                                if (!liker.
                                        equalsIgnoreCase(sessionUser.getUserId())) {
                                    tmpLikes += liker + ",";
                                }
                            }

                            selectedVoice.setLikes(tmpLikes);
                        }
                        selectedVoice.setSelected(false);
                    } else {
                        selectedVoice.setLikes(selectedVoice.getLikes() +
                                sessionUser.getUserId() + ",");
                        selectedVoice.setSelected(true);
                    }
                    // The updated voice is redrawn at selectedPosition, which is the row the like
                    // request started from.
                    adapter.updateRecord(selectedPosition, selectedVoice);
                }
            }
        }

        @Override
        public void onViewCountUpdated() {
            super.onViewCountUpdated();

            // The view count is stored as a string, so it is parsed, incremented and stored back,
            // for example "41" becomes "42". A non-numeric count makes parseInt throw
            // NumberFormatException.
            int currViewCount = Integer.parseInt(selectedVoice.getViewCount());
            selectedVoice.setViewCount(String.valueOf(currViewCount + 1));

            adapter.updateRecord(selectedPosition, selectedVoice);
        }
    };

    /**
     * Releases everything initViews created. The dialog is dismissed, the popup is hidden and
     * released, and the adapter's data is cleared. The fields are then nulled so callbacks that
     * check for null skip them.
     */
    @Override
    protected void onCleanup() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        if (voicePopup != null) {
            voicePopup.hide();
            voicePopup.release();
        }
        voicePopup = null;

        host = null;

        if (adapter != null) {
            adapter.clearData();
        }
        adapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing only hides the popup; it is released later in onCleanup.
        if (voicePopup != null) {
            voicePopup.hide();
        }
    }
}
