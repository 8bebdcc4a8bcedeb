/*
 * Turns a resistance level into a motor-position command and stores the rpm and heart-rate values
 * delivered through the CommandParser exercising-data callbacks. The readings go into public
 * static fields, and heart rate is also passed on to COMMON.
 */
package com.calravik.homefit;

import com.calravik.homefit.BT_Nuvola.CommandConstructor;
import com.calravik.homefit.BT_Nuvola.CommandParser;

public class BluetoothLeNuvola implements CommandParser.ExercisingDataListener {

    private final static int LEVEL_MAX = 16;
    private final static int LEVEL_MIN = 0;
    private final static int MOTOR_POSITION_MAX = 450;
    private final static int MOTOR_POSITION_MIN = 0;

    /**
     * Indexed by level 0 to 16. Levels 0 and 1 both give position 0, and level 3 gives 46.
     */
    private final static int[] LEVEL_2_MOTOR_POSITION = {0, 0, 23, 46, 69, 92, 115, 138, 161, 184, 207, 230, 253, 276, 299, 322, 350};

    public static int GetHeartRate=0;
    public static int GetRpm=0;

    public static byte[] setTensionLevel(int level) {
        byte[] data = null;
        // The watt value is set before the range check, so an out-of-range level still updates it.
        // Level 0 is sent as 1.
        if(level == 0)
            COMMON.setWATT(1);
        else
            COMMON.setWATT(level);
        if (level <= LEVEL_MAX && level >= LEVEL_MIN) {
            data = setMotorPosition(LEVEL_2_MOTOR_POSITION[level]);

        }

        // Null when level is outside 0 to 16.
        return data;
    }


    private static byte[] setMotorPosition(int pos) {
        byte[] data;
        // Clamps the position to 0 to 450. No table value exceeds 350, so table positions pass
        // through unchanged.
        data = CommandConstructor.getMotorPositionCommand(Math.min(Math.max(pos, MOTOR_POSITION_MIN), MOTOR_POSITION_MAX));

        return data;
    }


    @Override
    public void onGetRpm(int value) {
        GetRpm = value;
    }

    @Override
    public void onGetHeartRateSignal() {

    }

    @Override
    public void onGetRpmSignal() {

    }

    @Override
    public void onGetHeartRate(int value) {
        GetHeartRate = value;
        COMMON.setHeart(GetHeartRate);
    }

}
