package app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class FlipDetector implements SensorEventListener {

    private int reportedState = -1; // Last reported position: -1 = none yet, 0 = not face down, 1 = face down

    private int currentState = 0; // Position of the latest reading: -1 = face up, 0 = anything else, 1 = face down

    private long stateChangeTime = -1; // Timestamp of the last change of currentState

    private final float gravity[] = new float[3];

    private final Callback callback;

    public interface Callback {
        void onTurnedFaceUp();
    }

    public FlipDetector(Callback callback) {
        this.callback = callback;
    }


    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Low-pass filter on the raw acceleration
        final float alpha = 0.7f;
        for (int i = 0; i < 3; ++i) {
            // Each reading moves the estimate 70% of the way toward the new sample; from zero, a
            // steady 9.8 gives 6.86, then 8.92.
            gravity[i] = gravity[i] + (event.values[i] - gravity[i]) * alpha;
        }
        final float ax = gravity[0];
        final float ay = gravity[1];
        final float az = gravity[2];

        // State suggested by this single reading
        int accelerateState = 0;
        if(az > 7.8f && az < 11.8f){
            accelerateState = -1; //Face up
        }
        if(az < -7.8f && az > -11.8f){
            accelerateState = +1; //Face down
        }
        // 60.84 and 139.24 are 7.8 and 11.8 squared, so a total magnitude outside 7.8..11.8 forces
        // state 0 whatever az says.
        if(ax*ax+ay*ay+az*az < 60.840004f
                || ax*ax+ay*ay+az*az > 139.24f){
            accelerateState = 0; //Device is moving or being held
        }

        int previousState = currentState;
        currentState = accelerateState;

        if(previousState != accelerateState){
            // Timing restarts whenever the per-reading state changes; timestamps are in
            // nanoseconds.
            stateChangeTime = event.timestamp;
        }


        // Only report a state that has lasted long enough
        long elapsedTime =event.timestamp - stateChangeTime;
        switch(accelerateState){
            case -1:
                // Face up counts only after a face-down report and 250 ms of stability; setting 0
                // makes the callback fire once per flip.
                if(elapsedTime > 250*1000*1000 && reportedState == 1){
                    FlipFeedback.onStateChanged();
                    reportedState = 0;
                    callback.onTurnedFaceUp();
                }
                break;
            case 0:
                // Other positions must last one second; this is also what turns the initial -1
                // into 0.
                if(elapsedTime > 1000*1000*1000 && reportedState !=0){
                    FlipFeedback.onStateChanged();
                    reportedState = 0;
                }
                break;
            case 1:
                // Face down is reported only from 0, so another position must have been reported
                // first.
                if(elapsedTime > 250*1000*1000 && reportedState == 0){
                    FlipFeedback.onStateChanged();
                    reportedState = 1;
                }
                break;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nop
    }

}
