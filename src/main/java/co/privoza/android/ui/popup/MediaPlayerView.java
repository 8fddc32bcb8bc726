/*
 * Inline audio bar that plays a Voice, shows elapsed time and a seek bar in whole seconds, and
 * opens a settings dialog leading to complaint or removal actions. The constructor inflates the
 * layout into the parent, creates an AudioPlayer wired to playerListener, starts a 100 ms UI
 * refresh loop and hides the bar. load sets the current voice and hands its file name to the
 * player; the player's start and completion callbacks then show or hide the bar and notify the
 * MediaPlayerListener. release drops the player, which ends the refresh loop, and a later load
 * recreates both. The settings path runs PlayerDialog, then either ComplainDialog or
 * onRemoveSound, and reports results as listener calls.
 */
package co.privoza.android.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import co.privoza.android.R;
import co.privoza.android.audio.AudioPlayer;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Voice;
import co.privoza.android.session.SessionStore;
import co.privoza.android.utils.Logger;

public class MediaPlayerView {
    private FragmentManager fragmentManager;
    private View view;
    private Context context;
    private Activity activity;
    /**
     * The voice most recently passed to load; the complaint, removal and settings actions all read
     * it, so they rely on load having run first.
     */
    private Voice voice;
    private RelativeLayout container;
    private ImageView settingsButton;
    private ImageView playPauseButton;
    private FontTextView timeText;
    private AppCompatSeekBar progressBar;
    private boolean loaded = false;
    private MediaPlayerListener listener = null;
    private AudioPlayer audioPlayer = null;
    /**
     * Kept in a field so load can restart the same Runnable after release has stopped it.
     */
    private Runnable refreshLoop = null;
    private AudioPlayer.PlaybackListener playerListener = new AudioPlayer.PlaybackListener() {
        @Override
        public void onPlaybackStarted() {
            container.setVisibility(View.VISIBLE);
            // Progress is counted in whole seconds: a 95,500 ms duration gives a seek bar max of
            // 95 and a time text formatted from 95.
            progressBar.setMax(audioPlayer.getDuration() / 1000);
            timeText.setText(audioPlayer.formatTime(audioPlayer.getDuration() / 1000));
            listener.onPlay(voice);

            // Same toggle as the play/pause button: a player that reports playing is paused and
            // gets the play icon; otherwise it resumes from its current position and gets the
            // pause icon.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.play));
            } else {
                audioPlayer.seekTo(audioPlayer.getCurrentPosition());
                audioPlayer.start();
                playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.pause));
            }
        }

        @Override
        public void onPlaybackCompleted() {
            Logger.logMessage("Sound completed.");
            // hide releases the player only if it still reports playing, resets the progress,
            // hides the bar and sends onHidden, all before onPlayCompleted.
            hide();
            listener.onPlayCompleted(voice);

            // Return play button to its initial state
            audioPlayer.seekTo(0);
            playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.play));
        }
    };
    /**
     * Both dialogs are kept in fields so hide and release can dismiss whichever one is open.
     */
    private PlayerDialog playerDialog;
    private ComplainDialog complainDialog;
    private PlayerDialog.PlayerListener playerDialogListener = new PlayerDialog.PlayerListener() {
        @Override
        public void onCancel() {
            playerDialog.dismiss();
        }

        @Override
        public void onComplain(boolean ownProfileShowing) {
            // The flag comes from PlayerDialog's arguments: false means another user's voice and
            // opens the complaint choices, true means the user's own voice and asks the listener
            // to remove it.
            if (!ownProfileShowing) {
                playerDialog.dismiss();
                complainDialog = new ComplainDialog();
                // A new ComplainDialog is created each time, so the dismiss calls in
                // complainDialogListener always reach the instance just shown.
                complainDialog.showDialog(fragmentManager, "complain_voice_dialog", complainDialogListener);
            } else {
                playerDialog.dismiss();
                listener.onRemoveSound(voice);
            }
        }

        @Override
        public void onClosePlayer() {
            playerDialog.dismiss();
            // Closing from the menu releases the player but leaves the field non-null, unlike
            // release(), so the refresh loop keeps polling; hide is bypassed, so no onHidden is
            // sent.
            audioPlayer.release();
            progressBar.setProgress(0);
            container.setVisibility(View.GONE);
        }
    };
    /**
     * Each reason dismisses the dialog, then reports the voice id with a fixed reason string:
     * "not_about_place", "in_appropriate" or "spam". Cancel only dismisses.
     */
    private ComplainDialog.ComplainListener complainDialogListener = new ComplainDialog.ComplainListener() {
        @Override
        public void onNotAboutPlace() {
            complainDialog.dismiss();
            if (listener != null) {
                listener.onComplaint(voice.getVoiceId(), "not_about_place");
            }
        }

        @Override
        public void onInappropriate() {
            complainDialog.dismiss();
            if (listener != null) {
                listener.onComplaint(voice.getVoiceId(), "in_appropriate");
            }
        }

        @Override
        public void onSpam() {
            complainDialog.dismiss();
            if (listener != null) {
                listener.onComplaint(voice.getVoiceId(), "spam");
            }
        }

        @Override
        public void onCancel() {
            complainDialog.dismiss();
        }
    };

    // Constructors
    public MediaPlayerView(Activity activity, FragmentManager fragmentManager, ViewGroup parent) {
        this.fragmentManager = fragmentManager;
        // Context comes from the parent, while activity is kept for running on the UI thread and
        // for reading the session.
        this.context = parent.getContext();
        this.activity = activity;

        // Initialize media player view inflator
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // attachToRoot is false, so the view is attached explicitly by the addView call below.
            view = inflater.inflate(R.layout.media_player, parent, false);
        }

        parent.addView(view);
        initViews();
    }

    // Initialization
    private void initViews() {
        container = view.findViewById(R.id.media_player_container);
        settingsButton = view.findViewById(R.id.media_player_btn_settings);
        playPauseButton = view.findViewById(R.id.media_player_btn_play_or_pause);
        timeText = view.findViewById(R.id.media_player_txt_time);
        progressBar = view.findViewById(R.id.media_player_progress);

        // Configure audio listener
        audioPlayer = new AudioPlayer();
        // load passes this same listener instance to any player it creates later.
        audioPlayer.setListener(playerListener);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; setProgress from the refresh loop also lands here
                // with fromUser false and is ignored. Seconds are turned back into milliseconds:
                // progress 12 seeks to 12000.
                if (audioPlayer != null) {
                    if (fromUser) {
                        audioPlayer.seekTo(progress * 1000);
                    }

                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Refreshes the time text and progress every 100 ms while a player exists
        final Handler handler = new Handler();
        // The first pass runs here. After that the handler reposts every 100 ms, and the loop
        // stops once audioPlayer is null after release(), until load() starts it again.
        activity.runOnUiThread(refreshLoop = new Runnable(){
            @Override
            public void run() {
                if(audioPlayer != null) {
                    // Text and bar advance only while playing, so a paused player keeps its last
                    // position on screen while the loop keeps polling.
                    if (audioPlayer.isPlaying()) {
                        // Integer division truncates: 12,999 ms is shown as 12 seconds.
                        int currentPosition = audioPlayer.getCurrentPosition() / 1000;
                        timeText.setText(audioPlayer.formatTime(currentPosition));
                        progressBar.setProgress(currentPosition);
                    }

                    handler.postDelayed(this, 100);
                }
            }
        });

        bindListeners();
        // At construction the listener is still null, so this first hide sends no onHidden.
        hide();
    }

    /**
     * Bind button listeners
     */
    private void bindListeners() {
        bindPlayPauseButton();
        bindSettingsButton();
    }

    /**
     * Bind play/pause button click
     */
    private void bindPlayPauseButton() {
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.play));
                } else {
                    audioPlayer.seekTo(audioPlayer.getCurrentPosition());
                    audioPlayer.start();
                    playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.pause));
                }
            }
        });
    }

    private void bindSettingsButton() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the voice owner's id with the session's user id, ignoring case; the
                // result decides whether PlayerDialog offers complain or remove sound.
                playerDialog = PlayerDialog.newInstance(
                        voice.getUser().getUserId()
                                .equalsIgnoreCase(SessionStore.getInstance(activity).getUserId()));
                playerDialog.showDialog(fragmentManager, "player_setting_dialog", playerDialogListener);
            }
        });
    }

    /**
     * Shows and enables the bar and sends onShown; it does not start playback.
     */
    public void show() {
        container.setVisibility(View.VISIBLE);
        container.setEnabled(true);

        if (listener != null) listener.onShown();
    }

    /**
     * Each call replaces the current voice and starts its file, so later settings and complaint
     * actions refer to the new voice.
     */
    public void load(Voice voice) throws Exception {
        this.voice = voice;

        // After release() the player is null, so a new one is created and wired to the same
        // callbacks, and the refresh loop is started again.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
            audioPlayer.setListener(playerListener);
            activity.runOnUiThread(refreshLoop);
        }
        audioPlayer.playVoice(voice.getFileName());
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses any open dialog and releases only a playing player, so a paused one is kept.
     * onHidden is sent on every call once a listener is set.
     */
    public void hide() {
        if (audioPlayer != null && audioPlayer.isPlaying()) audioPlayer.release();
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
        if (complainDialog != null) {
            complainDialog.dismiss();
        }
        progressBar.setProgress(0);
        container.setVisibility(View.GONE);
        container.setEnabled(false);

        if (listener != null) listener.onHidden();
    }

    /**
     * Releases only a playing player; a paused one is left as it is.
     */
    public void stopIfPlaying() throws Exception {
        if (audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
    }

    /**
     * Releases whatever the state, but keeps the field set, so the refresh loop continues and load
     * reuses the same player object.
     */
    public void stopPlayback() throws Exception {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * The icon is switched to play before the player is paused.
     */
    public void pausePlayback() throws Exception {
        if (audioPlayer != null) {
            playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.play));
            audioPlayer.pause();
        }
    }

    /**
     * Full teardown: both dialogs are dismissed and forgotten, and the player is released, reset
     * and nulled. This stops the refresh loop on its next tick and makes load build a new player.
     */
    public void release() {
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
        playerDialog = null;
        if (complainDialog != null) {
            complainDialog.dismiss();
        }
        complainDialog = null;
        audioPlayer.release();
        audioPlayer.reset();
        audioPlayer = null;
    }

    // Player listener
    public interface MediaPlayerListener {
        void onShown();
        void onHidden();
        void onPlay(Voice voice);
        void onPlayCompleted(Voice voice);
        void onComplaint(String voiceId, String reason);
        void onRemoveSound(Voice voice);
    }
}
