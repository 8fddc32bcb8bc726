/*
 * Lets the user record a voice clip for a place, play it back, delete it, or pass it on to the
 * publish screen. A RecordButton drives each take through recordButtonListener, whose callbacks
 * start the AudioRecorder, update the info text and progress view, and decide whether a file is
 * kept and whether delete and next are enabled. The hosting activity, cast to SearchView, is the
 * shared store: it reports permissions and supplies language, image and a file path, which
 * initViews reads so that a take kept earlier reopens in the completed state. clickBtnNext writes
 * the path and the measured duration back to the host before showing PublishVoice.
 */
package co.privoza.android.ui.voice;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.audio.AudioPlayer;
import co.privoza.android.audio.AudioRecorder;
import co.privoza.android.callbacks.SearchView;
import co.privoza.android.component.FontTextView;
import co.privoza.android.component.RecordButton;
import co.privoza.android.component.RecordProgressView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.utils.FontManager;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.Logger;
import co.privoza.android.utils.TooltipPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.tooltip.Tooltip;

public class RecordVoice extends BaseFragment
{

   private SearchView host = null;
   /**
    * Created only once the host reports permissions, in initViews, checkRecordingState or
    * clickBtnPlay. onCleanup releases it and sets it to null.
    */
   private AudioRecorder audioRecorder = null;
   /**
    * Set once a take is kept. It turns the play button from a recording setup control into a
    * play/pause toggle.
    */
   private boolean recordingFinished = false;
   /**
    * Becomes true on the first countdown tick so the vibration fires once per take. Completion,
    * cancel and the too-short path reset it.
    */
   private boolean isRecording = false;
   /**
    * Obtained in initViews. vibrate() uses it without a null check.
    */
   private Vibrator vibrator = null;
   private AudioPlayer audioPlayer = null;

   @BindView(R.id.record_voice_txt_language)
   protected FontTextView txtVoiLanguage;

   @BindView(R.id.record_voice_img_place)
   protected CircleImageView imgPlace;

   @BindView(R.id.record_voice_progress)
   protected RecordProgressView recordProgressView;

   @BindView(R.id.record_voice_btn_record)
   protected RecordButton btnRecordVoi;

   @BindView(R.id.record_voice_btn_play)
   protected ImageView btnPlay;

   @BindView(R.id.record_voice_txt_info)
   protected FontTextView txtRecordVoiInfo;

   @BindView(R.id.record_voice_btn_next)
   protected FontTextView btnNext;

   @BindView(R.id.record_voice_btn_delete)
   protected FontTextView btnDelete;

   /**
    * An empty string means no recording. initViews replaces it with host.getFilePath(), and a null
    * there would make updateUi throw.
    */
   private String currentFilePath = "";
   private AudioPlayer.PlaybackListener stateListener = new AudioPlayer.PlaybackListener() {

      @Override
      public void onPlaybackStarted() {

      }

      // When playback ends, the button shows the play icon again and the player is paused.
      @Override
      public void onPlaybackCompleted() {
         if (isAdded() && getActivity() != null) {
            btnPlay.setImageResource(R.drawable.button_play_voice);
            audioPlayer.pause();
         }
      }
   };


