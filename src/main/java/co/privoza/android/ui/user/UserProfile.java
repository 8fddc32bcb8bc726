/*
 * Shows a user's profile screen: a header image, avatar, name, country and counts, plus a list of
 * that user's voice records that the viewer can play, like, report, delete or use to open the
 * record's place. initViews wires everything once the views are bound. It picks the user from the
 * arguments or the session, fills the profile views, creates a VoicePresenter whose results come
 * back through requestListener, and asks it for the voices. Taps on list rows go to recordListener
 * and playback events from the MediaPlayerView popup go to popupListener; both call the presenter,
 * and its callbacks update the adapter. selectedRecord and selectedPosition carry the tapped
 * record from the click handlers to the later like and view-count callbacks, and onCleanup
 * releases the popup, dialog and adapter.
 */
package co.privoza.android.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.adapters.RecordAdapter;
import co.privoza.android.callbacks.FragmentNavigator;
import co.privoza.android.callbacks.LocationListener;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.account.VoicePresenter;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.contract.callback.UploadCallback;
import co.privoza.android.component.AutofitTextView;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Country;
import co.privoza.android.model.User;
import co.privoza.android.model.Voice;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.Launcher;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.ui.popup.MediaPlayerView;
import co.privoza.android.ui.voice.PlaceContent;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.CustomItemDecorations;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.LocationPreferences;
import co.privoza.android.utils.Logger;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Listens to app bar offsets to show or hide the toolbar username, and registers itself with the
 * host activity as its LocationListener; the location callbacks do nothing, because
 * openPlaceContent reads the provider's current location only when it needs it.
 */
public class UserProfile extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, LocationListener
{
    @BindView(R.id.user_profile_container) protected CoordinatorLayout   coordinatorLayout;
    @BindView(R.id.user_profile_toolbar) protected Toolbar               toolbar;
    @BindView(R.id.user_profile_toolbar_btn_setting) protected ImageView btnSetting;
    @BindView(R.id.user_profile_img_back) protected ImageView            btnBack;
    @BindView(R.id.user_profile_collapsing_toolbar_img) protected ImageView imgHeader;
    @BindView(R.id.user_profile_toolbar_txt_username) protected TextView    txtToolbarUsername;
    @BindView(R.id.user_profile_appbar_layout) protected AppBarLayout       appBarLayout;

    // main parts
    @BindView(R.id.user_profile_img_user) protected CircleImageView     imgUser;
    @BindView(R.id.user_profile_img_language) protected RoundedImageView imgLanguage;
    @BindView(R.id.user_profile_txt_name) protected AutofitTextView      txtUserName;
    @BindView(R.id.user_profile_txt_location) protected FontTextView     txtLocation;
    // statistics
    @BindView(R.id.user_profile_txt_voice_count) protected FontTextView   txtVoiceCount;
    @BindView(R.id.user_profile_txt_country_count) protected FontTextView txtCountryCount;
    @BindView(R.id.user_profile_txt_city_count) protected FontTextView    txtCityCount;
    @BindView(R.id.user_profile_rv_recordList) protected RecyclerView     rvRecordList;

    /**
     * Created in initViews and released and nulled in onCleanup; the popup and record handlers use
     * it without a null check, so they rely on initViews having run first.
     */
    private MediaPlayerView voicePopup                      = null;
    /**
     * Created in initViews before any listener can fire; every network action on this screen
     * (load, like, delete, report, view count) goes through it and reports back to
     * requestListener.
     */
    private VoicePresenter  presenter                       = null;
    /**
     * The record last tapped or liked, with selectedPosition as its row index; onLikeUpdated and
     * onViewCountUpdated change this object and push it to the adapter at selectedPosition, so
     * both must be set before the matching presenter request is sent.
     */
    private Voice           selectedRecord                  = null;
    private int             selectedPosition                = 0;
    /**
     * Starts true but is recomputed in updateProfileViews before initViews reads it to choose
     * which voices to load and whether the settings button shows.
     */
    private boolean         isOwnProfile                    = true;
    private boolean         isPopupVisible                  = false;
    /**
     * Toggle for the player popup: set when onRecordClick shows it, cleared when a later tap hides
     * it or when a delete completes, so the next tap always shows it again.
     */
    private boolean         isPopupPending                  = false;
    private RecordAdapter   recordAdapter                   = null;
    private LoadingDialog   loadingDialog                   = null;
    private User            user                            = null;
    /**
     * The host activity cast in initViews; it must implement LocationState, and openPlaceContent
     * queries it for the current location.
     */
    private LocationState   locationProvider;

