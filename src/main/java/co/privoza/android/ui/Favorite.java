/*
 * Lists the user's favorite places in a fragment and switches between the list and an empty-state
 * view. initViews installs the toolbar, starts in the empty state, and registers the fragment as
 * current with either the parent FragmentNavigator or the inherited listener. It then creates the
 * loading dialog, presenter and adapter and asks for favorites. Removing a favorite stores the
 * tapped position and place and calls the presenter, and the reply through the FavoriteCallback
 * removes that row. Tapping a place opens PlaceContent with its names, image, favorite flag and
 * distance from the host's location.
 */
package co.privoza.android.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.privoza.android.R;
import co.privoza.android.account.FavoritePresenter;
import co.privoza.android.adapters.FavoriteAdapter;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.callbacks.FragmentNavigator;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.view.listener.FavoriteCallback;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.model.Place;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.ui.voice.PlaceContent;

import java.util.ArrayList;
import java.util.Locale;

public class Favorite extends BaseFragment {
  @BindView(R.id.favorite_toolbar) protected Toolbar toolbar;
  @BindView(R.id.favorite_container_list) protected RecyclerView rvFavoriteList;
  @BindView(R.id.favorite_container_empty) protected LinearLayout emptyContent;

  /**
   * Holds the host activity, cast in initViews. The host must implement LocationState, whose
   * getLocation supplies the position used for distances.
   */
  private LocationState hostActivity = null;
  private int selectedPosition = 0;
  private Place selectedPlace = null;
  private LoadingDialog progressPopup = null;
  private FavoritePresenter favoritePresenter = null;
  private FavoriteCallback favoriteLoadListener = new FavoriteCallback() {
    @Override
    public void showLoading(boolean isVisible) {
      super.showLoading(isVisible);

      if (isAdded() && getActivity() != null && progressPopup != null) {
        if (isVisible) {
          progressPopup.show();
        } else {
          progressPopup.dismiss();
        }
      }
    }

    // Any message switches the screen to the empty state.
    public void showMessage(int messageId) {
      if (isAdded() && getActivity() != null) {
        showEmptyState(true);
      }
    }

    @Override
    public void showFavorites(ArrayList<Place> places) {
      super.showFavorites(places);

      // A null or empty list, or a missing adapter, shows the empty state instead of the list.
      if (isAdded() && getActivity() != null) {
        if (favoriteAdapter != null && places != null && places.size() > 0) {
          showEmptyState(false);

          favoriteAdapter.setPlaces(places);
        } else {
          showEmptyState(true);
        }
      }
    }

    @Override public void onFavoriteToggled() {
      super.onFavoriteToggled();

      if (isAdded() && getActivity() != null) {
        // removePlace uses the position and place stored by onFavoriteRemove. The empty state
        // appears only when that removal succeeds and leaves no rows.
        if (favoriteAdapter != null &&
            favoriteAdapter.removePlace(selectedPosition, selectedPlace)) {
          if (favoriteAdapter.getItemCount() == 0) {
            showEmptyState(true);
          }
        }
      }
    }
  };
  private FavoriteAdapter.FavoriteListener favoriteClickListener = new FavoriteAdapter.FavoriteListener() {
    @Override
    public void onPlaceClick(int position, Place place) {
      openPlaceContent(place);
    }

    @Override
    public void onFavoriteRemove(int position, Place place) {
      // These are stored for onFavoriteToggled. A second tap before the reply arrives overwrites
      // them.
      selectedPosition = position;
      selectedPlace = place;

      favoritePresenter.toggleFavorite(place.getPlaceId());
    }
  };
  private FavoriteAdapter favoriteAdapter = null;

