/*
 * Holds the catalog section that lists other countries or cities in a horizontal RecyclerView
 * beneath a header. setCities stores the selected country, sorts the given list by distance from
 * it, keeps at most five, and hands them to a HorizontalCityAdapter. An empty or null list hides
 * the section instead. Clicks on a city go through the adapter to the ContainerListener kept from
 * the first setCities call that supplied one.
 */
package co.privoza.android.adapters.holders;

import android.location.Location;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.ContainerAdapter;
import co.privoza.android.adapters.HorizontalCityAdapter;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.model.Country;
import co.privoza.android.utils.CustomItemDecorations;
import co.privoza.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OtherCountryContainer extends RecyclerView.ViewHolder {

    @BindView(R.id.catalog_head_cities)
    protected RelativeLayout headOtherCities;

    @BindView(R.id.catalog_rv_other_counties)
    protected RecyclerView rvOtherCities;

    /**
     * Reference point for sorting. sortNearestCities reads its latitude and longitude, so it must
     * be non-null whenever a non-empty list is passed to setCities.
     */
    private Country selectedCity = null;

    private HorizontalCityAdapter cityAdapter = null;

    private ContainerAdapter.ContainerListener callback;

    public OtherCountryContainer(View itemView) {
        super(itemView);
        // Fills headOtherCities and rvOtherCities, which the following lines dereference.
        ButterKnife.bind(this, itemView);

        cityAdapter = new HorizontalCityAdapter();
        // adapterListener is already initialised here because field initializers run right after
        // super().
        cityAdapter.setClickListener(adapterListener);

        LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        CustomItemDecorations customItemDecorations = new CustomItemDecorations.Builder()
                .setDecorationType(CustomItemDecorations.DecorationType.LINEAR_HORIZONTAL)
                .setBottom(0)
                .setLeft(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setRight(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.unit_8_dp))
                .setTop(0)
                .setDoubleStartSpacing(true)
                .build();

        rvOtherCities.setLayoutManager(llm);
        rvOtherCities.addItemDecoration(customItemDecorations);
        rvOtherCities.setItemAnimator(new DefaultItemAnimator());

        rvOtherCities.setAdapter(cityAdapter);
    }

    /**
     * Reads callback at click time, so clicks made before setCities supplies a listener are
     * ignored.
     */
    private HorizontalCityAdapter.HorizontalCityClickListener adapterListener = new HorizontalCityAdapter.HorizontalCityClickListener() {
        @Override
        public void onCityClick(int position, Country city) {
            if (callback != null) {
                callback.onCityClick(position, city);
            }
        }
    };

    // Sorts the cities by distance to the selected city and keeps at most the five nearest.
    private ArrayList<Country> sortNearestCities(ArrayList<Country> otherCities) {
        ArrayList<Country> nearest = new ArrayList<>();

        // locationA is final so the anonymous comparator below can use it as the fixed origin for
        // every comparison.
        final Location locationA = new Location("Selected City");
        locationA.setLongitude(selectedCity.getLongitude());
        locationA.setLatitude(selectedCity.getLatitude());

        // The passed list itself is sorted in place, so the order of the caller's list changes
        // too.
        Collections.sort(otherCities, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return compareByDistance(a, b);
            }

            private int compareByDistance(Country city1, Country city2) {

                // Two Location objects are built for every comparison, from each Country's
                // latitude and longitude.
                Location location1 = new Location("Point A");
                location1.setLatitude(city1.getLatitude());
                location1.setLongitude(city1.getLongitude());

                Location location2 = new Location("Point B");
                location2.setLatitude(city2.getLatitude());
                location2.setLongitude(city2.getLongitude());

                double distanceA = LocationTracker.distanceKm(location1, locationA);
                double distanceB = LocationTracker.distanceKm(location2, locationA);

                Logger.logMessage(distanceA + " - - " + distanceB + " km");
                // Distances are in kilometres and the nearer city goes first. For 3.2 km and 10.5
                // km, the 3.2 km city sorts ahead; equal distances compare as equal.
                if (distanceA < distanceB) {
                    return -1;
                } else if (distanceA > distanceB) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // With five or fewer cities, the same list object, now sorted, is returned. With eight, a
        // new list holds items 0 to 4, the five nearest.
        if (otherCities.size() <= 5) {
            return otherCities;
        } else {
            for (int i = 0; i < 5; i++) {
                nearest.add(otherCities.get(i));
            }
        }

        return nearest;
    }

    public void setCities(Country selectedCity, ArrayList<Country> otherCities, ContainerAdapter.ContainerListener callback) {
        // The first non-null listener sticks, and later ones are ignored.
        if (this.callback == null) {
            this.callback = callback;
        }

        // Set before sorting, since sortNearestCities reads this field.
        this.selectedCity = selectedCity;

        if (otherCities != null && otherCities.size() > 0) {
            cityAdapter.setCities(sortNearestCities(otherCities));
            rvOtherCities.setVisibility(View.VISIBLE);
            rvOtherCities.setEnabled(true);
            headOtherCities.setVisibility(View.VISIBLE);
            headOtherCities.setEnabled(true);
        } else {
            // Null or empty input clears the adapter and removes the header and list from layout
            // with GONE.
            cityAdapter.clear();
            rvOtherCities.setVisibility(View.GONE);
            rvOtherCities.setEnabled(false);
            headOtherCities.setVisibility(View.GONE);
            headOtherCities.setEnabled(false);
        }
    }
}
