/*
 * Detects a secret volume-key combination and opens HiddenMenuActivity. Each volume press shifts a
 * seven-slot window left and writes 1 for up or 2 for down into the newest slot. Once seven
 * presses have been counted, every further press compares the window with up, up, up, down, down,
 * down, up. onKeyDown always returns false, so the key event is not consumed.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.valdafen.library.util.Log;

public class KeyComboDetector {

    private int pushCount = 0;
    /**
     * Index 0 holds the oldest press and index 6 the newest; 0 marks a slot not yet filled.
     */
    private int[] sequence = {0, 0, 0, 0, 0, 0, 0};
    private Context context = null;

    public KeyComboDetector(Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces the application context taken in the constructor with the caller's context, which
     * is then used to start the menu.
     */
    public void setActivity(Context context) {
        this.context = context;
    }

    // VOLUME_UP : 1
    // VOLUME_DOWN : 2
    // 1 - 1 - 1
    // 2 - 2 - 2
    // 1 - 1
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.d("KEYCODE_VOLUME_DOWN / pushCount : " + pushCount);
                pushCount++;
                sequence[0] = sequence[1];
                sequence[1] = sequence[2];
                sequence[2] = sequence[3];
                sequence[3] = sequence[4];
                sequence[4] = sequence[5];
                sequence[5] = sequence[6];
                sequence[6] = 2;

                // Counts above 6 mean all seven slots hold real presses, so the check never runs
                // on a partly filled window.
                if (pushCount > 6) startActivityAfterCheckArray(sequence);

                return false;

            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.d("KEYCODE_VOLUME_UP / pushCount : " + pushCount);
                pushCount++;
                sequence[0] = sequence[1];
                sequence[1] = sequence[2];
                sequence[2] = sequence[3];
                sequence[3] = sequence[4];
                sequence[4] = sequence[5];
                sequence[5] = sequence[6];
                sequence[6] = 1;

                if(pushCount > 6) startActivityAfterCheckArray(sequence);

                return false;
        }

        return false;
    }

    /**
     * Example: pressing up, up, up, down, down, down, up leaves the window as 1,1,1,2,2,2,1, which
     * matches; the menu opens and the count and window reset to zero.
     */
    public void startActivityAfterCheckArray(int[] sequence){
        if(sequence[0] == 1 && sequence[1] == 1 && sequence[2] == 1 && sequence[3] == 2 && sequence[4] == 2 && sequence[5] == 2 && sequence[6] == 1){
            Log.d("hidden menu is oepned ... ");
            Intent intent = new Intent(context, HiddenMenuActivity.class);
            context.startActivity(intent);
            pushCount = 0;
            for (int i=0; i< sequence.length; i++) {
                sequence[i] = 0;
            }
        }
        else if(pushCount > 5){
            Log.e("hidden menu key is not correct, waiting for next press... ");
            pushCount = sequence.length;
        }
    }
}