  /**
   * Worked subtitle example: a place named "Paris" in the city "Paris" of the country "France"
   * gets "France", while a place named "Louvre" in the same city gets "France / Paris". Names are
   * compared ignoring case, and the Turkish names are used when the device language is "tr".
   */
  private void openPlaceContent(Place place) {
    Bundle bundle = new Bundle();
    bundle.putString("id", place.getPlaceId());
    bundle.putString("place_id", place.getListId());

    String subtitle;

    // The country alone is shown when the place carries the city's name
    if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
      bundle.putString("title", place.getNameTr());

      if (place.getNameTr().equalsIgnoreCase(place.getCityDetail().getNameTr())) {
        subtitle = place.getCountryDetail().getNameTr();
      } else {
        subtitle = place.getCountryDetail().getNameTr() + " / " + place.getCityDetail().getNameTr();
      }
    } else {
      bundle.putString("title", place.getNameEn());

      if (place.getNameEn().equalsIgnoreCase(place.getCityDetail().getNameEn())) {
        subtitle = place.getCountryDetail().getNameEn();
      } else {
        subtitle = place.getCountryDetail().getNameEn() + " / " + place.getCityDetail().getNameEn();
      }
    }

    bundle.putString("sub_title", subtitle);
    bundle.putString("image_link", place.getImageLink());
    bundle.putString("is_favorited", place.getFavorited());

    // With no known location the distance is an empty string. Otherwise
    // LocationTracker.formatDistanceKm formats the distance from the place's coordinates to the
    // host's location.
    if (hostActivity.getLocation() == null) {
      bundle.putString("distance", "");
    } else {
      Location locationA = new Location("Point A");
      locationA.setLatitude(place.getLatitude());
      locationA.setLongitude(place.getLongitude());

      Location locationB = hostActivity.getLocation();
      String distance = LocationTracker.formatDistanceKm(locationA, locationB);
      bundle.putString("distance", distance);
    }

    Intent intent = new Intent(getActivity(), PlaceContent.class);
    intent.putExtra("data", bundle);
    startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.favorite;
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    if (isAdded() && getActivity() != null) {
      ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
      // The empty state stays visible until the first favorites reply replaces it.
      showEmptyState(true);

      hostActivity = (LocationState) getActivity();

      // Under Launcher, the parent fragment, when present, is cast to FragmentNavigator and told
      // about this fragment. Under any other host, the inherited listener is told instead.
      if (getActivity() instanceof Launcher) {
        FragmentNavigator parent = (FragmentNavigator) getParentFragment();
        if (parent != null) {
          parent.setCurrentFragment(this);
        }
      } else {
        listener.setCurrentFragment(this);
      }

      progressPopup = new LoadingDialog(getActivity());

      favoritePresenter = new FavoritePresenter();
      favoritePresenter.setView(favoriteLoadListener);

      // The adapter receives the host's location as it stands at this moment.
      favoriteAdapter = new FavoriteAdapter(hostActivity.getLocation());
      favoriteAdapter.setListener(favoriteClickListener);

      rvFavoriteList.setHasFixedSize(false);
      rvFavoriteList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
      rvFavoriteList.setItemAnimator(new DefaultItemAnimator());
      rvFavoriteList.setAdapter(favoriteAdapter);

      favoritePresenter.loadFavorites();
    }
  }

  /**
   * Switches the two views as a pair, so exactly one of the empty view and the list is visible and
   * enabled at a time. It does nothing while the fragment is detached.
   */
  public void showEmptyState(boolean show) {
    if (isAdded() && getActivity() != null) {
      if (show) {
        emptyContent.setVisibility(View.VISIBLE);
        emptyContent.setEnabled(true);

        rvFavoriteList.setEnabled(false);
        rvFavoriteList.setVisibility(View.GONE);
      } else {
        rvFavoriteList.setVisibility(View.VISIBLE);
        rvFavoriteList.setEnabled(true);

        emptyContent.setEnabled(false);
        emptyContent.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onCleanup() {
    // Clearing the support action bar detaches the toolbar that initViews installed on the
    // activity.
    if (getActivity() != null) {
      ((AppCompatActivity) getActivity()).setSupportActionBar(null);
    }
    if (favoriteAdapter != null) {
      favoriteAdapter.detach();
    }
  }
}
