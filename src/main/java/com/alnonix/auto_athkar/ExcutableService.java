package com.alnonix.auto_athkar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Receiver for the scheduled zekr alarm: when the zekr is enabled it
 * schedules the next alarm and shows or plays the next zekr.
 * this class extends from @see {@link BroadcastReceiver}
 * 
 */
public class ExcutableService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The static preference is rebuilt here first, since the receiver may run before any
		// activity has set it.
		MainActivity.mMemoryPreference = new MemoryPreference(context);

		// Returning here also skips rescheduling, so a disabled zekr ends the alarm chain.
		if (!MainActivity.mMemoryPreference.getZekrStatus())
			return;

		AlarmHandler mAlarmHandler = new AlarmHandler(context);
		// Rescheduling comes before showing the zekr, so the next alarm is set even if showing
		// fails.
		mAlarmHandler.setAlarmManager();

		if(MainActivity.mMemoryPreference.isCustomZekrList()){
			MainActivity.swipeAndShowText(context);
		}else{
			MainActivity.swipeAndPlaySound(context);
		}

	}

	/**
	 * Checks if airplane is on
	 * @param context the context used to read the system settings
	 *
	 * @return true if airplane mode on
	 */
	private static boolean isAirplaneModeOn(Context context) {
		// The default of 0 treats a missing setting as off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}

	private static boolean isSilentModeOn(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}

	public boolean isCallActive(Context context){
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(manager.getMode()==AudioManager.MODE_IN_CALL){
			return true;
		}
		else
		{
			return false;
		}
	}

}
