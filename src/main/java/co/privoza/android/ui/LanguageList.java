/*
 * Shows a searchable list of languages and lets the user pick from it, with the behaviour chosen
 * by the "from" argument read in initViews. For "RecordVoice" the list is the languages passed in,
 * and a tap hands that one language to the host activity as a SearchView and goes back. Otherwise
 * the presenter loads languages, taps toggle selection, and the done button joins the selected
 * codes. From "Setting" or "login" those codes are saved through LanguagePresenter, whose callback
 * then either starts a Facebook sign-in through AccountPresenter or goes back. The presenters,
 * adapter and dialog are built in initViews, and the callbacks and clicks depend on them.
 */
package co.privoza.android.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.account.LanguagePresenter;
import co.privoza.android.adapters.LanguageListAdapter;
import co.privoza.android.ui.view.ApiCallback;
import co.privoza.android.view.listener.LanguageListener;
import co.privoza.android.callbacks.SearchView;
import co.privoza.android.component.CustomSearchView;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Language;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.AppUtils;

import java.util.ArrayList;

public class LanguageList extends BaseFragment {

	@BindView(R.id.language_list_btn_done)
	protected FontTextView btnDone;
	@BindView(R.id.language_list_rv_list)
	protected RecyclerView rvList;
	@BindView(R.id.language_list_searchview)
	protected CustomSearchView searchView;
	/**
	 * Compared, ignoring case, against "RecordVoice", "login" and "Setting"; any other value,
	 * including the empty default, takes the general path.
	 */
	private String fromScreen = "";

	private LanguagePresenter languagesPresenter = null;
	private LanguageListAdapter adapter = null;
	private LoadingDialog loadingDialog = null;
	/**
	 * Languages passed in under "languages". For RecordVoice they are the whole list shown;
	 * otherwise they only preselect loaded languages with matching ids.
	 */
	private ArrayList<Language> selectedLanguages = null;
	/**
	 * Set only in the RecordVoice case, by casting the host activity; otherwise it stays null,
	 * which is why the tap handler checks it.
	 */
	private SearchView recordVoiceCallback;
	private AccountPresenter userPresenter = null;

