/*
 * Records mono AAC audio from the microphone into an .m4a file in a Privoza folder on external
 * storage. Each file is named with five random digits. start sets the output path, then prepares
 * and starts the recorder. stop finishes the file, releases the recorder and returns the path, and
 * the next start then builds a fresh recorder through initRecorder. The recording flag turns true
 * only after start succeeds and false when stop is called.
 */
package co.privoza.android.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public class AudioRecorder {

    private boolean recording = false;
    private String outputPath = "";

    private MediaRecorder recorder = null;
    private Context context = null;

    public AudioRecorder(Context context) {
        this.context = context;
        initRecorder();
    }

    /**
     * Draws each digit independently and keeps leading zeros, e.g. length 5 can give 04817.
     */
    private String randomDigits(int length){
        char[] digits = "0123456789".toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new Random();
        for (int i=0;i<length;i++){
            stringBuilder.append(digits[random.nextInt(digits.length)]);
        }
        return stringBuilder.toString();
    }

    /**
     * Source, format and encoder are set here, and start must set the output file before prepare.
     * This runs only when no recorder exists.
     */
    private void initRecorder(){
        if (recorder == null){
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setAudioSamplingRate(44100);
        }
    }

    private boolean privozaDirExists(){
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Privoza");
        return dir.exists();
    }

    private boolean createPrivozaDir(){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Privoza");
        return file.mkdir();
    }

    /**
     * Creates the folder when it is missing and ignores the mkdir result. If prepare or start
     * throws, recording stays false and outputPath already holds the new name.
     */
    public void start() throws Exception{
        if (recorder == null){
            initRecorder();
        }
        if (!privozaDirExists()){
            createPrivozaDir();
        }
        String fileName = "Privoza_"+randomDigits(5)+".m4a";
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Privoza/"+fileName;
        recorder.setOutputFile(outputPath);
        recorder.prepare();
        recorder.start();
        recording = true;
    }

    public boolean deleteFile(String path){
        File file = new File(path);
        return file.delete();
    }

    /**
     * Clears the flag before stopping, then nulls the recorder so that the next start builds a
     * fresh one. The returned path is the one set by the latest start.
     */
    public String stop() {
        if (recorder == null){
            initRecorder();
        }
        recording = false;
        recorder.stop();
        recorder.release();
        recorder = null;
        return outputPath;
    }

    public boolean isRecording(){
        return recording;
    }

    /**
     * Releases without calling stop and also drops the context reference.
     */
    public void release(){
        context = null;
        if (recorder != null){
            recorder.release();
            recorder = null;
        }
    }

}
