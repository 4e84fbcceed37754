package CustomUI;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmelin.autoshkollashqiptare.R;

/**
 * Ndihmesa te perbashketa per pamjet e aplikacionit.
 */
public class UiUtilities {

    /**
     * Jep drawable-in e figures me kete ID: figura N eshte R.drawable.fN. ID 0 (pa figure) dhe
     * nje ID qe nuk ka figure japin 0, qe pastron pamjen.
     */
    public static int merEmerImazhiMeID(int figureID, Context context) {
        // The lookup is by name at runtime, so each drawable must be named exactly "f" plus the
        // ID. Renaming one is not caught at build time.
        return context.getResources().getIdentifier("f" + figureID, "drawable", context.getPackageName());
    }

    /**
     * Dialogu "pa internet" i zones se sfidave (pa u shfaqur). Detyrat e shfaqin vetem kur
     * preferenca showingNoInternetConnectionAlertDialog eshte false dhe e vene true; kur dialogu
     * mbyllet ajo pastrohet, qe dialogu te mund te dale perseri.
     */
    public static AlertDialog getSfidaZoneNoInternetDialog(final Context c) {
        AlertDialog dialog = new AlertDialog.Builder(c)
                .setMessage(R.string.sfida_zone_pa_internet)
                .setPositiveButton("OK", null)
                .create();
        // Only the reset is wired here. Setting the flag to true before show() is left to the
        // caller.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // commit() writes the change to disk before it returns.
                c.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE).edit()
                        .putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false).commit();
            }
        });
        return dialog;
    }

    /** Jep nje ListView-i brenda nje ScrollView-i lartesine e te gjithe rreshtave te tij. */
    public static void setListViewHeightBasedOnChildren(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) return;
        // Before layout the width is 0, so rows are measured with no width limit, and wrapped text
        // may measure shorter than it draws.
        int gjeresia = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), lv.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int lartesia = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is inflated anew without a recycled view, so the cost grows with the item
            // count.
            View rreshti = adapter.getView(i, null, lv);
            rreshti.measure(gjeresia, View.MeasureSpec.UNSPECIFIED);
            lartesia += rreshti.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Dividers sit only between rows. Three rows of 50 with a divider of 2 give 150 + 2 × 2 =
        // 154, and an empty adapter gives 0.
        params.height = lartesia + lv.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        lv.setLayoutParams(params);
        lv.requestLayout();
    }

    /**
     * Nje njoftim ne shiritin e telefonit; prekja e tij hap intent-in. Nje njoftim i ri me te njejtin
     * id zevendeson te meparshmin.
     */
    public static void showAndroidToolbarNotification(Context c, String title, String message, int notificationId, Intent intent) {
        // notificationId is also the request code, so notifications with different ids keep
        // separate PendingIntents, while a reused id replaces the extras of the earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification njoftimi = new NotificationCompat.Builder(c)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, njoftimi);
    }

    /** Vendos shenjen e Facebook-ut mbi foton e rrumbullaket te nje perdoruesi Facebook. */
    public static void setFbBadgeToImageView(ImageView badgeIV, Context context) {
        badgeIV.setImageResource(R.drawable.fb_badge);
    }

    /** Vendos shenjen e Autoshkolla Shqiptare mbi foton e nje perdoruesi me llogari te aplikacionit. */
    public static void setASHBadgeToImageView(ImageView badgeIV, Context context) {
        badgeIV.setImageResource(R.drawable.ash_badge);
    }
}