   private RecordButton.RecordListener recordButtonListener = new RecordButton.RecordListener() {

      @Override
      public void onRecordingStarted() {
         Logger.logMessage("Record is starting");
         // startRecordingAudio only starts the recorder when the host has the permissions. Otherwise
         // it asks for them again, but the animation below still runs.
         startRecordingAudio();
         recordProgressView.startAnimation();
         setDeleteNextEnabled(false);
      }

      // Shows the remaining countdown seconds as a large 25sp number.
      @Override
      public void onCountdownTick(long lastSecond) {

         if ((isAdded() && getActivity() != null)) {

            // vibrate once when the first tick arrives
            if (!isRecording) {
               isRecording = true;
               vibrate();
            }

            Logger.logMessage("Last Seconds : " + String.valueOf(lastSecond));

            showRecordingSeconds(lastSecond);
            setDeleteNextEnabled(false);
         }
      }

      @Override
      public void onRecordingCompleted() {
         // This is the path that keeps the recording. The file is stopped and its path stored
         // before recordingFinished is set and delete/next are enabled. Without a running
         // recorder (its start failed, or the permissions were missing) there is no take to keep,
         // and the screen goes back to the record hint as after a cancelled start.
         if ((isAdded() && getActivity() != null)) {
            Logger.logMessage("Record stopped.");
            isRecording = false;
            if (audioRecorder == null || !audioRecorder.isRecording()) {
               recordProgressView.cancelAnimation();
               recordProgressView.setProgress(0);
               onStartCancelled();
               return;
            }
            showRecordCompleted();
            loadFilePath();
            recordingFinished = true;
            recordProgressView.cancelAnimation();
            updateButtons(false);
            setDeleteNextEnabled(true);
         }
      }

      // Shows the remaining recording time at 15sp, between the localized prefix and the seconds
      // suffix.
      @Override
      public void onRecordTick(long lastSecond) {
         if ((isAdded() && getActivity() != null)) {
            Logger.logMessage("Record last seconds : " + String.valueOf(lastSecond));
            showLastRecordTime(lastSecond);
            setDeleteNextEnabled(false);
         }
      }

      // Also reached from onRecordingCompleted when no recorder was running, which returns the
      // screen to the record hint.
      @Override
      public void onStartCancelled() {
         if ((isAdded() && getActivity() != null)) {
            isRecording = false;
            showRecordHint();
            setDeleteNextEnabled(false);
         }
      }

      // This end path stops the recorder, deletes the short take and keeps no file path. Delete
      // and next stay disabled and the progress is reset to 0.
      @Override
      public void onRecordingTooShort() {
         if (isAdded() && getActivity() != null) {
            showRecordHint();
            isRecording = false;
            if (audioRecorder != null && audioRecorder.isRecording()) {
               audioRecorder.deleteFile(audioRecorder.stop());
            }
            recordProgressView.cancelAnimation();
            recordProgressView.setProgress(0);
            setDeleteNextEnabled(false);
            Toast.makeText(getActivity(), getString(R.string.must_be_ten_seconds), Toast.LENGTH_SHORT).show();
         }
      }
   };

   private void showLastRecordTime(long lastSecond) {
      if (isAdded() && getActivity() != null) {
         txtRecordVoiInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
         txtRecordVoiInfo.setText(getString(R.string.last_record_timer) + " " + String.valueOf(lastSecond) + " " + getString(R.string.seconds));
      }
   }


   /**
    * Uses 25sp for the bare countdown digit. The other info texts use 15sp.
    */
   private void showRecordingSeconds(long lastSecond) {
      if (isAdded() && getActivity() != null) {
         txtRecordVoiInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
         txtRecordVoiInfo.setText(String.valueOf(lastSecond));
      }
   }

   /**
    * true shows the record button and hides play, false does the reverse, and each button is
    * enabled only while it is visible. Without permissions the play button carries the record
    * icon, because before a take clickBtnPlay uses it to ask for the permissions again.
    */
   private void updateButtons(boolean startRecording) {
      if (isAdded() && getActivity() != null) {
         if (host.hasPermissions()) {
            btnPlay.setImageResource(R.drawable.button_play_voice);
         } else {
            btnPlay.setImageResource(R.drawable.button_record);
         }
         if (startRecording) {
            btnRecordVoi.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
         } else {
            btnRecordVoi.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
         }
         btnPlay.setEnabled(!startRecording);
         btnRecordVoi.setEnabled(startRecording);
      }
   }

   /**
    * When enabled, next turns orange and delete red. When disabled, both turn gray. The colors and
    * the enabled flags change together.
    */
   private void setDeleteNextEnabled(boolean recordFinished) {
      if (isAdded() && getActivity() != null) {
         if (recordFinished) {
            btnNext.setTextColor(getResources().getColor(R.color.color_orange_100));
            btnDelete.setTextColor(getResources().getColor(R.color.color_red_400));
         } else {
            btnNext.setTextColor(getResources().getColor(R.color.color_gray_110));
            btnDelete.setTextColor(getResources().getColor(R.color.color_gray_110));
         }
         btnDelete.setEnabled(recordFinished);
         btnNext.setEnabled(recordFinished);
      }
   }

