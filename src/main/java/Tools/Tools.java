package Tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class Tools {
	public static String FACEBOOK_URL = "https://www.facebook.com/examplepage";
	public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

	//method to obtain the correct URL of the facebook page, depending of version of the facebook app existing into the device
	public static String getFacebookPageURL(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String output;
		try {
			// getPackageInfo throws NameNotFoundException when the Facebook app is absent, which
			// sends control to the plain web URL.
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			// At versionCode 3002850 and above the facewebmodal link is used; below it, the
			// page-id link.
			if (versionCode >= 3002850) { 
				//newer versions of fb app
				output = "fb://facewebmodal/f?href="+FACEBOOK_URL;
			} else { 
				//older versions of fb app
				output = "fb://page/"+FACEBOOK_PAGE_ID;
			}
		} catch (PackageManager.NameNotFoundException e) {
			output = FACEBOOK_URL; //facebook is not installed. will open in browser
		}

		return output;
	}
	
	public static String getDeviceID(Context c){
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
