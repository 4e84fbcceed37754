package IOTools;

import CustomUI.RoundImage;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers that cache a user's profile picture in app-private storage and show it as a
 * RoundImage.
 */
public class InternalStorageTools {
	// one queue for all picture fetches, so that each fetch does not start its own dispatcher threads
	private static RequestQueue requestQueue;

	public static String saveFbUserBitmapToInternalStorage(Bitmap bitmapImage, String fbUid, Context context){
		ContextWrapper cw = new ContextWrapper(context);
		// private app directory "app_imageDir", created if missing
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		// image file for this user inside imageDir
		File mypath=new File(directory,fbUid+".jpg");

		FileOutputStream fos = null;
		try {           
			fos = new FileOutputStream(mypath);
			// Use the compress method on the BitMap object to write image to the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				//do nothing
			}
		}
		// Returns the directory, not the file. Readers rebuild the file path from this directory
		// plus fbUid + ".jpg", as loadFbUserBitmapFromStorage does.
		return directory.getAbsolutePath();
	}

	public static Bitmap loadFbUserBitmapFromStorage(String path, String fbUid){
		// Stays null if the file is missing or cannot be decoded. Callers treat null as "not
		// cached".
		Bitmap b = null;
		try {
			File f=new File(path, fbUid+".jpg");
			b = BitmapFactory.decodeStream(new FileInputStream(f));
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		finally{
			return b;
		}
	}

	public static void setRoundFbImageToImageView(final Context context, ImageView imageview, final String fbUid){
		SharedPreferences userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
		final SharedPreferences.Editor userLoggedInPreferencesEditor = userLoggedInPreferences.edit();

		//check if user has user image in local storage, and get it
		if(!userLoggedInPreferences.contains(UserLoggedInPrefsConstants.localUserImageStoragePathConst) || (userLoggedInPreferences.contains(UserLoggedInPrefsConstants.localUserImageStoragePathConst) && userLoggedInPreferences.getString(UserLoggedInPrefsConstants.localUserImageStoragePathConst, "")=="")){
			getAndSaveAndShowFbUserPicFromInternetToLocal(context, userLoggedInPreferencesEditor, imageview, fbUid);
		}
		else{
			Bitmap userPicfromStorageBitmap = loadFbUserBitmapFromStorage(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.localUserImageStoragePathConst, ""), fbUid);
			if(userPicfromStorageBitmap != null){
				RoundImage roundImage = new RoundImage(userPicfromStorageBitmap);
				imageview.setImageDrawable(roundImage);
			}
			else{
				// A path is stored but the file is gone or unreadable. Refetch, which also
				// rewrites the stored path.
				getAndSaveAndShowFbUserPicFromInternetToLocal(context, userLoggedInPreferencesEditor, imageview, fbUid);
			}
		}
	}

	/**
	 * The server is asked for 70x70, and Volley decodes the response to at most 100x100. The error
	 * listener is null, so a failed fetch leaves the ImageView unchanged.
	 */
	public static void getAndSaveAndShowFbUserPicFromInternetToLocal(final Context context, final SharedPreferences.Editor userLoggedInPreferencesEditor, final ImageView imageview, final String fbUid){
		//profile pic url
		ImageRequest ir = new ImageRequest("https://graph.facebook.com/" + fbUid + "/picture?type=large&width=70&height=70", new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap responseBitmap) {
				//save pic to local storage
				String absolutePath = saveFbUserBitmapToInternalStorage(responseBitmap, fbUid, context);
				//save to shared prefs the local path
				userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.localUserImageStoragePathConst, absolutePath);
				// commit writes synchronously, so the path is persisted before the image is shown.
				userLoggedInPreferencesEditor.commit();

				//Set pic bitmap to imageview
				RoundImage roundImage = new RoundImage(responseBitmap);
				imageview.setImageDrawable(roundImage);
			}
		}, 100, 100, null, null);

		// Created lazily from the application context, so the static queue does not hold on to an
		// Activity.
		if(requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());

		requestQueue.add(ir);
	}
}
