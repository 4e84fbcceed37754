/*
 * Plays a raw sound only when the user's saved preference allows it, and reports whether playback
 * started.
 */
package Tools;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.pelmelin.autoshkollashqiptare.R;

public class SoundTools {
	public static int refuse_tone = R.raw.refuse;
	public static int accept_tone = R.raw.accepted;
	public static int car_start_up_tone = R.raw.car_start_up;
	public static int infoTone = R.raw.info;
	public static int loseTone = R.raw.lose;
	public static int victoryTone = R.raw.victory; 
	
	public static boolean playSfidaZoneSound(Context c,  int tone){
		boolean played = false;
		
		SharedPreferences userLoggedInPreferences = c.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
		
			// A missing preference counts as false, so sounds stay off until true is saved.
			if(userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.pranonZeratNgaNotifikimeSfidashConst, false)){
				MediaPlayer mp = MediaPlayer.create(c, tone);
				// create returns null if the sound can't be prepared; then false is returned.
				if(mp != null){
					// No reference is kept, so the player releases itself when done.
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
					played = true;
				}
			}
		return played;
	}
}