	/**
	 * Runs when the sign-up started in onLanguageSaved succeeds. It stores the returned user, marks the
	 * session logged in and switches to navigation without adding a back stack entry.
	 */
	private ApiCallback updateListener = new ApiCallback() {

		@Override
		public void onSignedIn(User me) {
			super.onSignedIn(me);

			if (isAdded() && getActivity() != null) {

				SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).saveUser(me);
				SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).setLoggedIn(true);
				listener.showFragmentList(FragmentFactory.FragmentList.NAVIGATION, null, false);
			}

		}
	};

	/**
	 * Null arguments are accepted and lead to the general path with no preselection.
	 */
	public static synchronized LanguageList newInstance(Bundle args) {

		LanguageList fragment = new LanguageList();
		fragment.setArguments(args);
		return fragment;
	}

	// Listeners
	private CustomSearchView.OnQueryListener searchListener = new CustomSearchView.OnQueryListener() {

		@Override
		public void onQueryChanged(String query) {

			// adapter is null before initViews and after onCleanup, so queries typed then are
			// dropped.
			if (adapter != null) {

				adapter.search(query);
			}
		}
	};

	private LanguageListAdapter.LanguageClickListener itemClickListener = new LanguageListAdapter.LanguageClickListener() {

		@Override
		public void onLanguageClick(int position, Language language) {

			if (isAdded() && getActivity() != null) {

				// In the RecordVoice case a tap is a single choice: the language goes straight to
				// the activity and the screen closes, and the selection flags are left alone.
				if (fromScreen.equalsIgnoreCase("RecordVoice")) {

					if (recordVoiceCallback != null) {
						recordVoiceCallback.toggleLanguage(language);
					}
					getActivity().onBackPressed();

					return;
				}


				if (adapter != null) {

					// Elsewhere the tap flips the Language object's own selected flag, which
					// clickBtnDone later reads back through getSelectedLanguages; refreshList
					// redraws the rows.
					language.setSelected(!language.isSelected());
					adapter.refreshList();
				}
			}
		}
	};

	private LanguageListener languagesCallback = new LanguageListener() {

		@Override
		public void onLanguageSaved() {
			super.onLanguageSaved();

			if (isAdded() && getActivity() != null) {

				// Only the login path signs in after saving. It passes the stored username, name,
				// email, Facebook id, image link and the Firebase token, and updateListener
				// handles the reply.
				if (fromScreen.equalsIgnoreCase("login")) {

					userPresenter.signInWithFacebook(SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getUsername(), SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getNameSurname(), SessionStore.getInstance(
							getActivity().getApplication().getApplicationContext()).getEmail(), SessionStore.getInstance(getActivity()
							.getApplication().getApplicationContext()).getFbId(),
							AppUtils.getFirebaseToken(), SessionStore.getInstance(getActivity().getApplication().getApplicationContext()).getImageLink());

					// reset runs right after the sign-in request is made, without waiting for its
					// result.
					listener.reset();
				} else {

					// Other origins close this screen once the save completes; from clickBtnDone
					// that means Setting.
					getActivity().onBackPressed();
				}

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
		public void showLanguages(ArrayList<Language> languages) {
			super.showLanguages(languages);

			if (isAdded() && getActivity() != null) {

				if (adapter != null) {

					// Marks each loaded language whose id matches a preselected one, ignoring
					// case. The nested scan costs n times m comparisons, e.g. 50 loaded and 3
					// selected give 150.
					if (selectedLanguages != null && selectedLanguages.size() > 0) {

						for (Language language : languages) {

							for (Language selected : selectedLanguages) {

								if (language.getId().equalsIgnoreCase(selected.getId())) {

									language.setSelected(true);
								}
							}
						}
					}

					// The loaded list reaches the adapter even when nothing was preselected.
					adapter.setLanguages(languages);
				}
			}
		}

		@Override
		public void showLoading(boolean loading) {
			super.showLoading(loading);

			// loadingDialog is created in initViews, so a loading signal that arrives before then
			// is ignored. The isShowing checks keep repeated true or false calls from showing or
			// dismissing the dialog twice.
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
	};

	// Private Methods

	/**
	 * Update {@link #btnDone}
	 * 
	 * @param enable whether the button is shown and enabled
	 */
	private void updateDoneButton(boolean enable) {

		if (enable) {

			btnDone.setVisibility(View.VISIBLE);
			btnDone.setEnabled(true);
		} else {

			btnDone.setVisibility(View.GONE);
			btnDone.setEnabled(false);
		}
	}

	// Overriden Methods
	@Override
	protected int getLayoutId() {

		return R.layout.language_list;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {

		if (isAdded() && getActivity() != null) {

			// With no arguments, or none under "from", fromScreen is "", so the full list is
			// loaded and the done button is shown.
			if (getArguments() == null) {

				fromScreen = "";
			} else {

				fromScreen = getArguments().getString("from", "");
				// May be null when the key is absent. showLanguages checks for that.
				selectedLanguages = getArguments().getParcelableArrayList("languages");
			}

			listener.setCurrentFragment(this);
			// The button starts hidden and is shown again below only on the non-RecordVoice path.
			updateDoneButton(false);

			loadingDialog = new LoadingDialog(getActivity());
			languagesPresenter = new LanguagePresenter();
			// Both presenters get their callbacks before any request is made, so the first
			// response already has a target.
			languagesPresenter.setView(languagesCallback);

			userPresenter = new AccountPresenter();
			userPresenter.setView(updateListener);

			searchView.setOnQueryListener(searchListener);

			rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
			rvList.setHasFixedSize(true);
			rvList.setItemAnimator(new DefaultItemAnimator());

			adapter = new LanguageListAdapter();
			adapter.setClickListener(itemClickListener);
			rvList.setAdapter(adapter);

			if (fromScreen.equalsIgnoreCase("RecordVoice")) {

				// The host activity must implement SearchView here, or this cast throws
				// ClassCastException.
				recordVoiceCallback = (SearchView) getActivity();

				updateDoneButton(false);
				// No request is made in this case. The list shown is exactly what was passed, and
				// it is null if "languages" was absent.
				adapter.setLanguages(selectedLanguages);
			} else {

				updateDoneButton(true);
				// Results arrive in showLanguages and loading state in showLoading.
				languagesPresenter.loadLanguages("");
			}

		}
	}

	@Override
	protected void onCleanup() {

		if (adapter != null) {

			// Detaches the adapter's click listener and then drops the adapter, listeners and
			// language presenter. After this, callbacks that check for a null adapter do nothing.
			adapter.clearListener();
		}

		adapter = null;
		searchListener = null;
		itemClickListener = null;
		languagesPresenter = null;
	}

	// OnClicks
	@OnClick(R.id.language_list_btn_close)
	public void clickBtnClose() {

		if (isAdded() && getActivity() != null) {

			getActivity().onBackPressed();
		}
	}

	@OnClick(R.id.language_list_btn_done)
	public void clickBtnDone() {

		if (isAdded() && getActivity() != null) {

			// With nothing selected, this block is skipped and only the final back check runs.
			if (adapter.getSelectedLanguages().size() > 0) {

				String titleString = "";
				String concatLang = "";

				// Joins the codes with commas and no trailing one, e.g. selected en then de gives
				// "en,de".
				for (int i = 0; i < adapter.getSelectedLanguages().size(); i++) {

					Language lang = adapter.getSelectedLanguages().get(i);
					if (i == adapter.getSelectedLanguages().size() - 1) {

						concatLang = concatLang + lang.getCode();
						titleString = titleString + lang.getName();
					} else {

						concatLang = concatLang + lang.getCode() + ",";
						titleString = titleString + ", " + lang.getName();
					}

				}

				// The codes go to the listener before any save starts, so they are set even if the
				// save later fails.
				listener.setLanguageCodes(concatLang);

				// Setting saves and stays here. Going back is left to onLanguageSaved once the save
				// completes.
				if (fromScreen.equalsIgnoreCase("Setting")) {

					languagesPresenter.saveLanguage(concatLang);
					return;
				} else if (fromScreen.equalsIgnoreCase("login")) {

					// login saves and falls through, but the check below keeps it from going back;
					// leaving is left to onLanguageSaved.
					languagesPresenter.saveLanguage(concatLang);
				}

			}

			// Reached on the general path with or without a selection, and for Setting or login
			// with nothing selected; only login never goes back from here.
			if (!fromScreen.equalsIgnoreCase("login")) {

				getActivity().onBackPressed();
			}

		}
	}

}