   private void showTooltip() {
      if (isAdded() && getActivity() != null) {
         // The preference flag is set before the tooltip is built, so the tooltip appears only
         // while that flag is still unset.
         if (!TooltipPrefs.getInstance(getActivity()).isShowRecordTooltip()) {
            TooltipPrefs.getInstance(getActivity()).setShowRecordTooltip(true);
            Tooltip.make(getActivity(),
                  new Tooltip.Builder(101)
                        .anchor(btnRecordVoi, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 500000)
                        .activateDelay(800L)
                        .showDelay(300L)
                        .text(getString(R.string.record_voice_info_2))
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .withArrow(true)
                        .withOverlay(true)
                        .typeface(FontManager.createTypeface(getActivity(), FontManager.FONTS.SANFRANCISCO_TEXT_MEDIUM))
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
                  ).show();
         }
      }
   }

   private void showRecordHint() {
      if ((isAdded() && getActivity() != null)) {
         txtRecordVoiInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
         txtRecordVoiInfo.setText(getString(R.string.record_voice_info_1));
      }
   }

   private void showRecordCompleted() {
      if ((isAdded() && getActivity() != null)) {
         txtRecordVoiInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
         txtRecordVoiInfo.setText(getString(R.string.record_completed));
      }
   }

   /**
    * With no recorder yet nothing starts, and onRecordingCompleted later takes the no-recording
    * path back to the hint.
    */
   private void startRecordingAudio() {
      if (isAdded() && getActivity() != null) {
         if (audioRecorder != null) {
            try {
               // Exceptions from starting or refreshing are only logged. The recorder then reports
               // no recording, so the end of the take keeps nothing.
               if (host.hasPermissions()) {
                  audioRecorder.start();
               } else {
                  host.checkPermissions();
               }
            } catch (Exception e) {
               Logger.logMessage(e.toString());
            }
         }
      }
   }

