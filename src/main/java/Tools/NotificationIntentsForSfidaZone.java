/*
 * Holds three public string constants used as intent keys.
 */
package Tools;

public class NotificationIntentsForSfidaZone {
	//Intent keys
		public static String i_ftuar_per_sfide = "iFtuarPerSfide";
		public static String ftesa_u_pranua = "ftesaUPranua";
		public static String ftesa_u_refuzua = "ftesaURefuzua";
		
}
