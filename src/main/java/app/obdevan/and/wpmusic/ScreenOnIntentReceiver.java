/*
 * Starts LockScreen when a broadcast arrives, but only if the LOCKSCREEN preference (default true)
 * is on and the phone is neither ringing nor in a call.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class ScreenOnIntentReceiver extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean useLockS = prefs.getBoolean("LOCKSCREEN", true);
		if(useLockS && 
				((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_RINGING &&
				((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_OFFHOOK)
		{
			
			Intent i = new Intent(context, LockScreen.class);
			// A receiver's context is not an activity, so starting an activity from it needs
			// NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}

	}

}
