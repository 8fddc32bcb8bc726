/*
 * Image button driven by press and release. A press starts a 4 s countdown; when it finishes,
 * recording is flagged and an 80 s record timer runs. A release during the countdown reports a
 * cancelled start. A release while recording reports too short when 10 s or less were recorded and
 * completed otherwise, and the timer limit also reports completed. The recording flag, shared by
 * both timers and onTouch, decides which path a release takes.
 */
package co.privoza.android.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.privoza.android.R;
import co.privoza.android.utils.Logger;

/**
 * Custom record button that shows countdown indicator and gives instructions
 */

public class RecordButton extends AppCompatImageView implements View.OnClickListener, View.OnTouchListener {
    /**
     * A listener that is called with various interface to notify different states of recording cycle
     */
    public interface RecordListener {
        void onStartCancelled();

        void onRecordingStarted();

        void onRecordingTooShort();

        void onRecordingCompleted();

        void onCountdownTick(long tick);

        void onRecordTick(long tick);
    }

    /**
     * Countdown before recording (4000 ms), recording limit (80000 ms, 80 s) and tick spacing, all
     * in milliseconds.
     */
    private final int startCountdownMillis = 4000;
    private final int maxRecordMillis = 80000;
    private final int tickIntervalMillis = 1000;

    private boolean recording = false;

    private CountDownTimer startTimer = null;
    private CountDownTimer recordTimer = null;

    /**
     * This holds the seconds left before the recording limit, as set by recordTimer ticks.
     */
    private long secondsLeft = 0;
    private RecordListener listener = null;

    /**
     * Constructor overload
     */
    public RecordButton(Context context) {
        super(context);
        initTimers();
    }

    /**
     * Constructor overload
     */
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimers();
    }

    /**
     * Constructor overload
     */
    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimers();
    }

    /**
     * Initializes Timers for recording start and recording end events
     */
    private void initTimers() {
        // Ticks every second; millisUntilFinished / 1000 truncates, so 3999 ms is reported as 3.
        startTimer = new CountDownTimer(startCountdownMillis, tickIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // report countdown tick in seconds
                if (listener != null) listener.onCountdownTick(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // finished countdown, start recording
                recording = true;
                if (listener != null) listener.onRecordingStarted();
                // The flag is set before the record timer starts, so any later release is handled
                // as the end of a recording.
                recordTimer.start();
            }
        };

        recordTimer = new CountDownTimer(maxRecordMillis, tickIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // seconds left until the recording limit
                secondsLeft = millisUntilFinished / 1000;
                Logger.logMessage("Seconds : " + secondsLeft);
                if (listener != null) listener.onRecordTick(secondsLeft);
            }

            @Override
            public void onFinish() {
                // maximum recording time reached
                if (listener != null) {
                    listener.onRecordingCompleted();
                }
                // Clearing the flag means a later release no longer takes the recording branch.
                recording = false;
            }
        };

        setOnTouchListener(this);
        // Registering a click listener, even one that does nothing, makes the view clickable.
        setOnClickListener(this);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        //Do Nothing
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // ACTION_DOWN starts the countdown only when no recording is running. Other actions, such
        // as ACTION_MOVE or ACTION_CANCEL, change nothing.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!recording) {
                    setImageResource(R.drawable.button_recording);
                    startTimer.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                setImageResource(R.drawable.button_record);
                // 80 is maxRecordMillis in seconds. With 65 s left at the last tick, 15 s were
                // recorded, which is over 10 and completes; 8 s recorded reports too short. Both
                // paths cancel the record timer so its onFinish cannot report again.
                if (recording) {
                    // stop recording calculate number of seconds recorded
                    long secondsRecorded = 80 - secondsLeft;

                    // more than 10 seconds recorded
                    if (secondsRecorded > 10) {
                        if (listener != null) listener.onRecordingCompleted();
                        recordTimer.cancel();
                        recording = false;
                    } else {
                        recording = false;
                        recordTimer.cancel();
                        if (listener != null) listener.onRecordingTooShort();
                    }
                } else {
                    // Released before the countdown finished: the countdown is stopped and the
                    // start reported as cancelled.
                    recording = false;
                    startTimer.cancel();
                    if (listener != null) listener.onStartCancelled();
                }
                break;
        }

        // Returns true for every event so the view keeps receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }
}
