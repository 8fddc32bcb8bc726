/*
 * Shows a searchable list of countries in a fragment and reports the chosen one to the host
 * through the inherited listener. initViews sets the title from the "title" argument, creates the
 * loading dialog, presenter and adapter, wires up the search view, and then asks the presenter for
 * countries. Results, errors and loading state come back through the CatalogListener. Tapping a
 * country toggles it as the pending selection, and the submit button passes that selection,
 * possibly null, to the listener before going back.
 */
package co.privoza.android.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.CountryPresenter;
import co.privoza.android.adapters.CountryListAdapter;
import co.privoza.android.component.CustomSearchView;
import co.privoza.android.view.listener.CatalogListener;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.ui.popup.LoadingDialog;

import java.util.ArrayList;

/**
 * UI for the country selection
 */
public class CountryList extends BaseFragment {
  @BindView(R.id.country_list_txt_title) protected TextView txtTitle;
  @BindView(R.id.country_list_rv_list) protected RecyclerView rvList;
  @BindView(R.id.country_list_searchview) protected CustomSearchView searchView;

  private CountryListAdapter countryAdapter                = null;
  private LoadingDialog      progressPopup                 = null;
  private CountryPresenter   countryPresenter              = null;
  private CountryDetail      selectedCountry               = null;
  /**
   * Each callback first checks isAdded and getActivity, so a reply that arrives after the fragment
   * has left its activity changes nothing.
   */
  private CatalogListener    countryLoadListener = new CatalogListener() {
    @Override
    public void showCountries(ArrayList<CountryDetail> countries) {
      super.showCountries(countries);

      // An empty list keeps whatever countries the adapter already shows.
      if (isAdded() && getActivity() != null && countryAdapter != null && countries.size() > 0) {
        countryAdapter.setCountries(countries);
      }
    }

    @Override
    public void showError(int messageId) {
      super.showError(messageId);

      if (isAdded() && getActivity() != null) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void showLoading(boolean isVisible) {
      super.showLoading(isVisible);

      if (isAdded() && getActivity() != null && progressPopup != null) {
        if (isVisible) {
          // Checking isShowing means that repeated calls with the same flag have no further effect
          // on the dialog.
          if (!progressPopup.isShowing()) {
            progressPopup.show();
          }
        } else {
          if (progressPopup.isShowing()) {
            progressPopup.dismiss();
          }
        }
      }
    }
  };
  private CustomSearchView.OnQueryListener searchListener = new CustomSearchView.OnQueryListener() {
    @Override
    public void onQueryChanged(String query) {
      if (isAdded() && getActivity() != null && countryAdapter != null) {
        countryAdapter.search(query);
      }
    }
  };
  private CountryListAdapter.CountryClickListener countryClickListener = new CountryListAdapter.CountryClickListener() {
    @Override
    public void onCountryClick(int position, CountryDetail country) {
      // Tapping the selected country clears selectedCountry, and tapping an unselected one makes
      // it selectedCountry. In both cases the adapter is then told about that country.
      if (isAdded() && getActivity() != null) {
        if (country.isSelected()) {
          country.setSelected(false);
          selectedCountry = null;
        } else {
          country.setSelected(true);
          selectedCountry = country;
        }
        countryAdapter.selectCountry(country);
      }
    }
  };

  /**
   * The Bundle becomes the fragment's arguments, and initViews reads its "title" string.
   */
  public static synchronized CountryList newInstance(Bundle data) {
    CountryList fragment = new CountryList();
    fragment.setArguments(data);

    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.country_list;
  }

  /**
   * Layout is being created, initialize view objects and events here
   *
   * @param view               the main view which is used for inflating
   * @param savedInstanceState the data which comes from the last state
   */
  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    if (isAdded() && getActivity() != null) {
      if (getArguments() != null) {
        String title = getArguments().getString("title");

        txtTitle.setText(title);
      }

      progressPopup = new LoadingDialog(getActivity());

      countryPresenter = new CountryPresenter();
      countryPresenter.setView(countryLoadListener);

      countryAdapter = new CountryListAdapter();
      countryAdapter.setClickListener(countryClickListener);

      searchView.setOnQueryListener(searchListener);

      rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
      rvList.setHasFixedSize(true);
      rvList.setItemAnimator(new DefaultItemAnimator());
      rvList.setAdapter(countryAdapter);

      // Loading starts only after the presenter's view and the adapter exist, because the reply
      // goes to countryLoadListener, which fills countryAdapter.
      countryPresenter.loadCountries();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCleanup() {
    if (progressPopup != null) {
      progressPopup.dismiss();
    }
    progressPopup = null;
    countryPresenter = null;
    countryLoadListener = null;
    searchListener = null;

    if (countryAdapter != null) {
      countryAdapter.clearListener();
      countryAdapter = null;
    }
  }

  @OnClick public void clickBtnClose() {
    if (isAdded() && getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  /**
   * selectedCountry is null if nothing was tapped or the last tap deselected it. It is passed on
   * anyway, and setCountryPicked(true) is still called.
   */
  @OnClick public void clickBtnSubmit() {
    if (isAdded() && getActivity() != null) {
      listener.setCountryDetail(selectedCountry);
      listener.setCountryPicked(true);

      getActivity().onBackPressed();
    }
  }
}