    /**
     * Creates the fragment with the given arguments; a Parcelable User under the key "user"
     * selects whose profile is shown, and without one initViews falls back to the signed-in user
     * from SessionStore.
     */
    public static synchronized UserProfile newInstance(Bundle args)
    {
        UserProfile userProfile = new UserProfile();
        userProfile.setArguments(args);
        return userProfile;
    }

    /**
     * Sorts the given list in place and returns that same list, newest first by created date;
     * dates are compared as strings, so the order follows time only for date formats whose text
     * sorts in time order, and equal strings keep their relative order because Collections.sort is
     * stable.
     */
    private ArrayList<Voice> sortByDate(ArrayList<Voice> list)
    {
        Collections.sort(list, new Comparator<Voice>()
        {
            @Override
            public int compare(Voice o1, Voice o2)
            {
                return compareByDate(o1, o2);
            }

            public int compareByDate(Voice voice1, Voice voice2)
            {
                String date1 = voice1.getCreatedDate();
                String date2 = voice2.getCreatedDate();

                //descending order
                return -date1.compareTo(date2);
            }
        });
        return list;
    }

    /**
     * Acts only when hosted by UserDetail, the one host for which updateProfileViews makes the
     * back button visible and enabled.
     */
    @OnClick(R.id.user_profile_img_back)
    public void clickBtnBack()
    {
        if (getActivity() instanceof UserDetail)
        {
            getActivity().onBackPressed();
        }
    }

    /**
     * Opens the settings screen through the host listener; updateProfileViews shows this button
     * only on the signed-in user's own profile.
     */
    @OnClick(R.id.user_profile_toolbar_btn_setting)
    public void clickBtnToolbarSetting()
    {
        if (isAdded() && getActivity() != null)
        {
            if (listener != null)
            {
                listener.showFragmentList(FragmentFactory.FragmentList.SETTINGS,
                                          null,
                                          true);
            }
        }
    }

