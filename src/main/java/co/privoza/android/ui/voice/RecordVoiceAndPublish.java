/*
 * Runs a screen that hosts a recording fragment, swaps it for other fragments, and holds the
 * values they share. initialize reads the place data from the launching intent, requests storage
 * and audio permissions, and starts loading languages. The loaded list sets the current language
 * and pushes its name into whichever fragment is showing. Fragments read and write the place id,
 * file path, duration and language through the SearchView methods. Permission results come back
 * through onRequestPermissionsResult into the helper and then to permissionCallback, which tells a
 * showing RecordVoice to recheck its recording state.
 */
package co.privoza.android.ui.voice;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.LanguagePresenter;
import co.privoza.android.audio.PermissionHelper;
import co.privoza.android.callbacks.SearchView;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.view.listener.LanguageListener;
import co.privoza.android.model.Language;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;

import java.util.ArrayList;

/**
 * Hosts the record-then-publish flow. The SearchView methods carry this screen's state: the place id,
 * the recorded file's path, its duration, and the selected language's name and code.
 */
public class RecordVoiceAndPublish extends BaseActivity implements SearchView {
    @BindView(R.id.record_voice_and_publish_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.record_voice_and_publish_toolbar_txt_title)
    protected FontTextView txtTitle;
    private LoadingDialog loadingDialog;
    /**
     * Receives the results of languagePresenter.loadLanguages and is registered as the presenter's
     * view in initialize.
     */
    private LanguageListener languageCallback = new LanguageListener() {
        @Override
        public void onTotalLoaded(int total) {
            super.onTotalLoaded(total);
        }

        @Override
        public void showLanguages(ArrayList<Language> languageList) {
            super.showLanguages(languageList);
            // The loaded list replaces any earlier one. Its first entry becomes the selection, so
            // selectNextLanguage starts cycling from index 0.
            languages = languageList;
            if (languageList.size() > 0) {
                languages.get(0).setSelected(true);
                languageIndex = 0;
                languageName = languageList.get(0).getName();
                languageCode = languageList.get(0).getCode();
                // Only the two known fragment types get the new name; any other fragment keeps
                // showing what it had.
                if (currentFragment instanceof RecordVoice) {
                    ((RecordVoice) currentFragment).setLanguageText(languageName);
                } else if (currentFragment instanceof PublishVoice) {
                    ((PublishVoice) currentFragment).setLanguageText(languageName);
                }
            }
        }

        @Override
        public void showLoading(boolean show) {
            super.showLoading(show);
            // The dialog is shown or hidden only when one exists; with no dialog the call has no
            // visible effect.
            if (loadingDialog != null) {
                if (show) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        }
    };
    /**
     * Registered with the PermissionHelper singleton in initialize, it keeps permissionsGranted in
     * step with the user's answer.
     */
    private PermissionHelper.PermissionListener permissionCallback = new PermissionHelper.PermissionListener() {
        @Override
        public void onPermissionsGranted() {
            permissionsGranted = true;
            // A showing RecordVoice is asked to recheck its recording state now that access
            // exists; no other fragment is notified.
            if (currentFragment instanceof RecordVoice) {
                ((RecordVoice) currentFragment).checkRecordingState();
            }
        }

        @Override
        public void onPermissionsDenied(String message) {
            permissionsGranted = false;
            Toast.makeText(RecordVoiceAndPublish.this, message, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * The fragment last passed to setCurrentFragment. It routes language and permission updates
     * and names back stack entries.
     */
    private Fragment currentFragment = null;
    private String placeId = "";
    private String title = "";
    private String subTitle = "";
    private String imageLink = "";
    private String recordedFilePath = "";
    /**
     * These defaults stand until languages load or another language is picked.
     */
    private String languageName = "Türkçe";
    private String languageCode = "tr";
    private int recordingDuration = 0;
    private ArrayList<Language> languages;
    /**
     * Position in languages of the current choice, used by selectNextLanguage. showLanguages
     * resets it to 0, and toggleLanguage leaves it unchanged.
     */
    private int languageIndex = 0;
    private boolean permissionsGranted = false;
    private LanguagePresenter languagePresenter = null;

    @Override
    public String getPlaceId() {
        return placeId;
    }

    @Override
    public void setDuration(int duration) {
        recordingDuration = duration;
    }

    @Override
    protected void initialize(Bundle state) {
        this.setSupportActionBar(toolbar);
        // Without the data bundle the screen has no place to show, so it closes before touching
        // any other state.
        if (getIntent() == null || getIntent().getBundleExtra("data") == null) {
            finish();
            return;
        }
        // The listener is set before checkPermissions() so that the result of any request made
        // there reaches this screen.
        PermissionHelper.getInstance().setListener(permissionCallback);
        checkPermissions();

        placeId = getIntent().getBundleExtra("data").getString("id");
        title = getIntent().getBundleExtra("data").getString("title");
        subTitle = getIntent().getBundleExtra("data").getString("sub_title");
        imageLink = getIntent().getBundleExtra("data").getString("image_link");
        txtTitle.setText(title);

        // Languages are requested for the signed-in user's id from the session store. Until the
        // answer arrives, the default language is used.
        languagePresenter = new LanguagePresenter();
        languagePresenter.setView(languageCallback);
        languagePresenter.loadLanguages(SessionStore.getInstance(getApplicationContext()).getUserId());
        // The first fragment is added without a back stack entry, so pressing back on it reaches
        // the finish branch of onBackPressed.
        showFragmentList(FragmentFactory.FragmentList.RECORD_VOICE, null, false);
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void showFragmentList(FragmentFactory.FragmentList fragmentName, Bundle data, boolean stack) {
        // The toolbar is hidden only while the language list shows. onBackPressed turns it back
        // on, since popping the stack does not pass through this method.
        toolbar.setVisibility(fragmentName == FragmentFactory.FragmentList.LANGUAGE_LIST ? View.GONE : View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = FragmentFactory.create(fragmentName, data);

        getSupportFragmentManager().findFragmentById(R.id.record_voice_and_publish_container);

        // When the factory returns null for a name, nothing is committed and the current fragment
        // stays.
        if (fragment != null) {
            // Each fragment is tagged with its enum name. The back stack entry is named after the
            // outgoing fragment's tag, so an entry is added only when stack is true and some
            // fragment was shown before.
            fragmentTransaction.replace(R.id.record_voice_and_publish_container, fragment, fragmentName.name());
            if (stack && currentFragment != null) {
                fragmentTransaction.addToBackStack(currentFragment.getTag());
            }
            fragmentTransaction.setReorderingAllowed(true);
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state, at the cost that this change may be missing after a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void toggleLanguage(Language language) {
        // Requires languages to be loaded. The matching id (compared case-insensitively) is set to
        // the opposite of the passed language's flag and all others are cleared, so at most one
        // stays selected. Code and name are taken from the passed language even when it ends up
        // deselected.
        int length = languages.size();
        for (int i = 0; i < length; i++) {
            Language entry = languages.get(i);
            if (entry.getId().equalsIgnoreCase(language.getId())) {
                entry.setSelected(!language.isSelected());
            } else {
                entry.setSelected(false);
            }
        }

        languageCode = language.getCode();
        languageName = language.getName();
    }

    @Override
    public void setFilePath(String filePath) {
        recordedFilePath = filePath;
    }

    @Override
    public String getImageLink() {
        return imageLink;
    }

    @Override
    public boolean hasPermissions() {
        return permissionsGranted;
    }

    @OnClick
    public void clickBtnClose() {
        finish();
    }

    @Override
    public String getFilePath() {
        return recordedFilePath;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_voice_and_publish;
    }

    @Override
    public String getLanguageName() {
        return languageName;
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    public void checkPermissions() {
        // Both storage write and audio record access are needed. When the helper reports them
        // missing, a request starts and the answer arrives later through
        // onRequestPermissionsResult.
        permissionsGranted = PermissionHelper.getInstance().hasPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
        if (!permissionsGranted) {
            PermissionHelper.getInstance().requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
        }
    }

    @Override
    public int getDuration() {
        return recordingDuration;
    }

    @Override
    public ArrayList<Language> getLanguages() {
        // An empty list is created on the first call so callers never receive null; showLanguages
        // later replaces it.
        if (languages == null) {
            languages = new ArrayList<Language>();
        }
        return languages;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }


    /**
     * Needs a non-empty list. With three languages, index 0 becomes 1, while index 2 is set to -1
     * and then to 0. Only the index, code and name change; the entries' selected flags stay as
     * they were.
     */
    @Override
    public String selectNextLanguage() {
        // advance to the next language, wrapping around to the first one
        if (languageIndex == (languages.size() - 1)) {
            languageIndex = -1;
        }
        ++languageIndex;

        languageCode = languages.get(languageIndex).getCode();
        languageName = languages.get(languageIndex).getName();

        return languageName;
    }

    @Override
    public void onBackPressed() {
        toolbar.setVisibility(View.VISIBLE);
        // With no back stack entries the screen closes instead of leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to the helper is what triggers permissionCallback.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
