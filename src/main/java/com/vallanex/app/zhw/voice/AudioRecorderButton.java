package com.vallanex.app.zhw.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.utils.ApkMetaReader;

import java.io.File;
import java.io.IOException;

/**
 * The chat bar's "hold to talk" button. A long press starts recording with MediaRecorder into the
 * voices cache folder; while the finger is down the voice level is reported, sliding up out of the
 * button means cancel (and sliding back resumes), and lifting the finger finishes the recording,
 * drops it when it was cancelled, or reports it as too short.
 */
public class AudioRecorderButton extends Button implements View.OnLongClickListener {

    /** Recordings shorter than this are reported as too short and dropped. */
    private static final long MIN_DURATION_MS = 1000;
    /**
     * How often the voice level is reported while recording.
     */
    private static final long LEVEL_INTERVAL_MS = 100;
    /** How far above the button the finger must go to mean cancel. */
    private static final int CANCEL_DISTANCE_DP = 50;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WANT_CANCEL = 2;

    /**
     * NORMAL means no recording is running. Every touch and detach path checks it before
     * finishing.
     */
    private int state = STATE_NORMAL;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private final Handler handler = new Handler();
    private RecordListener listener;

    /**
     * Reposts itself every LEVEL_INTERVAL_MS until the state is back to normal or the recorder is
     * gone. stopRecorder also removes it.
     */
    private final Runnable levelUpdater = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_NORMAL && recorder != null) {
                if (listener != null) {
                    listener.onVoiceLevelChanged(getVoiceLevel());
                }
                handler.postDelayed(this, LEVEL_INTERVAL_MS);
            }
        }
    };

    public AudioRecorderButton(Context context) {
        super(context);
        init();
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnLongClickListener(this);
    }

    public void setOnRecordStateChangeListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Recording starts only on a long press, so a plain tap records nothing. Returning true
        // consumes the press, so no click follows.
        startRecording();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NORMAL) {
                    if (wantsCancel(event.getX(), event.getY())) {
                        if (state != STATE_WANT_CANCEL) {
                            changeState(STATE_WANT_CANCEL);
                            if (listener != null) listener.onRecordGoingCancel();
                        }
                    } else if (state == STATE_WANT_CANCEL) {
                        changeState(STATE_RECORDING);
                        if (listener != null) listener.onRecordResume();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state != STATE_NORMAL) {
                    // Lifting the finger inside the cancel zone drops the recording.
                    finishRecording(state == STATE_WANT_CANCEL);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state != STATE_NORMAL) {
                    // A cancelled gesture always drops the recording.
                    finishRecording(true);
                }
                break;
        }
        // Always passed on, because the superclass's touch handling is what detects the long
        // press.
        return super.onTouchEvent(event);
    }

    private boolean wantsCancel(float x, float y) {
        // At density 3 the margin is 150 px. Leaving the button sideways, or going more than the
        // margin above or below it, counts as cancel.
        int cancelDistance = (int) (CANCEL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        return x < 0 || x > getWidth() || y < -cancelDistance || y > getHeight() + cancelDistance;
    }

    private void startRecording() {
        File dir = ApkMetaReader.ensureDirectory(getContext().getExternalCacheDir(), "/voices");
        voiceFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, file, prepare, start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // No microphone or no permission: nothing is recorded.
            e.printStackTrace();
            // The state stays normal, so later moves and lifts do nothing.
            recorder.release();
            recorder = null;
            voiceFile.delete();
            return;
        }
        // Timing starts only once the recorder is running.
        startTime = SystemClock.uptimeMillis();
        changeState(STATE_RECORDING);
        if (listener != null) listener.onRecordStart();
        handler.postDelayed(levelUpdater, LEVEL_INTERVAL_MS);
    }

    /**
     * Stops the recorder and reports the outcome: stopped (cancelled), too short, or finished
     * with the length in seconds and the file.
     */
    private void finishRecording(boolean cancelled) {
        // Both values are taken before stopping. For example, 2350 ms gives 2.35 s and is long
        // enough, while 800 ms is too short.
        float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
        boolean tooShort = SystemClock.uptimeMillis() - startTime < MIN_DURATION_MS;
        boolean saved = stopRecorder();
        // The state is back to normal before the listener hears anything.
        changeState(STATE_NORMAL);
        // A cancel wins over a short recording, and a failed stop counts as short.
        if (cancelled) {
            voiceFile.delete();
            if (listener != null) listener.onRecordStop();
        } else if (tooShort || !saved) {
            voiceFile.delete();
            if (listener != null) listener.onRecordShort();
        } else {
            if (listener != null) listener.onRecordFinished(seconds, voiceFile.getAbsolutePath());
        }
    }

    /** Returns false when the recorder had nothing to save (stop throws then). */
    private boolean stopRecorder() {
        handler.removeCallbacks(levelUpdater);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        }
        // Released on both paths, so the microphone is always freed.
        recorder.release();
        recorder = null;
        return saved;
    }

    /** The recorder's amplitude since the last call, as a level from 1 to 7. */
    private int getVoiceLevel() {
        try {
            // The amplitude lies in 0..32767: 0 gives 1, 16384 gives 4 (1 + 3) and 32767 gives 7
            // (1 + 6 by integer division).
            return Math.min(VoicePlayer.MAX_LEVEL, 1 + VoicePlayer.MAX_LEVEL * recorder.getMaxAmplitude() / 32768);
        } catch (RuntimeException e) {
            // A failed read reports the lowest level.
            return 1;
        }
    }

    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_NORMAL:
                setText(R.string.press_speak);
                break;
            case STATE_RECORDING:
                setText(R.string.release_to_send);
                break;
            case STATE_WANT_CANCEL:
                setText(R.string.release_to_cancel);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window mid-recording cancels it, which releases the recorder and deletes the
        // file.
        if (state != STATE_NORMAL) {
            finishRecording(true);
        }
    }

    /** What happens to a recording, for the chat screen (BaseChatActivity). */
    public interface RecordListener {
        void onRecordStart();

        void onRecordFinished(float time, String file);

        void onRecordStop();

        void onRecordGoingCancel();

        void onVoiceLevelChanged(int level);

        void onRecordResume();

        void onRecordShort();
    }
}
