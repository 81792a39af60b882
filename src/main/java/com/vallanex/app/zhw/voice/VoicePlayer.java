package com.vallanex.app.zhw.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallanex.app.zhw.R;

/**
 * The indicator shown while a voice message is recorded: a dialog with the microphone and the
 * voice level while recording, and a hint when the recording is about to be cancelled or was too
 * short. create shows it; stop dismisses it.
 */
public class VoicePlayer {

    /** What the indicator shows. */
    public enum VoiceState {
        RECORDING, CANCEL, SHORT
    }

    /** The highest level setVoiceLevel takes (AudioRecorderButton reports 1..7). */
    public static final int MAX_LEVEL = 7;

    private Dialog dialog;
    private ImageView icon;
    private ProgressBar level;
    private TextView label;

    private VoicePlayer(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_voice_record);
        // Not cancelable, so the back key leaves it open and only stop closes it.
        dialog.setCancelable(false);
        icon = (ImageView) dialog.findViewById(R.id.iv_record_icon);
        level = (ProgressBar) dialog.findViewById(R.id.pb_voice_level);
        label = (TextView) dialog.findViewById(R.id.tv_record_label);
        // The bar's range matches the levels, so level 7 fills it.
        level.setMax(MAX_LEVEL);
    }

    /** Makes the indicator and shows it in the recording state. */
    public static VoicePlayer create(Context context) {
        VoicePlayer player = new VoicePlayer(context);
        // The state is set before show, so the dialog opens already in the recording look.
        player.setState(VoiceState.RECORDING);
        player.dialog.show();
        return player;
    }

    public boolean isPlaying() {
        return dialog != null && dialog.isShowing();
    }

    public void stop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // After stop the instance stays closed: isPlaying returns false, and a new indicator comes
        // from create.
        dialog = null;
    }

    public void setState(VoiceState state) {
        switch (state) {
            case RECORDING:
                // Only the recording state shows the level bar.
                icon.setImageResource(android.R.drawable.ic_btn_speak_now);
                level.setVisibility(View.VISIBLE);
                label.setText(R.string.slide_up_to_cancel);
                break;
            case CANCEL:
                icon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                level.setVisibility(View.GONE);
                label.setText(R.string.release_to_cancel);
                break;
            case SHORT:
                icon.setImageResource(android.R.drawable.ic_dialog_alert);
                level.setVisibility(View.GONE);
                label.setText(R.string.record_too_short);
                break;
        }
    }

    /** Shows the voice level, 1 to MAX_LEVEL. */
    public void setVoiceLevel(int voiceLevel) {
        // Out-of-range levels are clamped, e.g. 9 shows as 7 and -1 as 0.
        level.setProgress(Math.max(0, Math.min(MAX_LEVEL, voiceLevel)));
    }
}
