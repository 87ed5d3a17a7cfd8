/*
 * Shows a dialog with three seek bars for media, ring and alarm volume, backed by one AudioManager
 * shared by all instances. send saves the three stream volumes, then builds the dialog, setting
 * each bar to its stream's range and current level. A stream is written only when its bar is
 * released, with a sound played. Cancel restores all three saved levels silently, while OK just
 * closes the dialog. getStatus always returns 0 and no observer is registered.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import jp.ne.calmebex.widgets.R;

public class VolumeSwitch extends SwitchModel {
    static final String TAG = VolumeSwitch.class.getSimpleName();
    /**
     * Guards the lazy creation of the static AudioManager when several switches are built at once.
     */
    private static final Object lock = new Object();
    /**
     * Static, so it outlives any single instance; it is taken from the first context passed to the
     * constructor.
     */
    private static AudioManager audioManager = null;
    SeekBar mediaSeekBar;
    SeekBar ringSeekBar;
    SeekBar alarmSeekBar;
    int oldMediaVolume;
    int oldRingVolume;
    int oldAlarmVolume;
    private Context applicationContext = null;
    /**
     * One listener serves all three bars and tells them apart by comparing with the bar fields, so
     * those fields must point at the current dialog's bars.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Writing only on release means dragging changes no volume until the finger lifts;
        // FLAG_PLAY_SOUND plays a sound at the new level.
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaSeekBar != null && seekBar.equals(mediaSeekBar)) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaSeekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
            } else if (ringSeekBar != null && seekBar.equals(ringSeekBar)) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, ringSeekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
            } else if (alarmSeekBar != null && seekBar.equals(alarmSeekBar)) {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmSeekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
            }
        }
    };


    public VolumeSwitch(Context context) {
        applicationContext = context;
        synchronized (lock) {
            if (audioManager == null) {
                audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            }
        }
    }

    private Dialog createVolumeDialog(Context context) {
        AlertDialog.Builder volumeDialog = new AlertDialog.Builder(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.dialog_switch_volume, null);

        volumeDialog.setTitle(R.string.widget_switchwidget_volume_title);
        volumeDialog.setView(dialogView);
        // A null listener lets OK simply dismiss the dialog, keeping the volumes already written
        // on release.
        volumeDialog.setPositiveButton(R.string.widget_switchwidget_volume_ok, null);

        // Back or an outside touch restores the levels saved in send, undoing every release made
        // while the dialog was open.
        volumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldMediaVolume, 0); // 0 = no flags, no UI shown
                audioManager.setStreamVolume(AudioManager.STREAM_RING, oldRingVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, oldAlarmVolume, 0);
            }
        });


        // Maximum volume differs by stream and device, so each bar's maximum comes from its own
        // stream; a ring maximum of 7 gives a bar from 0 to 7.
        int maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        int maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        View seekBarView = dialogView.findViewById(R.id.widget_switch_volume_dialog_media_seekbar);
        // A missing view or one that is not a SeekBar leaves the field null, and the listener's
        // null checks then skip that stream.
        mediaSeekBar = seekBarView instanceof SeekBar ? (SeekBar) seekBarView : null;
        if (mediaSeekBar != null) {
            mediaSeekBar.setMax(maxMediaVolume);
            mediaSeekBar.setKeyProgressIncrement(1);
            mediaSeekBar.setProgress(mediaVolume);
            mediaSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        }

        seekBarView = dialogView.findViewById(R.id.widget_switch_volume_dialog_ring_seekbar);
        ringSeekBar = seekBarView instanceof SeekBar ? (SeekBar) seekBarView : null;
        if (ringSeekBar != null) {
            ringSeekBar.setMax(maxRingVolume);
            ringSeekBar.setKeyProgressIncrement(1);
            ringSeekBar.setProgress(ringVolume);
            ringSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        }

        seekBarView = dialogView.findViewById(R.id.widget_switch_volume_dialog_alarm_seekbar);
        alarmSeekBar = seekBarView instanceof SeekBar ? (SeekBar) seekBarView : null;
        if (alarmSeekBar != null) {
            alarmSeekBar.setMax(maxAlarmVolume);
            alarmSeekBar.setKeyProgressIncrement(1);
            alarmSeekBar.setProgress(alarmVolume);
            alarmSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        }
        return volumeDialog.create();
    }

    @Override
    public void send(Context context, View view) {
        // Must run before the dialog is built, so cancel can restore the levels shown when it
        // opened.
        setOldVolume();
        Dialog volumeDailog = createVolumeDialog(context);
        volumeDailog.show();
    }

    private void setOldVolume() {
        oldMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        oldRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        oldAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    }

    /**
     * Always 0, which equals STATE_OFF, whatever the volumes are.
     */
    public int getStatus() {
        return 0;
    }

    @Override
    public void setStateChangeReceiver(Context context) {

    }

    @Override
    public void removeStateChangeReceiver(Context context) {
    }

}
