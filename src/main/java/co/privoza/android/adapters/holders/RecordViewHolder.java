/*
 * Shows one Voice in a RecyclerView row, in one of two layouts picked by the record type given to
 * the constructor. For PROFILE the constructor looks up only the profile views, and for any other
 * type only the record views, so the other set of fields stays null. bind sends the voice to the
 * matching binder. That binder fills in the text, counts and duration, loads the images and the
 * like-button state, and sets click listeners that pass the position and voice to the adapter's
 * listener. Both binders share formatDuration.
 */
package co.privoza.android.adapters.holders;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.privoza.android.R;
import co.privoza.android.adapters.RecordAdapter;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.User;
import co.privoza.android.model.Voice;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.ImageRequestBuilder;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecordViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once at construction. It decides which group of views is looked up and which binder bind
     * calls, so it must match the layout that was inflated into the view.
     */
    private RecordAdapter.RecordType recordType;
    private View rootView;

    private RelativeLayout recordContainer;
    private TextView recordTitle;
    private FontTextView recordDuration;
    private FontTextView recordPlayCount;
    private FontTextView recordLikeCount;
    private CircleImageView recordUserPicture;
    private TextView recordUserName;
    private ImageView recordPlayButton;
    private ImageView recordLikeButton;

    private RelativeLayout profileContent;
    private FontTextView profileTitle;
    private FontTextView profilePlace;
    private FontTextView profilePlayCount;
    private FontTextView profileLikeCount;
    private RoundedImageView profileUserPicture;
    private FontTextView profileDuration;
    private ImageView profilePlayButton;
    private ImageView profileLikeButton;

    /**
     * The view must contain the ids for this record type. findViewById returns null for an id that
     * is absent, and the binder would then fail when it first touches that view.
     */
    public RecordViewHolder(RecordAdapter.RecordType recordType,View view) {
        super(view);
        this.rootView = view;
        this.recordType = recordType;

        if (recordType == RecordAdapter.RecordType.PROFILE) {
            profileContent = view.findViewById(R.id.item_profile_record_content);
            profileTitle = view.findViewById(R.id.item_profile_record_txt_title);
            profilePlace = view.findViewById(R.id.item_profile_record_txt_place);
            profilePlayCount = view.findViewById(R.id.item_profile_record_txt_play_count);
            profileLikeCount = view.findViewById(R.id.item_profile_record_txt_like_count);
            profileUserPicture = view.findViewById(R.id.item_profile_record_iv_user_picture);
            profileDuration = view.findViewById(R.id.item_profile_record_txt_duration);
            profilePlayButton = view.findViewById(R.id.item_profile_record_btn_play);
            profileLikeButton = view.findViewById(R.id.item_profile_record_btn_like);
        }
        else {
            recordContainer = view.findViewById(R.id.item_record_container);
            recordUserName = view.findViewById(R.id.item_record_txt_user_name);
            recordTitle = view.findViewById(R.id.item_record_txt_title);
            recordPlayCount = view.findViewById(R.id.item_record_txt_play_count);
            recordLikeCount = view.findViewById(R.id.item_record_txt_like_count);
            recordDuration = view.findViewById(R.id.item_record_txt_duration);
            recordUserPicture = view.findViewById(R.id.item_record_iv_user_picture);
            recordPlayButton = view.findViewById(R.id.item_record_btn_play);
            recordLikeButton = view.findViewById(R.id.item_record_btn_like);
        }
    }

    /**
     * Shows the voice's place, not its user, in the picture view. A click on the picture calls
     * onRecordPlaceClick, the content area and play button call onRecordClick, and the like button
     * calls onRecordLikeClick. Every listener is replaced on each bind, so a recycled holder
     * reports the voice it currently shows. With a null listener, clicks do nothing.
     */
    private void bindProfile(final int position,final Voice voice,final RecordAdapter.OnRecordActionListener listener){

        profileTitle.setText(voice.getDescription());
        // getPlace() is dereferenced with no null check, so profile rows need a voice that has a
        // place.
        profilePlace.setText(voice.getPlace().getNameTr());

        GlideHelper.withContext(rootView.getContext())
                .load(voice.getPlace().getImageLink())
                .into(profileUserPicture);

        // Likes are held as one comma-separated string, and the count is the number of pieces:
        // "a,b,c" shows 3 and an empty string shows 0. String.split drops trailing empty pieces,
        // so "a," also counts as 1.
        if (voice.getLikes().equalsIgnoreCase("")){
            profileLikeCount.setText("0");
        }else {
            String [] likes = voice.getLikes().split(",");
            profileLikeCount.setText(String.valueOf(likes.length));
        }

        profilePlayCount.setText(voice.getViewCount());

        // An empty duration shows "00:00". Any other value is parsed as a whole number of seconds,
        // and non-numeric text throws NumberFormatException.
        if (voice.getVoiceDuration().equals("")){
            profileDuration.setText("00:00");
        }else {
            profileDuration.setText(formatDuration(Integer.parseInt(voice.getVoiceDuration())));
        }

        // Both branches load an icon, so a recycled holder never keeps the like state of its
        // previous voice.
        if (voice.isSelected()){
            Glide.with(rootView.getContext()).load(R.drawable.buton_like_ok).into(profileLikeButton);
        }else {
            Glide.with(rootView.getContext()).load(R.drawable.button_like).into(profileLikeButton);
        }

        // Only the profile picture opens the place; the content area and the play button trigger
        // the same record click.
        profileUserPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecordPlaceClick(position,voice);
                }
            }
        });

        profileContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecordClick(position,voice);
                }
            }
        });

        profilePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecordClick(position,voice);
                }
            }
        });

        profileLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecordLikeClick(position,voice);
                }
            }
        });
    }

    /**
     * Builds mm:ss and pads each part below 10 with a leading zero. Minutes are not capped at 59:
     * 125 gives "02:05" and 3725 gives "62:05". Totals of 6000 seconds or more give three-digit
     * minutes, such as "100:00".
     */
    private String formatDuration(int duration){
    String s = "";
    int minutes = duration / 60;
    int seconds = duration % 60;

    if (minutes < 10){
        s = s + "0" + String.valueOf(minutes);
    }else {
        s = s + String.valueOf(minutes);
    }

    s = s + ":";

    if (seconds < 10){
        s = s + "0" + String.valueOf(seconds);
    }else {
        s = s + String.valueOf(seconds);
    }

    return s;
}

    private void bindRecord(final int position,final Voice voice,final RecordAdapter.OnRecordActionListener listener){

        ImageRequestBuilder<Drawable> requestBuilder;

        // 50dp is converted to pixels and used as both the width and the height of the letter
        // drawable.
        int size = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.unit_50_dp);
        // Letter drawable built from the user's name, used as placeholder and fallback
        TextDrawable placeholder = null;
        if (voice.getUser() != null && voice.getUser().getFullName() != null && !voice.getUser().getFullName().equalsIgnoreCase("")){
            // A new random color is picked on every bind, so the same user's placeholder can
            // change color when the row is rebound.
            int color = AppUtils.getRandomColor();
            // When the user is null or has an empty or null full name, placeholder stays null, and
            // null is then passed as both placeholder and fallback.
            placeholder = AppUtils.buildInitialDrawable(AppUtils.upperCaseInitial(voice.getUser().getFullName()),size,size,color);
        }

        // The user may be null, but once a user exists, getFacebookId and getImageLink are called
        // without null checks.
        User user = voice.getUser();

        // Both branches resolve the link the same way. A value without "http" is taken as a file
        // name under the profile image base URL, a full URL is used as is, and an empty link loads
        // the placeholder image URL, as does a missing user.
        if (user != null && !user.getFacebookId().equalsIgnoreCase("")){

            if (!user.getImageLink().equalsIgnoreCase("")){

                // The check looks for "http" anywhere in the link. For example, "abc.jpg" becomes
                // the base URL followed by "abc.jpg", while a name that contains "http" is loaded
                // exactly as given.
                if (!user.getImageLink().contains("http")){
                    requestBuilder = GlideHelper.withContext(rootView.getContext())
                            .load("http://images.example/profileImages/"+user.getImageLink());
                }else {
                    requestBuilder = GlideHelper.withContext(rootView.getContext())
                            .load(user.getImageLink());
                }


            }else {
                requestBuilder = GlideHelper.withContext(rootView.getContext())
                        .load("http://images.example/profileImages/profile-placeholder.jpg");
            }

        }else {

            // This link contains "http", so the next branch would load it the same way.
            if (user != null && user.getImageLink().equalsIgnoreCase("http://images.example/profileImages/profile-placeholder.jpg")){
                requestBuilder = GlideHelper.withContext(rootView.getContext())
                        .load(user.getImageLink());
            }else if (user != null && !user.getImageLink().equalsIgnoreCase("")){

                if (!user.getImageLink().contains("http")){
                    requestBuilder = GlideHelper.withContext(rootView.getContext())
                            .load("http://images.example/profileImages/"+user.getImageLink());
                }else {
                    requestBuilder = GlideHelper.withContext(rootView.getContext())
                            .load(user.getImageLink());
                }

            }else {
                requestBuilder = GlideHelper.withContext(rootView.getContext())
                        .load("http://images.example/profileImages/profile-placeholder.jpg");
            }
        }

        // Each call's result is assigned back, so the request that is finally started carries both
        // settings.
        requestBuilder = requestBuilder.setPlaceholder(placeholder);
        requestBuilder = requestBuilder.setFallback(placeholder);


        // The load starts only after the placeholder and fallback are set.
        requestBuilder.into(recordUserPicture);

        recordTitle.setText(voice.getDescription());

        // Follows the same duration rule as the profile row: empty shows "00:00", and anything
        // else must parse as seconds.
        if (voice.getVoiceDuration().equals("")){
            recordDuration.setText("00:00");
        }else {
            recordDuration.setText(formatDuration(Integer.parseInt(voice.getVoiceDuration())));
        }

        // The @username is shown only under the same full-name condition that builds the letter
        // placeholder; otherwise it is cleared, as the holder may be recycled.
        if (voice.getUser() != null && voice.getUser().getFullName() != null && !voice.getUser().getFullName().equalsIgnoreCase("")){
            recordUserName.setText("@" + voice.getUser().getUsername());
        }else {
            recordUserName.setText("");
        }

        // Counts comma-separated likes the same way as the profile row.
        if (voice.getLikes().equalsIgnoreCase("")){
            recordLikeCount.setText("0");
        }else {
            String [] likes = voice.getLikes().split(",");
            recordLikeCount.setText(String.valueOf(likes.length));
        }

        recordPlayCount.setText(voice.getViewCount());

        // Sets the icon on every bind so a recycled row drops its old like state.
        if (voice.isSelected()){
            Glide.with(rootView.getContext()).load(R.drawable.buton_like_ok).into(recordLikeButton);
        }else {
            Glide.with(rootView.getContext()).load(R.drawable.button_like).into(recordLikeButton);
        }

        // The avatar and the username open the same user action.
        recordUserPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecordUserClick(position,voice);
                }
            }
        });

        recordUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecordUserClick(position,voice);
                }
            }
        });

        recordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onRecordClick(position,voice);
                }
            }
        });

        recordPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onRecordClick(position,voice);
                }
            }
        });

        recordLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null){
                    listener.onRecordLikeClick(position,voice);
                }

            }
        });

    }

    /**
     * The adapter calls this for each row. The listeners capture the position passed here, so
     * clicks report the index from the last bind until the holder is bound again.
     */
    public void bind(final int position,final Voice voice,final RecordAdapter.OnRecordActionListener listener){

        if (recordType == RecordAdapter.RecordType.PROFILE){
            bindProfile(position,voice,listener);
        }else {
            bindRecord(position,voice,listener);
        }
    }
}