   /**
    * Gives one 500 ms pulse, using VibrationEffect from API 26 (O) onward and the older duration
    * call below it.
    */
   private void vibrate() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
      } else {
         //deprecated in API 26
         vibrator.vibrate(500);
      }
   }

   /**
    * Only a running recorder is stopped and its path stored. Otherwise currentFilePath keeps its
    * value, which is how updateUi keeps the host's path when a saved take is reopened.
    */
   private void loadFilePath() {
      if (isAdded() && getActivity() != null) {
         if (audioRecorder != null) {
            if (audioRecorder.isRecording()) {
               currentFilePath = audioRecorder.stop();
            }
         }
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.record_voice;
   }

   @Override
   protected void initViews(View rootView, Bundle savedInstanceState) {
      if (isAdded() && getActivity() != null) {
         vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
         recordProgressView.cancelAnimation();
         recordProgressView.setProgress(0);
         // Throws ClassCastException if the hosting activity does not implement SearchView.
         host = (SearchView)getActivity();
         host.setCurrentFragment(this);
         // Must come before updateUi, which branches on whether this path is empty.
         currentFilePath = host.getFilePath();
         btnRecordVoi.setListener(recordButtonListener);
         GlideHelper.withContext(getActivity()).load(host.getImageLink()).into(imgPlace);
         // Without permissions the host is asked for them and no recorder is created yet.
         // checkRecordingState or clickBtnPlay create it later.
         if (host.hasPermissions()) {
            if (audioRecorder == null) {
               audioRecorder = new AudioRecorder(getActivity());
            }
         } else {
            host.checkPermissions();
         }
         updateUi(host.hasPermissions());
         setLanguageText(host.getLanguageName());
         // The player is created after updateUi, which does not use it.
         audioPlayer = new AudioPlayer();
         audioPlayer.setListener(stateListener);
      }
   }


   public void setLanguageText(String languageName) {
      // The prefix and the language name are joined with no separator.
      txtVoiLanguage.setText(getString(R.string.record_voice_language) + languageName);
   }

   /**
    * With a stored path the screen opens as completed. Otherwise the tooltip and hint are shown,
    * and the flag picks the record button (true) or the play button as the permission prompt
    * (false). Example: initViews passes host.hasPermissions(), so an empty path without
    * permissions shows the play button with the record icon.
    */
   public void updateUi(boolean hasSelectedLocationLoadedByHost) {
      if (isAdded() && getActivity() != null) {
         if (!currentFilePath.equalsIgnoreCase("")) {
            showRecordCompleted();
            loadFilePath();
            recordingFinished = true;
            updateButtons(false);
            setDeleteNextEnabled(true);
         } else {
            showTooltip();
            if (hasSelectedLocationLoadedByHost) {
               updateButtons(true);
            } else {
               updateButtons(false);
            }
            setDeleteNextEnabled(false);
            showRecordHint();
         }
      }
   }

   @Override
   protected void onCleanup() {

      // The player is released and then reset before its reference is dropped. The recorder is
      // released as well, and host is cleared.
      if (audioPlayer != null) {
         audioPlayer.release();
         audioPlayer.reset();
      }
      audioPlayer = null;

      if (audioRecorder != null) {
         audioRecorder.release();
      }

      audioRecorder = null;
      host = null;
   }

   /**
    * Lets the host re-run the permission check. It creates the recorder once permitted, and
    * otherwise shows play and asks for the permissions again.
    */
   public void checkRecordingState() {
      if (isAdded() && getActivity() != null) {
         if (host.hasPermissions()) {
            updateButtons(true);
            if (audioRecorder == null) {
               audioRecorder = new AudioRecorder(getActivity());
            }
         } else {
            updateButtons(false);
            host.checkPermissions();
         }
      }
   }

   @OnClick(R.id.record_voice_btn_delete)
   public void clickBtnDelete() {
      // Does nothing until a recorder exists.
      if (isAdded() && getActivity() != null) {
         if (audioRecorder != null) {
            // deleteFile's result picks the state. On success the screen returns to recording, the
            // progress is reset and the player is released. On failure the completed state and its
            // enabled delete/next are kept.
            if (audioRecorder.deleteFile(currentFilePath)) {
               updateButtons(true);
               setDeleteNextEnabled(false);
               recordProgressView.cancelAnimation();
               recordProgressView.setProgress(0);
               audioPlayer.release();
               showRecordHint();
               Toast.makeText(getActivity(), "Kayıt Silindi.", Toast.LENGTH_SHORT).show();
            } else {
               updateButtons(false);
               setDeleteNextEnabled(true);
               Toast.makeText(getActivity(), "Kayıt Silinemedi.", Toast.LENGTH_SHORT).show();
            }
         }
      }
   }

   @OnClick(R.id.record_voice_txt_language)
   public void clickBtnLanguage() {
      if (isAdded() && getActivity() != null) {
         if (host != null && host.getLanguages().size() > 0) {
            setLanguageText(host.selectNextLanguage());
         }
      }
   }

   @OnClick(R.id.record_voice_btn_next)
   public void clickBtnNext() {
      if (isAdded() && getActivity() != null) {
         if (host != null) {
            // The duration is measured from the file itself, in seconds, and stored with the path
            // on the host. PublishVoice reads both back through getDuration and getFilePath when
            // sharing.
            int duration = audioPlayer.getFileDurationSeconds(getContext(), currentFilePath);
            host.setDuration(duration);
            host.setFilePath(currentFilePath);
            host.showFragmentList(FragmentFactory.FragmentList.PUBLISH_VOICE, null, true);
         }
      }
   }

   @OnClick(R.id.record_voice_btn_play)
   public void clickBtnPlay() {
      if (isAdded() && getActivity() != null) {
         // Any exception from the player, the recorder setup or the host below is only logged.
         try {
            // After a take, the button toggles playback. An idle player loads and plays the file
            // under the pause icon, and a playing one is paused with the play icon restored.
            if (recordingFinished) {
               Logger.logMessage("Oynatılıyor");
               if (!audioPlayer.isPlaying()) {
                  btnPlay.setImageResource(R.drawable.button_pause_voice);
                  audioPlayer.playUrl(currentFilePath);
               } else {
                  btnPlay.setImageResource(R.drawable.button_play_voice);
                  audioPlayer.pause();
               }
               return;
            }
            // Before a recording exists, this button only prepares recording or asks the host for the
            // permissions again.
            if (!host.hasPermissions()) {
               updateButtons(false);
               host.checkPermissions();
            } else {
               updateButtons(true);

               if (audioRecorder == null) {
                  audioRecorder = new AudioRecorder(getActivity());
               }
            }
         } catch (Exception e) {
            Logger.logMessage(e.toString());
         }
      }
   }
}
