/*
 * Fragment listing the places of one city and category, given as arguments, and opening a place's
 * detail screen on tap. initViews reads the arguments and ties the fragment to the parent
 * FragmentHost and the activity's LocationState. It then has a CountryPresenter load places, which
 * contentsListener hands to a FavoriteAdapter. The map button passes the category back to the
 * activity and asks the parent to switch to the map tab. onCleanup detaches the adapter and drops
 * the parent link.
 */
package co.privoza.android.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.CountryPresenter;
import co.privoza.android.adapters.FavoriteAdapter;
import co.privoza.android.view.listener.CatalogListener;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.callbacks.FragmentHost;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.model.Place;
import co.privoza.android.ui.voice.PlaceContent;

import java.util.ArrayList;
import java.util.Locale;

public class SeeAllContent extends BaseFragment {
    @BindView(R.id.see_all_content_rv_list)
    protected RecyclerView rvList;
    @BindView(R.id.see_all_content_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.see_all_content_txt_title)
    protected FontTextView txtTitle;
    private LocationState contentSource  = null;
    private FragmentHost  parentListener = null;
    private String category = "";
    private CountryPresenter contentFetcher = null;
    private FavoriteAdapter contentAdapter  = null;
    /**
     * Null or empty results are ignored, leaving whatever rows the adapter already shows.
     */
    private CatalogListener contentsListener = new CatalogListener() {
        @Override
        public void showPlaces(ArrayList<Place> places) {
            if (places != null && places.size() > 0) {
                contentAdapter.setPlaces(places);
            }
        }
    };
    private FavoriteAdapter.FavoriteListener adapterClickListener = new FavoriteAdapter.FavoriteListener() {
        @Override
        public void onPlaceClick(int position, Place item) {

            // Clicks that land after the fragment has left its activity are dropped, since the
            // intent needs an activity.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            openPlaceContent(item);
        }

        @Override
        public void onFavoriteRemove(int position, Place item) {

        }
    };

    /**
     * Builds the same "data" bundle keys that PlaceContent reads, but the subtitle here is only
     * the city name in the device language.
     */
    private void openPlaceContent(Place place) {

        Bundle bundle = new Bundle();
        bundle.putString("id", place.getPlaceId());
        bundle.putString("place_id", place.getListId());

        String subTitle;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            bundle.putString("title", place.getNameTr());
            subTitle = place.getCityDetail().getNameTr();
        } else {
            bundle.putString("title", place.getNameEn());
            subTitle = place.getCityDetail().getNameEn();
        }

        bundle.putString("sub_title", subTitle);
        bundle.putString("image_link", place.getImageLink());
        bundle.putString("is_favorited", place.getFavorited());

        // Distance uses the activity's location at tap time, which may differ from the one given
        // to the adapter in initViews; an empty string stands for an unknown distance.
        if (contentSource.getLocation() == null) {
            bundle.putString("distance", "");
        } else {
            Location placeLocation = new Location("Point A");
            placeLocation.setLatitude(place.getLatitude());
            placeLocation.setLongitude(place.getLongitude());

            bundle.putString("distance", LocationTracker.formatDistanceKm(placeLocation,
                    contentSource.getLocation()));
        }

        Intent intent = new Intent(getActivity(), PlaceContent.class);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_all_content;
    }

    @Override
    protected void initViews(View view, Bundle instanceState) {

        if (!isAdded() || getActivity() == null) {
            return;
        }

        String cityName;

        // Without arguments there is no city or category to load, so the fragment backs out.
        if (getArguments() == null) {
            getActivity().onBackPressed();
            return;
        }

        // Null when the fragment is not nested in another fragment; later uses check for that.
        parentListener = (FragmentHost) getParentFragment();

        if (parentListener != null) {
            parentListener.setCurrentFragment(this);
        }

        // The host activity must implement LocationState, or this cast throws.
        contentSource = (LocationState) getActivity();
        cityName = this.getArguments().getString("city_name");

        category = this.getArguments().getString("cat");
        String title = this.getArguments().getString("title");
        txtTitle.setText(title);

        // The adapter gets the location as it is at this moment.
        contentAdapter = new FavoriteAdapter(contentSource.getLocation(), false);
        contentAdapter.setListener(adapterClickListener);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(contentAdapter);

        contentFetcher = new CountryPresenter();
        contentFetcher.setView(contentsListener);
        // Loading starts after the adapter is attached, so results have a list to fill.
        contentFetcher.loadPlaces(cityName, category);
    }

    /**
     * Arguments go through setArguments so the framework keeps them when it recreates the
     * fragment.
     */
    public static synchronized SeeAllContent newInstance(Bundle bundle) {
        SeeAllContent instance = new SeeAllContent();
        instance.setArguments(bundle);
        return instance;
    }

    @OnClick
    public void clickBtnBack() {
        if (isAdded() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected void onCleanup() {

        if (contentAdapter != null) {
            contentAdapter.detach();
        }

        // Dropping the parent link makes clickBtnMap skip the tab switch after cleanup.
        parentListener = null;
    }

    @OnClick
    public void clickBtnMap() {
        if (isAdded() && getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("cat", category);
            // Hands the current category back to the activity before going to the map tab, so the
            // map view can reopen on that category.
            contentSource.setMapArguments(bundle);
            if (parentListener != null) {
                parentListener.showMapTab();
            }
        }
    }
}
