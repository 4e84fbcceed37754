/*
 * Holds the shared-preferences file name and the key strings under which the logged-in user's data
 * is stored in that file.
 */
package IOTools;

public class UserLoggedInPrefsConstants {
	/**
	 * This is the name of the preferences file itself; every other field here is a key inside it.
	 */
	public static String UserLoggedInPrefConst = "LoggedInUserData";
	public static String UsernameConst = "username";
	public static String passwordConst = "password";
	public static String firstNameConst = "first_name";
	public static String lastNameConst = "last_name";
	public static String isFbUserConst = "fb_user";
	public static String pranonNotifikimeSfidashJashtActivityConst = "pranon_notifikime_sfidash_jasht_activity";
	/**
	 * SoundTools reads this key as a boolean and plays nothing unless it is true, treating a
	 * missing value as false.
	 */
	public static String pranonZeratNgaNotifikimeSfidashConst = "pranon_zerat_nga_notifikime_sfidash";
	public static String sfidaZoneEHapurPerHereTePareConst = "sfidaZoneEHapurPerHereTePare";
	public static String showingNoInternetConnectionAlertDialogConst = "showingNoInternetConnectionAlertDialog";
	public static String sfidatEKryeraConst = "sfidatEKryera";
	public static String SfidatQeTePresinConst = "sfidatQeTePresin";
	public static String sfidatQePretPerKundershtarinConst = "sfidatQePretPerKundershtarin";
	public static String ftesatQePretConst = "ftesatQePret";
	public static String ListMeDataSfidashQeTePresinConst = "ListMeDataSfidashQeTePresin";
	public static String FtesatQeTePresinConst = "ftesatQeTePresin";
	public static String miqteNgaAutoshkollaShqiptareConst = "miqteNgaAutoshkollaShqiptare";
	public static String ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst = "ListSfidashTePerfunduaraPorTePaDerguaraNeServer";
	public static String rezultatetESfidaveConst = "rezultatetESfidave";
	public static String miqteConst = "miqte";
	/**
	 * InternalStorageTools treats a missing or empty value as no saved picture and downloads a
	 * fresh one.
	 */
	public static String localUserImageStoragePathConst = "local_user_image_storage_path";
	/**
	 * The fields are not final, so assigning one changes the key for every later reader.
	 */
	public static String gcmRegIdConst = "gcm_reg_id";
}
