/*
 * Shows a dialog for picking screen brightness (0 to 255) and toggling automatic mode, previewing
 * the level on the calling Activity's window and writing the system settings. send saves the
 * current brightness and mode into the old fields, then builds the dialog, which reads them again
 * into the current fields. Moving the seek bar only changes the preview and the current fields,
 * while a mode toggle also writes the mode setting at once. OK writes the chosen values and cancel
 * restores the saved ones. The context given to send must be an Activity, because setBrightness
 * casts it.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.BitmapUtils;
import jp.ne.calmebex.widgets.utils.LogController;

public class BrightnessSwitch extends SwitchModel {
    static final String TAG = BrightnessSwitch.class.getSimpleName();
    private Context applicationContext = null;
    SeekBar seekBar;
    ImageView brightnessModeView;
    int oldBrightness;
    int currentBrightness;
    /**
     * The mode fields hold the raw SCREEN_BRIGHTNESS_MODE value; the code treats 1 as automatic
     * and any other value as manual.
     */
    int oldBrightnessMode = 0;
    int currentBrightnessMode = 0;
    /**
     * Cleared when the mode setting cannot be read. Mode toggles then force manual, and cancel
     * skips restoring the preview and the mode.
     */
    boolean availableBrightnessMode = true;
    ContentResolver cResolver;

    public BrightnessSwitch(Context context) {
        applicationContext = context;
        cResolver = applicationContext.getContentResolver();
    }

    /**
     * Must run after setOldBrightness, because the cancel listener restores the old fields; the
     * current fields are loaded here through setCurrentBrightness.
     */
    private Dialog createBrightnessDialog(final Context context) {
        AlertDialog.Builder brightnessDialog = new AlertDialog.Builder(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.dialog_switch_brightness, null);

        brightnessDialog.setTitle(R.string.widget_switchwidget_brightness_title);
        brightnessDialog.setView(dialogView);
        brightnessDialog.setPositiveButton(R.string.widget_switchwidget_brightness_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Brightness is always written on OK. If the level changed in manual mode,
                // automatic is written first, but currentBrightnessMode is written last and
                // decides the final mode.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, currentBrightness);
                if (currentBrightness != oldBrightness && currentBrightnessMode == 0) {
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                }
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, currentBrightnessMode);
            }
        });

        brightnessDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The brightness setting is always restored, but the window preview and the mode
                // are reset only when the mode could be read.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, oldBrightness);
                if (availableBrightnessMode) {
                    setBrightness(context, oldBrightness);
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, oldBrightnessMode);
                }
            }
        });

        // Loads the current values before the seek bar is set up, so its starting position matches
        // the system brightness.
        setCurrentBrightness();


        View seekBarView = dialogView.findViewById(R.id.widget_switch_brightness_dialog_seekbar);
        seekBar = seekBarView instanceof SeekBar ? (SeekBar) seekBarView : null;
        if (seekBar != null) {
            // 255 matches the range of SCREEN_BRIGHTNESS, so progress maps straight to the setting
            // without scaling.
            seekBar.setMax(255);
            seekBar.setKeyProgressIncrement(1);
            seekBar.setProgress(currentBrightness);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    //auto scale
                    if (currentBrightnessMode == 1) {
                        setCurrentBrightnessMode();
                        setBrightness(context, currentBrightness);
                        updateViews(context);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBark, int progress, boolean fromUser) {
                    // Each move changes only the window preview and the field; the setting is
                    // written on OK.
                    currentBrightness = progress;
                    setBrightness(context, progress);
                }
            });
        }

        View imageView = dialogView.findViewById(R.id.widget_switch_brightness_dialog_auto_image);
        brightnessModeView = imageView instanceof ImageView ? (ImageView) imageView : null;
        if (brightnessModeView != null) {
            brightnessModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentBrightnessMode();
                    setBrightness(context, currentBrightness);
                    updateViews(context);
                }
            });
        }

        // The bar is disabled in automatic mode, so touches on its container switch to manual
        // first and are then forwarded to the bar, letting the same gesture move it.
        ViewGroup seekbarRootView = (ViewGroup) dialogView.findViewById(R.id.seekbar_root);
        seekbarRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentBrightnessMode == 1) {
                    setCurrentBrightnessMode();
                    setBrightness(context, currentBrightness);
                    updateViews(context);
                }
                return seekBar.onTouchEvent(event);
            }
        });

        updateViews(context);

        return brightnessDialog.create();
    }


    /**
     * In automatic mode the window override is cleared so the system level applies. Otherwise the
     * level is scaled to 0..1: 128 gives about 0.502, while 0, 1 and 2 fall below 0.01 and are
     * raised to 0.01.
     */
    private void setBrightness(Context context, int brightness) {
        Activity activity = (Activity) context;
        Window w = activity.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        if (currentBrightnessMode == 1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            w.setAttributes(lp);
        } else {
            lp.screenBrightness = brightness / 255f;
            if (lp.screenBrightness < 0.01f)
                lp.screenBrightness = 0.01f;
            w.setAttributes(lp);
        }
    }

    @Override
    public void send(Context context, View view) {
        setOldBrightness();
        Dialog brightnessDialog = createBrightnessDialog(context);
        brightnessDialog.show();
    }

    /**
     * Flips between 1 and 0 and writes the new mode at once; if the mode is unavailable it forces
     * manual without writing.
     */
    void setCurrentBrightnessMode() {
        if (!availableBrightnessMode) {
            currentBrightnessMode = 0;
            return;
        }
        if (currentBrightnessMode == 1) {
            currentBrightnessMode = 0;
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, currentBrightnessMode);
        } else {
            currentBrightnessMode = 1;
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, currentBrightnessMode);
        }
    }

    /**
     * Automatic shows the auto icon and disables the bar; manual shows the high icon and enables
     * it.
     */
    void updateViews(Context context) {
        if (currentBrightnessMode == 1) {
            if (brightnessModeView != null) {
                BitmapUtils.setImageResource(context, brightnessModeView, R.drawable.ic_action_brightness_auto);
            }
            if (seekBar != null) seekBar.setEnabled(false);
        } else {
            if (brightnessModeView != null) {
                BitmapUtils.setImageResource(context, brightnessModeView, R.drawable.ic_action_brightness_high);
            }
            if (seekBar != null) seekBar.setEnabled(true);
        }
    }

    /**
     * If the brightness is missing, oldBrightness keeps its earlier value, which is 0 on the first
     * call.
     */
    private void setOldBrightness() {
        try {
            oldBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            LogController.d(TAG, "Cannot access system brightness");
            e.printStackTrace();
        }

        try {
            oldBrightnessMode = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            LogController.d(TAG, "Cannot access system brightness mode");
            e.printStackTrace();
            availableBrightnessMode = false;
        }
    }

    /**
     * Makes the same reads as setOldBrightness but stores them in the current fields, so the
     * dialog edits a copy while the old fields keep the values for cancel.
     */
    private void setCurrentBrightness() {
        try {
            currentBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            LogController.d(TAG, "Cannot access system brightness");
            e.printStackTrace();
        }

        try {
            currentBrightnessMode = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            LogController.d(TAG, "Cannot access system brightness mode");
            e.printStackTrace();
            availableBrightnessMode = false;
        }

    }

    /**
     * Returns the raw brightness level (0 to 255), not a STATE_ constant, or 0 if the setting is
     * missing.
     */
    public int getStatus() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            LogController.d(TAG, "Cannot access system brightness");
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * No observer is registered here, so this class never calls the listener.
     */
    @Override
    public void setStateChangeReceiver(Context context) {

    }

    @Override
    public void removeStateChangeReceiver(Context context) {
    }

}
