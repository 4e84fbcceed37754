package CustomUI;

import android.content.Context;
import android.widget.ImageView;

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
        return context.getResources().getIdentifier("f" + figureID, "drawable", context.getPackageName());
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
