/*
 * Fragment for account settings. It shows the signed-in user's name and picture, the autoplay and
 * notification switches and the distance unit from PreferenceStore, and the user's content
 * languages loaded by a LanguagePresenter. Switch and unit changes are written straight back to
 * PreferenceStore. Other buttons hand navigation to the host listener inherited from BaseFragment
 * or start outside activities. Logging out clears every local store and restarts at Launcher in a
 * new task.
 */
package co.privoza.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.LanguagePresenter;
import co.privoza.android.view.listener.LanguageListener;
import co.privoza.android.cache.PrivozaCache;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Language;
import co.privoza.android.model.User;
import co.privoza.android.session.PreferenceStore;
import co.privoza.android.session.SessionStore;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.LocationPreferences;
import co.privoza.android.utils.TooltipPrefs;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Setting extends BaseFragment {
    @BindView(R.id.setting_user_picture)
    protected CircleImageView ivUserPicture;
    @BindView(R.id.setting_auto_play_toggle)
    protected Switch switchAutoPlay;
    @BindView(R.id.setting_toggle)
    protected Switch switchNotification;
    @BindView(R.id.setting_txt_content_language)
    protected TextView txtLanguage;
    @BindView(R.id.setting_txt_length_unit)
    protected FontTextView txtLengthUnit;
    @BindView(R.id.setting_txt_username)
    protected FontTextView txtUserName;
    private User currentUser = null;
    /**
     * Filled by showLanguages and passed on to the language list screen; null until the presenter
     * has answered.
     */
    private ArrayList<Language> languages = null;
    private LanguagePresenter languagePresenter = null;
    private LanguageListener languageListener = new LanguageListener() {
        @Override
        public void showLanguages(ArrayList<Language> languageList) {
            super.showLanguages(languageList);

            // The guard comes after the super call, so results for a detached fragment skip only
            // the view updates.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            languages = languageList;
            String allLanguages = "";

            // Comma-separated list of the language names
            for (Language language : languageList) {

                // The first name starts the string and later ones get a ", " prefix, so
                // ["English", "Deutsch"] gives "English, Deutsch".
                if (allLanguages.equalsIgnoreCase("")) {
                    allLanguages = language.getName();
                } else {
                    allLanguages += ", " + language.getName();
                }
            }

            txtLanguage.setText(allLanguages);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.setting;
    }

    @Override
    protected void initViews(View view, Bundle instanceState) {

        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Reports this fragment to the host as the current one; the host listener must already be
        // set.
        listener.setCurrentFragment(this);
        txtLengthUnit.setText(PreferenceStore.getInstance(getActivity()).getDistanceUnit());
        switchNotification.setChecked(PreferenceStore.getInstance(getActivity()).isNotification());
        switchAutoPlay.setChecked(PreferenceStore.getInstance(getActivity()).isAutoPlay());

        languagePresenter = new LanguagePresenter();
        languagePresenter.setView(languageListener);

        // The user comes from the session store, so this screen expects a signed-in user.
        SessionStore store = SessionStore.getInstance(getActivity().getApplicationContext());

        currentUser = store.getUser();

        txtUserName.setText(currentUser.getFullName());

        if (!currentUser.getImageLink().startsWith("http")) {
            GlideHelper.withContext(getActivity())
                    .load("http://" + currentUser.getImageLink())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivUserPicture);
        } else {
            GlideHelper.withContext(getActivity())
                    .load(currentUser.getImageLink())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivUserPicture);
        }

        // Languages are fetched per user id, and the results arrive in languageListener.
        if (languagePresenter != null) {
            languagePresenter.loadLanguages(currentUser.getUserId());
        }

    }

    @Override
    protected void onCleanup() {
        // Only the presenter is dropped; its listener still checks whether the fragment is
        // attached.
        languagePresenter = null;
    }

    /**
     * Saves the new switch state at once, with no confirmation step.
     */
    @OnCheckedChanged
    public void changeSwitchAutoPlay(CompoundButton button, boolean isChecked) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        PreferenceStore.getInstance(getActivity()).setAutoPlay(isChecked);
    }

    @OnCheckedChanged
    public void changeSwitchNotification(CompoundButton button, boolean isChecked) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        PreferenceStore.getInstance(getActivity()).setNotification(isChecked);
    }

    @OnClick
    public void clickBtnClose() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        getActivity().onBackPressed();
    }

    @OnClick
    public void clickBtnEditProfile() {
        if (!isAdded() || getActivity() == null || listener == null) {
            return;
        }

        listener.showFragmentList(FragmentFactory.FragmentList.EDIT_USER_PROFILE, null, true);
    }

    @OnClick
    public void clickBtnLanguage() {

        if (!isAdded() || getActivity() == null || listener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("from", "Setting");
        // languages may still be null here if the list has not loaded yet.
        bundle.putParcelableArrayList("languages", languages);
        listener.showFragmentList(FragmentFactory.FragmentList.LANGUAGE_LIST, bundle, true);
    }

    @OnClick
    public void clickBtnLengthUnit() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Toggles between the two units: "km" in any case becomes "mile", and any other text,
        // including "mile", becomes "km". The label and the stored preference always change
        // together.
        if (txtLengthUnit.getText().toString().equalsIgnoreCase("km")) {
            txtLengthUnit.setText("mile");
            PreferenceStore.getInstance(getActivity()).setDistanceUnit("mile");
        } else {
            txtLengthUnit.setText("km");
            PreferenceStore.getInstance(getActivity()).setDistanceUnit("km");
        }

    }

    @OnClick
    public void clickBtnLogout() {
        // Session, preferences, location and tooltip settings and the cache are all cleared before
        // leaving, so the next screen starts with empty local stores.
        SessionStore.getInstance(getActivity().getApplicationContext()).clear();
        PreferenceStore.getInstance(getActivity()).clear();
        LocationPreferences.getInstance(getActivity()).clearPreferences();
        TooltipPrefs.getInstance(getActivity()).clearPreferences();
        PrivozaCache.getInstance(getActivity()).clear();

        Intent intent = new Intent(getActivity(), Launcher.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities, so back cannot return to the
        // signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick
    public void clickBtnOfflineContent() {

    }

    @OnClick
    public void clickBtnPrivacy() {

        if (!isAdded() || getActivity() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", "http://app.example/privacy");
        listener.showFragmentList(FragmentFactory.FragmentList.BROWSER, bundle, true);
    }

    @OnClick
    public void clickBtnSendComment() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // The app's own package name serves as the store listing id.
        String packageName = getActivity().getPackageName();

        // Falls back to the Play Store web page when no market app is installed
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" +
                    "?id=" + packageName)));

        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play" +
                    ".google" +
                    ".com/store/apps/details?id=" + packageName)));
        }

    }

    @OnClick
    public void clickBtnSupport() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                "support@app.example", null));

        // The chooser lets the user pick a mail app for the mailto URI, which carries only the
        // recipient.
        startActivity(Intent.createChooser(emailIntent, "send support email"));

    }
}
