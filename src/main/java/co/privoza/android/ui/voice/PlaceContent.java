/*
 * Shows one place's page: a header filled from the launching intent, a favorite toggle, and the
 * place's voices split into tabs by tag. initialize wires the player popup and both presenters,
 * then asks for tags. showCategories stores the tags and asks for the voice feed, and showVoices
 * ranks the tags by use and builds the tabs once. Later feeds go to registered VoicesListeners
 * instead. selectedVoice and selectedPosition are set by playVoice and toggleLike and read by the
 * presenter callbacks that follow, so those callbacks expect one of these calls to have run first.
 */
package co.privoza.android.ui.voice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.FavoritePresenter;
import co.privoza.android.account.VoicePresenter;
import co.privoza.android.adapters.TabPagerAdapter;
import co.privoza.android.view.listener.FavoriteCallback;
import co.privoza.android.contract.callback.UploadCallback;
import co.privoza.android.callbacks.VoiceListView;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.model.Category;
import co.privoza.android.model.User;
import co.privoza.android.model.Voice;
import co.privoza.android.session.PreferenceStore;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.ui.popup.MediaPlayerView;
import co.privoza.android.ui.user.UserDetail;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class PlaceContent extends BaseActivity implements VoiceListView {

    /**
     * These views are filled by PlaceContent_ViewBinding, which fails at once if an id is missing,
     * and they are null again after unbind.
     */
    @BindView(R.id.place_content_cltoolbar_title) protected FontTextView txtCLToolbarTitle;
    @BindView(R.id.place_content_cltoolbar_subtitle) protected FontTextView txtCLToolbarSubTitle;
    @BindView(R.id.place_content_cltoolbar_distance) protected FontTextView txtCLToolbarDistance;
    @BindView(R.id.place_content_toolbar) protected Toolbar toolbar;
    @BindView(R.id.place_content_txt_toolbar_title) protected FontTextView txtToolbarTitle;
    @BindView(R.id.place_content_btn_favorite) protected ImageView btnFavorite;
    @BindView(R.id.place_content_btn_record_voice) protected LinearLayout btnRecordVoice;
    @BindView(R.id.place_content_iv_place_picture) protected ImageView ivPlacePicture;
    @BindView(R.id.place_content_container) protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.place_content_tablayout) protected TabLayout tabLayout;
    @BindView(R.id.app_bar) protected AppBarLayout appBarLayout;
    @BindView(R.id.place_content_nested_scrollview) protected NestedScrollView nestedScrollView;
    @BindView(R.id.place_content_pager) protected ViewPager pager;

    /**
     * Created on the first addVoicesListener call. While it is null, setupTabs has nobody to
     * notify and returns.
     */
    private ArrayList<VoicesListener> voicesListeners;
    /**
     * Holds the latest non-null feed, or null before the first one. Like and view-count changes
     * edit the Voice objects in this list in place.
     */
    private ArrayList<Voice> voices;
    /**
     * Set only by showCategories with a non-empty list. sortTags reorders it in place and adds to
     * each category's level.
     */
    private ArrayList<Category> tags;

    /**
     * The offset is 0 when the bar is fully expanded and grows more negative as it collapses.
     * After conversion with AppUtils.pxToDp, a value of -120 dp keeps the small toolbar title
     * hidden and -160 dp shows it.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            float dp = AppUtils.pxToDp(PlaceContent.this, offset);
            Logger.logMessage(String.valueOf(dp));
            if (dp > -150) {
                txtToolbarTitle.setVisibility(View.GONE);
            } else {
                txtToolbarTitle.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Gets the whole voice list each time a feed arrives after the tabs already exist.
     */
    public interface VoicesListener {
        void onVoicesChanged(ArrayList<Voice> voices);
    }

    private String placeId = "";
    private String imageLink = "";
    private String title = "";
    private String subTitle = "";
    private String distance = "";
    /**
     * Stored as the string "1" or "0". Any other value, including null, counts as not favorited.
     */
    private String isFavorited = "0";

    /**
     * Makes setupTabs build the pager only on its first call.
     */
    private boolean tabsLoaded = false;

    private MediaPlayerView voicePopup = null;
    private VoicePresenter voicePresenter = null;
    private FavoritePresenter favoritePresenter = null;
    private TabPagerAdapter voicesAdapter = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Read by onLikeUpdated, onViewCountUpdated and the list helpers, which expect it to be
     * non-null.
     */
    private Voice selectedVoice = null;
    /**
     * Row index within the current tab's list. Only toggleLike sets it, so onViewCountUpdated
     * reuses the last value set there.
     */
    private int selectedPosition = 0;



    @Override
    protected int getLayoutId() {
        return R.layout.place_content;
    }

    /**
     * Without an intent the screen closes at once. Otherwise the popup and presenters are wired
     * before loadTags runs, because the tag result starts the voice feed through voiceCallback.
     */
    @Override
    protected void initialize(Bundle savedInstanceState) {
        if(getIntent() == null) {
            onBackPressed();
            return;
        }

        setSupportActionBar(toolbar);
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

        // The "data" bundle supplies every header value, and placeId drives every later request.
        Bundle data = getIntent().getBundleExtra("data");

        voicePopup = new MediaPlayerView(this, getSupportFragmentManager(), coordinatorLayout);
        voicePopup.setListener(voicePopupListener);
        favoritePresenter = new FavoritePresenter();
        favoritePresenter.setView(favoriteCallback);
        voicePresenter = new VoicePresenter();
        voicePresenter.setView(voiceCallback);

        loadingDialog = new LoadingDialog(PlaceContent.this);

        placeId = data.getString("place_id");
        title = data.getString("title");
        subTitle = data.getString("sub_title");
        imageLink = data.getString("image_link");
        distance = data.getString("distance");
        isFavorited = data.getString("is_favorited");

        if(isFavorited != null && isFavorited.equalsIgnoreCase("1")) {
            btnFavorite.setImageResource(R.drawable.button_like_page_liked);
        } else {
            btnFavorite.setImageResource(R.drawable.button_like_page);
        }

        voicesAdapter = new TabPagerAdapter(getSupportFragmentManager());
        nestedScrollView.setFillViewport(true);

        // Starts the load chain. showCategories stores the tags and then requests the voice feed.
        voicePresenter.loadTags("placeTags");

        GlideHelper.withContext(this).load(imageLink).into(ivPlacePicture);
        txtToolbarTitle.setText(title);
        txtCLToolbarTitle.setText(title);
        // The literal subtitle "null / null" is replaced by the country string. An empty distance
        // shows the not-known text, and a distance such as "3.2" shows as "3.2 " followed by the
        // km label.
        txtCLToolbarSubTitle.setText(subTitle.equalsIgnoreCase("null / null") ? getResources().getString(R.string.country) : subTitle);
        txtCLToolbarDistance.setText(distance.equals("") ? getString(R.string.not_known_distance) : distance + " " + getString(R.string.km_title));

        if(voicePresenter == null) {
            voicePresenter = new VoicePresenter();
            voicePresenter.setView(voiceCallback);
        }
    }

    /**
     * The flag and icon flip only when the presenter calls back, not when the button is tapped.
     */
    private FavoriteCallback favoriteCallback = new FavoriteCallback() {
        @Override
        public void onFavoriteToggled() {
            super.onFavoriteToggled();
            if(isFavorited != null && isFavorited.equalsIgnoreCase("1")) {
                isFavorited = "0";
                btnFavorite.setImageResource(R.drawable.button_like_page);
            } else {
                isFavorited = "1";
                btnFavorite.setImageResource(R.drawable.button_like_page_liked);
            }
        }
    };

    /**
     * Receives every VoicePresenter result. onCleanup sets this field to null.
     */
    private UploadCallback voiceCallback = new UploadCallback() {

        @Override
        public void onDeleted() {
            // The popup is stopped and hidden before the list reloads. A failing stop is logged and
            // does not stop the hide.
            super.onDeleted();
            try {
                voicePopup.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            voicePopup.hide();
            if(voicePresenter != null) {
                voicePresenter.loadVoiceFeed(placeId);
            }
        }

        @Override
        public void showVoices(ArrayList<Voice> records) {
            // Voices are used only after tags have arrived, because tab building and sorting need
            // them. Loads that come in earlier, such as the one from onResume, are ignored. A
            // failed load (null) leaves the old voices but still builds the tabs.
            if(tags != null && tags.size() >0) {
                if(records != null) {

                    voices = records;
                    sortTags();
                }

                setupTabs();
            }
        }

        // An empty list leaves tags unchanged and requests no feed, so no tabs are built.
        @Override
        public void showCategories(ArrayList<Category> tags) {
            super.showCategories(tags);
            if(tags.size() > 0) {
                PlaceContent.this.tags = tags;

                voicePresenter.loadVoiceFeed(placeId);
            }
        }

        @Override
        public void showError(int messageId) {
            Toast.makeText(PlaceContent.this, getString(messageId), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUploadSuccess() {
            Toast.makeText(PlaceContent.this, getString(R.string.success), Toast.LENGTH_SHORT).show();
        }

        // Updates the local copy with toggleVoiceLike and passes it to the fragment on the visible
        // page at selectedPosition. The cast holds because setupTabs adds only VoiceList
        // fragments.
        @Override
        public void onLikeUpdated() {
            ((VoiceList)voicesAdapter.getFragment(pager.getCurrentItem())).updateVoice(selectedPosition, toggleVoiceLike());
        }

        // Shows the dialog only when it is not already showing and dismisses it only when it is,
        // so repeated calls with the same flag change nothing.
        @Override
        public void setLoading(boolean show) {
            super.setLoading(show);
            if(show) {
                if(loadingDialog != null) {
                    if(loadingDialog == null || (loadingDialog != null && !loadingDialog.isShowing())) {
                        loadingDialog.show();
                    }
                }
            } else {
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onReported() {
            voicePopup.hide();
            Toast.makeText(PlaceContent.this, getString(R.string.success_report_voice), Toast.LENGTH_SHORT).show();
        }

        // Adds one to the matching voice in the shared list, then refreshes the row at
        // selectedPosition on the visible page. With auto-play on, the same voice is selected
        // again in that fragment.
        @Override
        public void onViewCountUpdated() {
            incrementVoiceCount();
            ((VoiceList)voicesAdapter.getFragment(pager.getCurrentItem())).updateViewCount(selectedPosition, selectedVoice);
            if(PreferenceStore.getInstance(PlaceContent.this).isAutoPlay()) {
                ((VoiceList)voicesAdapter.getFragment(pager.getCurrentItem())).selectVoice(selectedVoice);
            }
        }
    };

    /**
     * Applies a like change locally. Likes is a comma-separated list of user ids with a trailing
     * comma. Unliking rebuilds it without the current user's id, so "5,9,12," for user 9 becomes
     * "5,12,". Liking appends the id, so "5," becomes "5,9,". The new flag and list are then
     * copied to the first voice in voices that has the same id. When voices is null or empty, the
     * voice is returned unchanged.
     */
    private Voice toggleVoiceLike() {

        if(voices != null && voices.size() > 0 ) {

            if(selectedVoice.isSelected()) {
                String temp = selectedVoice.getLikes();
                String[] likes = temp.split(",");
                // A likes string of only commas, such as ",", splits into no parts and is left as
                // it is.
                if(likes.length > 0) {
                    temp = "";
                    for(String like : likes) {
                        if(!like.equalsIgnoreCase(SessionStore.getInstance(PlaceContent.this).getUserId())) {
                            temp += like + ",";
                        }
                    }
                    selectedVoice.setLikes(temp);
                }
                selectedVoice.setSelected(false);
            } else {
                selectedVoice.setLikes(selectedVoice.getLikes() + SessionStore.getInstance(PlaceContent.this.getApplicationContext()).getUserId() + ",");
                selectedVoice.setSelected(true);
            }

            for(Voice temp : voices) {
                if(temp.getVoiceId().equalsIgnoreCase(selectedVoice.getVoiceId())) {
                    temp.setSelected(selectedVoice.isSelected());
                    temp.setLikes(selectedVoice.getLikes());
                    break;
                }
            }

        }

        return selectedVoice;
    }

    /**
     * The record button is hidden and disabled while the popup is shown and restored when it
     * hides, so recording cannot start during playback.
     */
    private MediaPlayerView.MediaPlayerListener voicePopupListener = new MediaPlayerView.MediaPlayerListener() {

        @Override
        public void onShown() {
            PlaceContent.this.btnRecordVoice.setVisibility(View.GONE);
            PlaceContent.this.btnRecordVoice.setEnabled(false);
        }

        @Override
        public void onHidden() {
            PlaceContent.this.btnRecordVoice.setVisibility(View.VISIBLE);
            PlaceContent.this.btnRecordVoice.setEnabled(true);
        }

        // Each play start asks for a view-count update, and the result comes back in
        // onViewCountUpdated.
        @Override
        public void onPlay(Voice voice) {
            voicePresenter.updateViewCount(voice.getVoiceId());
        }

        @Override
        public void onPlayCompleted(Voice voice) {

        }

        @Override
        public void onRemoveSound(final Voice voice) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlaceContent.this);
            // Not cancelable, so the user has to answer. Yes pauses playback before the delete
            // request is sent.
            builder.setMessage(getString(R.string.remove_voice))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                voicePopup.pausePlayback();
                            } catch (Exception e) {
                                Logger.logMessage(e.toString());
                            }
                            voicePresenter.deleteVoice(voice.getVoiceId());
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Does nothing once onCleanup has cleared the presenter.
        @Override
        public void onComplaint(String voiceId, final String reason) {
            if(voicePresenter != null) {
                voicePresenter.reportVoice(voiceId, reason);
            }
        }
    };

    /**
     * Returns the shared list itself, or null before the first feed, so readers see the in-place
     * like and count changes.
     */
    @Override
    public ArrayList<Voice> getVoices() {
        return this.voices;
    }

    @Override
    public void playVoice(Voice voice) {
        this.selectedVoice = voice;
        try {
            // Playback is stopped before the new voice loads. Failures are only logged, so
            // selectedVoice is already updated even if loading fails.
            voicePopup.stopIfPlaying();
            voicePopup.load(voice);
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
    }

    /**
     * Both values are stored before the request so the callback can find the voice and its row.
     */
    @Override
    public void toggleLike(int position, Voice voice) {
        this.selectedVoice = voice;
        this.selectedPosition = position;
        // A voice that is already selected, meaning liked by this user, sends "unlike", and any
        // other voice sends "like". The position is kept so onLikeUpdated can update that row.
        if(voice.isSelected()) {
            voicePresenter.updateLike(voice.getVoiceId(), "unlike");
        } else {
            voicePresenter.updateLike(voice.getVoiceId(), "like");
        }
    }

    /**
     * Ranks tags by how many voices use them. A voice adds one to a category's level if any of its
     * three tags match, so it counts once even if it names the category twice. Levels are added to
     * their current value, so each call stacks new counts on earlier ones. An insertion sort
     * orders them ascending and the copy back reverses that. For example, levels A=2, B=5, C=0
     * sort to C, A, B and end in tags as B, A, C.
     */
    private void sortTags() {
        for(Category category : tags) {
            String categoryId = category.getCategoryId();

            for(Voice voice : voices) {
                if(voice.getFirstTag().equalsIgnoreCase(categoryId) ||
                        voice.getSecondTag().equalsIgnoreCase(categoryId) ||
                        voice.getThirdTag().equalsIgnoreCase(categoryId)) {
                    category.setLevel(category.getLevel() + 1);
                }
            }
        }

        Category[] temp = new Category[tags.size()];
        for(int i=0; i<tags.size(); i++) {
            temp[i] = tags.get(i);
        }

        for(int i=1; i<tags.size(); i++) {
            Category currentCategory = temp[i];
            int j = i-1;
            // Using <= moves a tag in front of earlier tags with the same level, so after the
            // reversal, ties keep their original order.
            while((j>=0) && (currentCategory.getLevel() <= temp[j].getLevel()) ) {
                temp[j+1] = temp[j];
                j--;
            }
            temp[j+1] = currentCategory;
        }

        tags.clear();
        for(int i=0; i<temp.length; i++) {
            // Reads temp from its end, so the highest level is added first. Each level is also
            // logged.
            Logger.logMessage(temp[temp.length - i - 1].getLevel() + " Tane");
            tags.add(temp[temp.length - i - 1]);
        }
    }

    /**
     * On the first call, builds tags.size() + 1 pages. Page 0 is TOP10 with tag id "-1", and page
     * i shows tags[i-1], so three tags give four tabs. Tabs use the category name when the device
     * language is "tr" and the label otherwise. Later calls only pass the current voices to
     * listeners.
     */
    private void setupTabs() {
        if(!tabsLoaded) {
            tabsLoaded = true;

            for(int i=0; i<=tags.size(); i++) {
                Bundle bundle = new Bundle();

                String tagId = "-1";

                if(i == 0) {
                    bundle.putString("record_type", "TOP10");

                } else {
                    bundle.putString("record_type", Locale.getDefault().getLanguage().equalsIgnoreCase("tr") ? tags.get(i-1).getName() : tags.get(i-1).getLabel());
                    tagId = tags.get(i-1).getCategoryId();
                }

                bundle.putString("tag_id", tagId);
                bundle.putString("place_id", placeId);
                voicesAdapter.addFragment(VoiceList.newInstance(bundle));
            }

            // setupWithViewPager creates the tabs from the adapter, so tab texts can only be set
            // after it. Each text gets a leading #.
            pager.setAdapter(voicesAdapter);
            tabLayout.setupWithViewPager(pager);

            for(int i=0; i<=tags.size(); i++) {

                tabLayout.getTabAt(i).setText(i == 0 ? "#TOP10" : "#" + (Locale.getDefault().getLanguage().equalsIgnoreCase("tr") ? tags.get(i-1).getName() : tags.get(i-1).getLabel()));
            }
        } else {
            if(voicesListeners == null) {
                return;
            }

            for(VoicesListener listener : voicesListeners) {
                listener.onVoicesChanged(this.voices);
            }
        }
    }

    /**
     * Parses the count as an int and stores it back as a string, so "41" becomes "42". Only the
     * first voice with the selected id changes.
     */
    private void incrementVoiceCount() {
        if(voices != null && voices.size() > 0) {
            for(Voice temp : voices) {
                if(temp.getVoiceId().equalsIgnoreCase(selectedVoice.getVoiceId())) {
                    temp.setViewCount(String.valueOf(Integer.parseInt(temp.getViewCount()) + 1));
                    break;
                }
            }
        }
    }

    /**
     * Passes the user as a parcelable inside a "data" bundle, the same key this screen reads from
     * its own intent.
     */
    @Override
    public void showUser(User model) {
        Intent intent = new Intent(PlaceContent.this, UserDetail.class);
        Bundle data = new Bundle();
        data.putParcelable("user", model);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Adding the same listener twice gets it notified twice. remove takes away one occurrence at a
     * time.
     */
    @Override
    public void addVoicesListener(VoicesListener listener) {
        if(voicesListeners == null) {
            voicesListeners = new ArrayList<VoicesListener>();
        }

        voicesListeners.add(listener);
    }

    @Override
    public void removeVoicesListener(VoicesListener listener) {
        if(voicesListeners == null) {
            return;
        }

        voicesListeners.remove(listener);
    }

    @OnClick(R.id.place_content_btn_close)
    public void clickBtnClose() {
        onBackPressed();
    }

    /**
     * The icon changes only when favoriteCallback is called.
     */
    @OnClick(R.id.place_content_btn_favorite)
    public void clickBtnFavorite() {
        favoritePresenter.toggleFavorite(placeId);
    }

    /**
     * Opens the recorder with the place details under "data". Request code 1881 is checked again
     * in onActivityResult.
     */
    @OnClick(R.id.place_content_btn_record_voice)
    public void clickBtnRecordVoice() {
        Bundle bundle = new Bundle();
        bundle.putString("id", placeId);
        bundle.putString("title", title);
        bundle.putString("sub_title", subTitle);
        bundle.putString("image_link", imageLink);
        Intent intent = new Intent(PlaceContent.this, RecordVoiceAndPublish.class);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, 1881);
    }

    /**
     * Releases the player and drops the presenter and callbacks. Handlers that check
     * voicePresenter for null then skip their requests.
     */
    @Override
    protected void onCleanup() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        voicesAdapter = null;
        if(voicePopup != null ) {
            voicePopup.release();
        }
        voicePopupListener = null;
        voicePresenter = null;
        voiceCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the feed only when the recorder returns RESULT_OK with success set to true in
        // its "data" bundle.
        if(requestCode == 1881 && resultCode == RESULT_OK) {
            if(data != null) {
                Bundle bundle = data.getBundleExtra("data");

                boolean success = bundle.getBoolean("success", false);

                if(success)
                    voicePresenter.loadVoiceFeed(placeId);
            }
        }
    }

    /**
     * Lifecycle overrides
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the feed on every resume. Once tabs exist, the result reaches the listeners
        // through setupTabs.
        voicePresenter.loadVoiceFeed(placeId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses once the screen is no longer visible. Errors are logged so the pause
        // cannot crash the lifecycle.
        try {
            if(voicePopup != null)
                voicePopup.pausePlayback();
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
    }
}