    // popup listener
    private MediaPlayerView.MediaPlayerListener popupListener = new MediaPlayerView.MediaPlayerListener()
    {
        @Override
        public void onShown()
        {

        }

        // Every playback start asks the server to count a view; onViewCountUpdated then raises the
        // count on selectedRecord, which onRecordClick set when this popup was opened for the
        // record.
        @Override
        public void onPlay(Voice voice)
        {
            presenter.updateViewCount(voice.getVoiceId());
        }

        // The report is sent only while the fragment is attached; a successful report shows a
        // toast through onReported.
        @Override
        public void onComplaint(final String voiceId,
                                final String reason)
        {
            if (isAdded() && getActivity() != null)
            {
                presenter.reportVoice(voiceId, reason);
            }
        }

        @Override
        public void onHidden()
        {
        }

        @Override
        public void onPlayCompleted(Voice voice)
        {
        }

        // Asks for confirmation in a dialog that cannot be cancelled with back or an outside tap,
        // so only the two buttons close it and only the yes button deletes.
        @Override
        public void onRemoveSound(final Voice voice)
        {
            if (isAdded() && getActivity() != null)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.remove_voice)).setCancelable(false).setPositiveButton(
                        getString(R.string.yes),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                try
                                {
                                    // Playback is paused before deleting; a failure here is only
                                    // logged so the delete request still goes out.
                                    voicePopup.pausePlayback();
                                }
                                catch (Exception e)
                                {
                                    Logger.logMessage(e.toString());
                                }

                                // The result arrives in requestListener.onDeleted, which stops and
                                // hides the popup and reloads the list.
                                presenter.deleteVoice(voice.getVoiceId());
                            }
                        })
                       .setNegativeButton(getString(R.string.no),
                                          new DialogInterface.OnClickListener()
                                          {
                                              @Override
                                              public void onClick(DialogInterface dialog,
                                                                  int which)
                                              {
                                                  dialog.cancel();
                                              }
                                          });

                final AlertDialog alert = builder.create();

                alert.show();
            }
        }
    };

    /**
     * RecyclerView Adapter Listener
     */

    private RecordAdapter.OnRecordActionListener recordListener = new RecordAdapter.OnRecordActionListener()
    {
        // Taps on a record's user have no effect on this screen.
        @Override
        public void onRecordUserClick(int position,
                                      Voice voice)
        {
        }

        // Loads the tapped voice into the player popup when needed and toggles the popup's
        // visibility.
        @Override
        public void onRecordClick(int position,
                                  Voice voice)
        {
            if (isAdded() && getActivity() != null)
            {
                try
                {
                    // Stored so onViewCountUpdated, triggered when playback starts, updates the
                    // right row.
                    selectedPosition = position;
                    // The popup reloads only when a different voice id is tapped, compared
                    // ignoring case; tapping the same record again keeps the loaded voice.
                    if (selectedRecord == null)
                    {
                        selectedRecord = voice;
                        voicePopup.load(voice);
                    }
                    else
                    {
                        if (!selectedRecord.getVoiceId().equalsIgnoreCase(voice.getVoiceId()))
                        {
                            selectedRecord = voice;
                            voicePopup.load(voice);
                        }
                    }

                    // toggle the voice player popup
                    if (isPopupPending)
                    {
                        // The toggle ignores which record was tapped: tapping A shows the popup,
                        // and tapping B next loads B and then hides the popup, so a third tap is
                        // needed to show B.
                        isPopupVisible = false;
                        isPopupPending = false;
                        voicePopup.hide();
                    }
                    else
                    {
                        isPopupVisible = true;
                        isPopupPending = true;
                        voicePopup.show();
                    }
                }
                catch (Exception e)
                {
                    // Any failure while loading or toggling is logged and reported as a generic
                    // error toast through requestListener.showError.
                    Logger.logMessage(e.toString());
                    requestListener.showError(R.string.error_response_null);
                }
            }
        }

        // Stores the record and position for onLikeUpdated, then asks for "unlike" if the record
        // is currently marked as liked by the signed-in user and "like" otherwise; the local state
        // changes only when the server confirms.
        @Override
        public void onRecordLikeClick(int position,
                                      Voice voice)
        {
            if (isAdded() && getActivity() != null)
            {
                selectedPosition = position;
                selectedRecord = voice;
                if (voice.isSelected())
                {
                    presenter.updateLike(voice.getVoiceId(),
                                         "unlike");
                }
                else
                {
                    presenter.updateLike(voice.getVoiceId(),
                                         "like");
                }
            }
        }

        @Override
        public void onRecordPlaceClick(int position,
                                       Voice voice)
        {
            // Starting the place screen needs an attached activity, hence the guard.
            if (isAdded() && getActivity() != null)
            {
                // opens place detail screen
                openPlaceContent(voice);
            }
        }
    };

    /**
     * Packs the tapped voice's place into a Bundle and starts PlaceContent with it under the extra
     * "data"; the locale check picks which language's names fill the title and subtitle.
     */
    private void openPlaceContent(Voice voice)
    {
        // open place detail/content
        Bundle bundle = new Bundle();
        bundle.putString("", voice.getPlace().getPlaceId());
        bundle.putString("place_id", voice.getPlace().getListId());
        if (Locale.getDefault().getLanguage().equalsIgnoreCase(""))
        {
            bundle.putString("title", voice.getPlace().getNameTr());
            // When the place's English name equals its city's English name the subtitle is only
            // the country; otherwise it is "country / city", so a place named after its own city
            // does not repeat the city.
            if (voice.getPlace().getCityNameEn().equalsIgnoreCase(voice.getPlace().getNameEn()))
            {
                bundle.putString("sub_title",
                                 voice.getCountryDetail().getNameTr());
            }
            else
            {
                bundle.putString("sub_title",
                                 voice.getCountryDetail().getNameTr() + " / " + voice.getVoiceCity());
            }
        }
        else
        {
            bundle.putString("title", voice.getPlace().getNameEn());
            if (voice.getPlace().getCityNameEn().equalsIgnoreCase(voice.getPlace().getNameEn()))
            {
                bundle.putString("sub_title",
                                 voice.getCountryDetail().getNameEn());
            }
            else
            {
                bundle.putString("sub_title",
                                 voice.getCountryDetail().getNameEn() + " / " + voice.getVoiceCity());
            }
        }

        bundle.putString("image_link", voice.getPlace().getImageLink());
        bundle.putString("is_favorited", voice.getPlace().getFavorited());
        // The distance stays an empty string until the location provider has a fix; after that it
        // is the distance from the place's coordinates to the current location, formatted by
        // LocationTracker.formatDistanceKm.
        if (locationProvider.getLocation() == null)
        {
            bundle.putString("distance", "");
        }
        else
        {
            // The provider name only labels this Location; only its latitude and longitude are
            // used for the distance.
            Location locationA = new Location("Point A");
            locationA.setLatitude(voice.getPlace().getLatitude());
            locationA.setLongitude(voice.getPlace().getLongitude());
            bundle.putString("distance",
                             LocationTracker.formatDistanceKm(locationA,
                                                              locationProvider.getLocation()));
        }
        Intent intent = new Intent(getActivity(),
                                   PlaceContent.class);
        intent.putExtra("data",
                        bundle);
        startActivity(intent);
    }

    /**
     * calculates and updates profile statistics
     */
    private void updateStatistics(ArrayList<Voice> voiceList)
    {
        // Distinct country and city names, keyed by their English names; contains keeps each name
        // once, at a cost that grows with the square of the list size.
        ArrayList<String> countryList = new ArrayList<>();
        ArrayList<String> cityList    = new ArrayList<>();

        // All three counts are reset to 0 first, so a null or empty list leaves 0 on screen
        // instead of the values set by updateProfileViews.
        txtCityCount.setText(
                "0");
        txtCountryCount.setText(
                "0");
        txtVoiceCount.setText(
                "0");

        if (voiceList != null)
        {
            if (voiceList.size() > 0)
            {
                int total = 0;
                // Example: voices placed in Paris, Lyon and Paris again, all with the same English
                // country name, give 3 voices, 1 country and 2 cities; total always ends equal to
                // the list size.
                for (int i = 0; i < voiceList.size(); i++)
                {
                    total++;
                    // countries
                    if (countryList.size() == 0 || !countryList.contains(
                            voiceList.get(
                                    i).getPlace().getCountryNameEn()))
                    {
                        countryList.add(
                                voiceList.get(
                                        i).getPlace().getCountryNameEn());
                    }

                    // cities
                    if (cityList.size() == 0 || !cityList.contains(
                            voiceList.get(
                                    i).getPlace().getCityNameEn()))
                    {
                        cityList.add(
                                voiceList.get(
                                        i).getPlace().getCityNameEn());
                    }
                }

                // update views
                txtCityCount.setText(
                        String.valueOf(
                                cityList.size()));
                txtCountryCount.setText(
                        String.valueOf(
                                countryList.size()));
                txtVoiceCount.setText(
                        String.valueOf(
                                total));
            }
        }
    }

    /**
     * updates views for selected user
     */
    private void updateProfileViews()
    {
        // Reads the user field throughout, so user must be set before this runs; initViews assigns
        // it directly before calling here.
        if (isAdded() && getActivity() != null)
        {
            // Compares the shown user's id with the signed-in id from SessionStore, ignoring case;
            // when the guard ahead of the comparison fails, isOwnProfile is false, which hides
            // settings and shows the username title.
            isOwnProfile = !AppUtils.anyNull(new Object[]{
                                     }) && !AppUtils.anyBlank(new String[]{
                    })
                           ? user.getUserId().equalsIgnoreCase(
                                   SessionStore.getInstance(
                                           getActivity().getApplicationContext())
                                               .getUserId())
                           : false;

            // handle back button
            if (getActivity() instanceof UserDetail)
            {
                // The back button shows only inside UserDetail, matching the check in
                // clickBtnBack.
                btnBack.setEnabled(true);
                btnBack.setVisibility(View.VISIBLE);
            }
            else
            {
                btnBack.setEnabled(false);
                btnBack.setVisibility(View.GONE);
            }

            // handle settings button
            if (isOwnProfile)
            {
                btnSetting.setEnabled(true);
                btnSetting.setVisibility(View.VISIBLE);
            }
            else
            {
                btnSetting.setEnabled(false);
                btnSetting.setVisibility(View.GONE);
            }

            // main contents
            if (!user.getImageLink().startsWith(
                    "http"))
            {
                GlideHelper.withContext(
                        getActivity())
                           .load(
                                   "http://" + user.getImageLink())
                           .setDiskCacheStrategy(
                                   DiskCacheStrategy.NONE)
                           .setUseAnimation(
                                   true)
                           .into(
                                   imgUser);
            }
            else
            {
                GlideHelper.withContext(
                        getActivity())
                           .load(
                                   user.getImageLink())
                           .setDiskCacheStrategy(
                                   DiskCacheStrategy.NONE)
                           .setUseAnimation(
                                   true)
                           .into(
                                   imgUser);
            }

            txtUserName.setText(user.getFullName());
            // These counts come from the user object and show first; updateStatistics replaces
            // them with counts from the loaded voice list once showVoices runs.
            txtVoiceCount.setText(
                    String.valueOf(
                            user.getVoiceCount()));
            txtCityCount.setText(
                    String.valueOf(
                            user.getCityVoiceCount()));
            txtCountryCount.setText(
                    String.valueOf(
                            user.getCountryVoiceCount()));
            // The country text and flag are shown only when the user has a non-empty English
            // country name; otherwise both views are hidden, and the locale check picks between
            // getCountry and the English name.
            if (user.getCountryNameEn() != null && !user.getCountryNameEn()
                                                        .equals(""))
            {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(""))
                {
                    txtLocation.setText(
                            user.getCountry());
                }
                else
                {
                    txtLocation.setText(
                            user.getCountryNameEn());
                }

                GlideHelper.withContext(getActivity())
                           .load("" + user.getCountryNameEn()
                                              .toLowerCase() + ".png")
                           .into(
                                   imgLanguage);
            }
            else
            {
                imgLanguage.setVisibility(View.GONE);
                txtLocation.setVisibility(View.GONE);
            }

            // Another user's profile shows "@" plus the username and the own profile shows the
            // profile string; onOffsetChanged shows this title only while the app bar is mostly
            // collapsed.
            if (!isOwnProfile)
            {
                txtToolbarUsername.setText(
                        "@" + user.getUsername());
            }
            else
            {
                txtToolbarUsername.setText(
                        getString(R.string.profile));
            }
        }
    }

    /**
     * Drops the user and releases the popup, loading dialog and adapter, hiding or dismissing each
     * before release; nulling the fields makes the null checks in onStop, setLoading and
     * onViewCountUpdated skip them afterwards.
     */
    @Override
    protected void onCleanup()
    {
        user = null;

        if (voicePopup != null)
        {
            voicePopup.hide();
            voicePopup.release();
        }
        voicePopup = null;

        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        if (recordAdapter != null)
        {
            recordAdapter.release();
        }
        recordAdapter = null;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.user_profile;
    }

    /**
     * Runs once the views are bound; the order matters because the listeners call presenter
     * directly, updateProfileViews reads user, and showVoices writes into recordAdapter.
     */
    @Override
    protected void initViews(View v,
                             Bundle savedInstanceState)
    {
        if (isAdded() && getActivity() != null)
        {
            ((AppCompatActivity) getActivity()).setSupportActionBar(
                    toolbar);

            // blurred country image as header of collapsing toolbar
            Country country = listener.getCountry();
            // The header source falls back in steps: the country from the host listener, then the
            // saved location from LocationPreferences, then the placeholder drawable; remote
            // images are blurred with radius 25 and show the placeholder while loading or on
            // error.
            if (country != null)
            {
                GlideHelper.withContext(
                        getActivity())
                           .load(
                                   country.getImageLink())
                           .apply(
                                   RequestOptions.bitmapTransform(
                                           new BlurTransformation(
                                                   25)))
                           .error(
                                   R.drawable.bg_profile_dummy_photo)
                           .setPlaceholderRes(
                                   R.drawable.bg_profile_dummy_photo)
                           .into(
                                   imgHeader);
            }
            else
            {
                Country location = LocationPreferences.getInstance(
                        getActivity()).getLocation();
                if (location == null)
                {
                    GlideHelper.withContext(
                            getActivity())
                               .load(
                                       R.drawable.bg_profile_dummy_photo)
                               .into(
                                       imgHeader);
                }
                else
                {
                    GlideHelper.withContext(
                            getActivity())
                               .load(
                                       location.getImageLink())
                               .apply(
                                       RequestOptions.bitmapTransform(
                                               new BlurTransformation(
                                                       25)))
                               .error(
                                       R.drawable.bg_profile_dummy_photo)
                               .setPlaceholderRes(
                                       R.drawable.bg_profile_dummy_photo)
                               .into(
                                       imgHeader);
                }
            }

            // Under Launcher the parent fragment is cast to FragmentNavigator and told this is its
            // current fragment; any other host is told through listener.
            if (getActivity() instanceof Launcher)
            {
                FragmentNavigator fragmentNavigator = (FragmentNavigator) getParentFragment();
                if (fragmentNavigator != null)
                {
                    fragmentNavigator.setCurrentFragment(
                            UserProfile.this);
                }
            }
            else
            {
                listener.setCurrentFragment(
                        UserProfile.this);
            }

            // The host activity must implement LocationState or this cast throws a
            // ClassCastException.
            locationProvider = (LocationState) getActivity();
            locationProvider.setListener(
                    this);

            appBarLayout.addOnOffsetChangedListener(
                    this);

            loadingDialog = new LoadingDialog(
                    getActivity());

            // Hidden at start because the app bar opens expanded; onOffsetChanged shows it once
            // the bar collapses far enough.
            txtToolbarUsername.setVisibility(
                    View.GONE);

            // Must exist before the popup and record listeners can fire, since both call it
            // without null checks; all its results go to requestListener.
            presenter = new VoicePresenter();
            presenter.setView(
                    requestListener);

            voicePopup = new MediaPlayerView(
                    getActivity(),
                    getChildFragmentManager(),
                    coordinatorLayout);
            voicePopup.setListener(
                    popupListener);

            // Uses the "user" Parcelable from the arguments when present, else the signed-in user
            // from SessionStore; it must be set before updateProfileViews, which reads it.
            user = getArguments() != null && getArguments().getParcelable(
                    "user") != null ? (User) getArguments().getParcelable(
                    "user") : SessionStore.getInstance(
                    getActivity().getApplicationContext()).getUser();
            updateProfileViews();

            rvRecordList.setItemAnimator(
                    new DefaultItemAnimator());
            rvRecordList.setLayoutManager(
                    new LinearLayoutManager(
                            getActivity(),
                            LinearLayoutManager.VERTICAL,
                            false));

            // Each row gets unit_10_dp of spacing below it and none on the other sides.
            int spacing = getResources().getDimensionPixelSize(
                    R.dimen.unit_10_dp);
            CustomItemDecorations itemDecoration =
                    new CustomItemDecorations.Builder().setDecorationType(
                            CustomItemDecorations.DecorationType.LINEAR_VERTICAL)
                                                       .setBottom(
                                                               spacing)
                                                       .setRight(
                                                               0)
                                                       .setLeft(
                                                               0)
                                                       .setTop(
                                                               0)
                                                       .build();
            rvRecordList.addItemDecoration(
                    itemDecoration);
            // Created and attached before loadVoices runs, because showVoices writes the result
            // straight into recordAdapter.
            recordAdapter = new RecordAdapter(
                    RecordAdapter.RecordType.PROFILE);
            recordAdapter.setListener(
                    recordListener);
            rvRecordList.setAdapter(
                    recordAdapter);

            // The avatar view is made visible before the voice request goes out.
            imgUser.setVisibility(
                    View.VISIBLE);

            // load user's voices to show
            presenter.loadVoices(isOwnProfile ? ""
                                              : user.getUserId());
        }
    }

    /**
     * Pauses playback whenever the fragment stops; any exception from the popup is logged rather
     * than thrown.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        try
        {
            if (voicePopup != null)
            {
                voicePopup.pausePlayback();
            }
        }
        catch (Exception e)
        {
            Logger.logMessage(e.toString());
        }
    }

    /**
     * Changes in provider availability are ignored; openPlaceContent reads the current location
     * when it needs it.
     */
    @Override
    public void onProviderStateChanged(boolean available)
    {
    }

    /**
     * The AppBarLayout offset is 0 when fully expanded and grows more negative as it collapses;
     * after converting pixels to dp, the title shows past 250 dp of collapse, so -300 dp shows it
     * and -100 dp hides it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout,
                                int offset)
    {
        if (isAdded() && getActivity() != null)
        {
            // show and hide text view which used as tool bar username title
            txtToolbarUsername.setVisibility(
                    AppUtils.pxToDp(getActivity(),
                                    offset) > -250
                    ? View.GONE
                    : View.VISIBLE);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    /**
     * voice request callbacks
     */

    private UploadCallback requestListener = new UploadCallback()
    {
        // Resets both popup flags so the next record tap shows the popup again, stops and hides
        // the player, then reloads the list, which also recomputes the statistics.
        @Override
        public void onDeleted()
        {
            if (isAdded() && getActivity() != null)
            {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.success),
                        Toast.LENGTH_SHORT).show();
                isPopupPending = false;
                isPopupVisible = false;
                // stop and hide popup
                try
                {
                    voicePopup.stopPlayback();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                voicePopup.hide();

                // reload voice list
                if (presenter != null)
                {
                    presenter.loadVoices("");
                }
            }
        }

        // Shows the given string resource as a toast only while attached; onRecordClick also uses
        // it for its own failures.
        @Override
        public void showError(int stringResource)
        {
            if (isAdded() && getActivity() != null)
            {
                Toast.makeText(
                        getActivity(),
                        getString(stringResource),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Recomputes the statistics, marks each voice as liked when the signed-in id is in its
        // comma-separated likes, then gives the list, sorted in place newest first, to the
        // adapter.
        @Override
        public void showVoices(ArrayList<Voice> list)
        {
            if (isAdded() && getActivity() != null)
            {
                updateStatistics(
                        list);
                // update isSelected property of record data
                if (list.size() > 0)
                {
                    String signedInId = SessionStore.getInstance(getActivity().getApplicationContext()).getUserId();
                    for (Voice voice : list)
                    {
                        if (!voice.getLikes().equalsIgnoreCase(
                                ""))
                        {
                            // String.split drops trailing empty strings, so likes "a,b," split
                            // into ["a","b"] and "a," into just ["a"], which takes the
                            // single-entry branch below.
                            String[] persons = voice.getLikes()
                                                    .split(
                                                            ",");
                            if (persons != null && persons.length > 0)
                            {
                                if (persons.length >= 2)
                                {
                                    // Each non-matching id sets false and a match sets true and
                                    // stops, so the final flag is true only if some id equals the
                                    // signed-in id, ignoring case.
                                    for (String id : persons)
                                    {
                                        if (id.equalsIgnoreCase(
                                                signedInId))
                                        {
                                            voice.setSelected(
                                                    true);
                                            break;
                                        }
                                        else
                                        {
                                            voice.setSelected(
                                                    false);
                                        }
                                    }
                                }
                                else
                                {
                                    if (!persons[0].equalsIgnoreCase(
                                            ""))
                                    {
                                        if (persons[0].equalsIgnoreCase(
                                                signedInId))
                                        {
                                            voice.setSelected(
                                                    true);
                                        }
                                        else
                                        {
                                            voice.setSelected(
                                                    false);
                                        }
                                    }
                                    else
                                    {
                                        voice.setSelected(
                                                false);
                                    }
                                }
                            }
                            else
                            {
                                voice.setSelected(
                                        false);
                            }
                        }
                        else
                        {
                            voice.setSelected(
                                    false);
                        }
                    }
                }

                recordAdapter.setRecords(true,
                                         sortByDate(list));
            }
        }

        // Shows or dismisses the loading dialog only when its state actually changes; after
        // onCleanup nulls the dialog, calls do nothing.
        @Override
        public void setLoading(boolean visible)
        {
            if (isAdded() && getActivity() != null)
            {
                if (loadingDialog != null)
                {
                    if (visible)
                    {
                        if (!loadingDialog.isShowing())
                        {
                            loadingDialog.show();
                        }
                    }
                    else
                    {
                        if (loadingDialog.isShowing())
                        {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        }

        // Applies the confirmed like toggle to selectedRecord locally instead of reloading: a
        // liked record loses the signed-in id from its likes, an unliked one gets "id," appended,
        // the liked flag flips, and the adapter redraws the row at selectedPosition.
        @Override
        public void onLikeUpdated()
        {
            if (isAdded() && getActivity() != null)
            {
                if (selectedRecord != null)
                {
                    String signedInId = SessionStore.getInstance(getActivity().getApplicationContext()).getUserId();
                    if (selectedRecord.isSelected())
                    {
                        // update likes of selected record
                        String[] persons = selectedRecord.getLikes()
                                                         .split(
                                                                 ",");
                        if (persons.length > 0)
                        {
                            String likes = "";
                            for (String id : persons)
                            {
                                if (!id.equalsIgnoreCase(
                                        signedInId))
                                {
                                    // Each kept id is written back with a trailing comma, the same
                                    // format the like branch appends; example: likes "a,b," with
                                    // signed-in id b become "a,", and liking again gives "a,b,".
                                    likes += id + ",";
                                }
                            }
                            selectedRecord.setLikes(
                                    likes);
                        }
                        selectedRecord.setSelected(
                                false);
                    }
                    else
                    {
                        selectedRecord.setLikes(
                                selectedRecord.getLikes() + signedInId + ",");
                        selectedRecord.setSelected(
                                true);
                    }
                    recordAdapter.updateRecordLikes(
                            selectedPosition,
                            selectedRecord);
                }
            }
        }

        // A confirmed report only shows a success toast; the list is left unchanged.
        @Override
        public void onReported()
        {
            if (isAdded() && getActivity() != null)
            {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.success_report_voice),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // The view count is held as a string, so it is parsed, incremented and stored back,
        // turning "41" into "42", and the row at selectedPosition is redrawn with the record.
        @Override
        public void onViewCountUpdated()
        {
            if (isAdded() && getActivity() != null)
            {
                if (recordAdapter != null)
                {
                    int count = Integer.parseInt(
                            selectedRecord.getViewCount());
                    count++;
                    selectedRecord.setViewCount(
                            String.valueOf(
                                    count));
                    recordAdapter.updateRecordViewCount(
                            selectedPosition,
                            selectedRecord);
                }
            }
        }
    };
}
