/*
 * Wraps one MediaPlayer that streams audio from either a full path or a file name appended to a
 * configurable base location, and reports start and completion to a single registered
 * PlaybackListener. Both play methods release any existing player and build a new one, so each
 * call replaces the previous stream. The shared prepared callback notifies the listener and starts
 * playback once asynchronous preparation finishes. The transport and query methods all guard
 * against a null player after release or reset, returning 0 or false in that case.
 */
package co.privoza.android.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

public class AudioPlayer {

    /**
     * Replaced on every play call and set to null by release and reset, which is why every
     * accessor checks for null first.
     */
    private MediaPlayer player = null;
    private PlaybackListener listener = null;

    public interface PlaybackListener {
        void onPlaybackStarted();
        void onPlaybackCompleted();
    }

    public AudioPlayer() {
        player = new MediaPlayer();
    }

    /**
     * Attached to every player built by playUrl and playVoice, so completion is reported whatever
     * the source was.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (listener != null){
                listener.onPlaybackCompleted();
            }
        }
    };

    /**
     * Reads the duration metadata in milliseconds and truncates it to whole seconds, e.g. 125900
     * ms gives 125. It works on the given path and is independent of the current player. If no
     * duration is present, parseInt receives null and throws NumberFormatException.
     */
    public int getFileDurationSeconds(Context context, String mediaPath){
        Uri uri = Uri.parse(mediaPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context,uri);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Integer.parseInt(time)/1000;
    }

    public void clearListener(){
        listener = null;
    }

    public void seekTo(int milliseconds){
        if (player != null){
            player.seekTo(milliseconds);
        }
    }

    /**
     * Prefix that playVoice puts in front of a file name, read once per instance from the
     * privoza.media system property, with a built-in default when the property is unset.
     */
    private final String baseUrl = System.getProperty("privoza.media", "http://media-server.example/voices/");

    /**
     * Runs after prepareAsync completes and notifies the listener just before start, so
     * onPlaybackStarted precedes the audio.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (listener != null){
                listener.onPlaybackStarted();
            }
            mp.start();
        }
    };

    public void setListener(PlaybackListener listener){
        this.listener = listener;
    }

    /**
     * Tears down any current player first, so only one stream exists at a time. Preparation is
     * asynchronous and playback begins only in the prepared callback, so this returns before any
     * audio plays. Errors from setDataSource propagate to the caller.
     */
    public void playUrl(String path) throws Exception{
        if (player != null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        // API 21 and above use AudioAttributes; older versions fall back to the stream type.
        if (Build.VERSION.SDK_INT >= 21) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        }
        else{
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        player.setDataSource(path);
        player.prepareAsync();
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
    }

    public int getDuration(){
        if (player != null){
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Returns minutes and seconds with seconds zero-padded. Below one minute the prefix is 00,
     * e.g. 7 gives 00:07. Otherwise the minutes are unpadded, e.g. 125 gives 2:05 because 125/60 =
     * 2 and 125%60 = 5.
     */
    public String formatTime(int seconds){
        String time = "";

        if (seconds < 60) {
            if (seconds <10) {
                time ="00:0"+seconds;
            }else {
                time = "00:"+seconds;
            }
        }
        else {
            int minute = seconds/60;
            int restOfTheSeconds = seconds%60;
            if (restOfTheSeconds <10) {
                time =minute+":0"+restOfTheSeconds;
            }else {
                time = minute+":"+restOfTheSeconds;
            }
        }

       return time;
    }

    /**
     * Uses the same replace-and-prepare sequence as playUrl. The source is baseUrl with the file
     * name appended directly, with no separator added.
     */
    public void playVoice(String filename) throws Exception{
        if (player != null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        if (Build.VERSION.SDK_INT >= 21) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        }
        else{
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        player.setDataSource(baseUrl+filename);
        player.prepareAsync();
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
    }

    public int getCurrentPosition(){
        if (player != null){
            return player.getCurrentPosition();
        }
        return 0;
    }

    public void start(){
        if (player != null){
            player.start();
        }
    }

    public void pause(){
        if (player != null){
            player.pause();
        }
    }

    /**
     * Unlike reset, this keeps the listener, so a later play call still reports its events.
     */
    public void release(){
        if (player != null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public boolean isPlaying(){
        if (player != null){
            return player.isPlaying();
        }
        else{
            return false;
        }
    }

    /**
     * Drops the listener before releasing, so no further callbacks reach the previous owner.
     */
    public void reset(){
        clearListener();
        if (player != null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
    }

}
