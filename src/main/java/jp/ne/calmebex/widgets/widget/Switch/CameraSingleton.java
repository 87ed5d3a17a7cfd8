/*
 * Keeps one process-wide Camera handle for the torch. lightOn opens the camera if needed, sets
 * torch flash mode and starts the preview; lightOff releases the camera and drops the handle.
 * state records which of the two ran last and starts at LIGHT_OFF.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.hardware.Camera;

public class CameraSingleton {
    private static final String TAG = CameraSingleton.class.getSimpleName();
    private static CameraSingleton singleton = null;
    private Camera cameraInstance;
    private State state = State.LIGHT_OFF;
    public enum State {
        LIGHT_ON, LIGHT_OFF
    }

    private CameraSingleton(){
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CameraSingleton getInstance(){
        if(singleton == null) singleton = new CameraSingleton();
        return singleton;
    }

    public void lightOn(){
        if(cameraInstance == null) cameraInstance = Camera.open();
        Camera.Parameters cp = cameraInstance.getParameters();
        cp.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        cameraInstance.setParameters(cp);
        cameraInstance.startPreview();
        state = State.LIGHT_ON;
    }

    public void lightOff(){
        cameraInstance.release();
        cameraInstance = null;
        state = State.LIGHT_OFF;
    }

    public State getStatus(){
        return state;
    }

}
