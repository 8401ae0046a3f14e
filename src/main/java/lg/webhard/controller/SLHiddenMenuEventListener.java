/*
 * Watches volume key presses for a hidden sequence and opens WHTestPageAcitivity when it appears.
 * onKeyDown records each press in a seven-slot sliding window, with up as 1 and down as 2. Once
 * more than six presses are counted, it hands the window to startActivityAfterCheckArray, which
 * matches it against up, up, up, down, down, down, up.
 */
package lg.webhard.controller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.valdafen.library.util.Log;

public class SLHiddenMenuEventListener {
	
	private int pushCount = 0;
	/**
	 * Oldest press at index 0, newest at index 6; 0 means no press has been recorded in that slot
	 * yet.
	 */
	private int[] shiftArray = {0, 0, 0, 0, 0, 0, 0};
	private Context mParentActivity = null;
	
	public SLHiddenMenuEventListener(Context context){
		mParentActivity = context.getApplicationContext();
	}
	
	public void setActivity(Context activity){
		mParentActivity = activity;
	}

	
	/**
	 * Returns false in every case, leaving the press unconsumed for the caller.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int i = 0;
		
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			Log.d("KEYCODE_VOLUME_DOWN / pushCount : " + pushCount);
			pushCount ++;
			
			for(i=0; i<6; i++){
				shiftArray[i] = shiftArray[i+1];
			}
			shiftArray[6] = 2; // down --> 2
			
			if(pushCount > 6) { // start checking array ...
				startActivityAfterCheckArray(shiftArray);
			}
		} 
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			Log.d("KEYCODE_VOLUME_UP / pushCount : " + pushCount);

			pushCount ++;
			
			for(i=0; i<6; i++){
				shiftArray[i] = shiftArray[i+1];
			}
			shiftArray[6] = 1; // up --> 1
			
			if(pushCount > 6) { // start checking array ...
				startActivityAfterCheckArray(shiftArray);
			}
		} 		
		return false;
	}
	
	public void startActivityAfterCheckArray(int[] shiftArray) {
		
		if( (1 == shiftArray[0]) && (1 == shiftArray[1]) && (1 == shiftArray[2]) && 
			(2 == shiftArray[3]) && (2 == shiftArray[4]) && (2 == shiftArray[5]) && (1 == shiftArray[6])) {
			
			Log.d("hidden menu is oepned ... ");
			Intent intent = new Intent(mParentActivity, WHTestPageAcitivity.class);
			mParentActivity.startActivity(intent);

			pushCount = 0;
			
			for(int i=0; i<shiftArray.length; i++){
				shiftArray[i] = 0;
			}
		} else {
			if(pushCount > 5) { // wrong sequence: keep the window, wait for the next press
				Log.e("hidden menu key is not correct, waiting for next press... ");
				// Pinning the count at 7 keeps every later press checked against the window
				// without the counter growing further.
				pushCount = shiftArray.length;
			}
		}
	}
}
