/*
 * An activity that hosts the user screens in a single container, starting with USER_PROFILE built
 * from the intent's "data" bundle. Fragments use it through the MainView and LocationState methods
 * to navigate and to share state, such as the picked CountryDetail and the country-picked flag
 * that EditUserProfile reads. It forwards activity and permission results to every attached
 * fragment. It keeps a LocationTracker connected from onStart or onResume until onStop, and tells
 * registered LocationListeners when fine location permission is granted.
 */
package co.privoza.android.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import co.privoza.android.R;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.audio.PermissionHelper;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.callbacks.MainView;
import co.privoza.android.callbacks.LocationListener;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Country;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.model.Place;
import co.privoza.android.model.SearchResult;
import co.privoza.android.model.User;
import co.privoza.android.model.Voice;

import java.util.ArrayList;

public class UserDetail extends BaseActivity implements MainView, LocationState
{
	/**
	 * This is the fragment last reported through setCurrentFragment; its tag names the next back
	 * stack entry.
	 */
	private Fragment currentFragment = null;
	/**
	 * Created in initialize or lazily in setListener, whichever runs first.
	 */
	private ArrayList<LocationListener> fragmentCallbacks = null;
	private boolean countryPicked = false;
	private String languageCodes = "";
	private Place userItem = null;
	private Country country = null;
	private CountryDetail countryDetail = null;
	private Bundle extras = null;
	private LocationTracker locationTracker = null;
	/**
	 * Null until the tracker reports a location; getLocation then falls back to the tracker.
	 */
	private Location lastLocation = null;

	@Override
	public void reset()
	{
		// Pops every back stack entry, leaving the fragment that was shown without one.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		// The activity ends unless the intent carries a "data" bundle with a User under "user".
		// instanceof is false for null, so a missing user also ends it.
		if (getIntent() == null)
			finish();
		else
		{
			if (getIntent().getBundleExtra("data") == null)
				finish();
			else
			{
				if (!(getIntent().getBundleExtra("data").getParcelable("user") instanceof User))
					finish();
				else
				{
					// The list and the permission listener are set up before the first fragment is
					// shown, so the fragment's registrations and permission requests find them in
					// place.
					this.fragmentCallbacks = new ArrayList<>();

					PermissionHelper.getInstance().setListener(this.permissionCallback);
					// The first fragment is not added to the back stack, so going back from it
					// finishes the activity.
					showFragmentList(FragmentFactory.FragmentList.USER_PROFILE, getIntent().getBundleExtra("data"), false);
				}
			}
		}
	}

	@Override
	public void setCurrentFragment(Fragment currentFragment) { this.currentFragment = currentFragment; }

	@Override
	public void showFragmentList(FragmentFactory.FragmentList listItem, Bundle items, boolean addToBackStack)
	{
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = FragmentFactory.create(listItem, items);

		// When the factory returns null, nothing is committed and the current screen stays.
		if (fragment != null)
		{
			// The tag is the enum constant's name, for example "COUNTRY_LIST".
			fragmentTransaction.replace(R.id.user_detail_container, fragment, listItem.name());

			// The entry is named after the fragment being replaced. The first call, made with no
			// current fragment, adds no entry.
			if (addToBackStack && (currentFragment != null))
				fragmentTransaction.addToBackStack(currentFragment.getTag());

			fragmentTransaction.setReorderingAllowed(true);
			// commitAllowingStateLoss lets the change go through even after the state has been
			// saved, though the change may then be lost if the activity is restored.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void setListener(LocationListener listener)
	{
		if (this.fragmentCallbacks == null)
			this.fragmentCallbacks = new ArrayList<>();

		// Duplicates are not filtered, so a listener added twice is notified twice.
		this.fragmentCallbacks.add(listener);
	}

	@Override
	public void setCountry(Country result) { country = result; }

	@Override
	public void setCityPreview(Country country, ArrayList<Voice> voices, ArrayList<Place> places, ArrayList<Place> nearbyPlaces, ArrayList<Place> popularPlaces, ArrayList<Country> countries) { }

	@Override
	public void setCountryDetail(CountryDetail result) { countryDetail = result; }

	@Override
	public void setLanguageCodes(String languageCodes) { this.languageCodes = languageCodes; }

	@Override
	public void setCountryPicked(boolean countryPicked) { this.countryPicked = countryPicked; }

	@Override
	public void setMapArguments(Bundle savedState) { extras = savedState; }

	@Override
	public void setFullscreenMode(boolean enabled) { setFullscreen(enabled); }

	@Override
	public Country getCountry() { return country; }

	@Override
	public CountryDetail getCountryDetail() { return countryDetail; }

	@Override
	public String getLanguageCodes() { return languageCodes; }

	@Override
	protected int getLayoutId() { return R.layout.user_detail; }

	@Override
	protected void onCleanup() { }

	@Override
	public SearchResult getCityPreview() { return null; }

	@Override
	public boolean isCountryPicked() { return countryPicked; }

	@Override
	public Location getLocation()
	{
		// When no location has arrived yet, the tracker is asked instead. The tracker is created
		// in onStart or onResume, so this needs one of those to have run first.
		if (lastLocation == null)
			return locationTracker.getLastLocation();
		else
			return lastLocation;
	}

	@Override
	public Bundle getMapArguments() { return extras; }

	@SuppressLint ("RestrictedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Every attached fragment receives every result, so each must filter by its own request
		// code, as EditUserProfile does with 1881.
		for (Fragment f: getSupportFragmentManager().getFragments())
		{
			if (f != null)
				f.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// With entries on the back stack, back pops one; with none, the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			super.onBackPressed();
		else
			finish();
	}

	@SuppressLint ("RestrictedApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Permission results go to every attached fragment in the same way.
		for (Fragment f: getSupportFragmentManager().getFragments())
		{
			if (f != null)
				f.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The tracker is created on the first of onStart or onResume and reused after that.
		if (this.locationTracker == null)
			this.locationTracker = new LocationTracker(this, this.locationListener);

		this.locationTracker.connect();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if (this.locationTracker == null)
			this.locationTracker = new LocationTracker(this, this.locationListener);

		this.locationTracker.connect();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Disconnecting here pairs with the connect calls in onStart and onResume.
		this.locationTracker.disconnect();
	}

	private LocationTracker.LocationListener locationListener = new LocationTracker.LocationListener()
	{
		@Override
		public void onLocationFound(Location location) { lastLocation = location; }
	};

	private PermissionHelper.PermissionListener permissionCallback = new PermissionHelper.PermissionListener()
	{
		@Override
		public void onPermissionsDenied(String permission) { }

		@Override
		public void onPermissionsGranted()
		{
			// Tell the registered fragments once the location permission is available
			if (ContextCompat.checkSelfPermission(UserDetail.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				// Every registered LocationListener is told that the provider is now available.
				for (LocationListener callback : fragmentCallbacks)
					callback.onProviderStateChanged(true);
			}
		}
	};
}
