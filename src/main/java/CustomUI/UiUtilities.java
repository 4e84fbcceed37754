package CustomUI;

import android.content.Context;
import android.widget.ImageView;

import com.pelmelin.autoshkollashqiptare.R;

/**
 * Ndihmesat e perbashketa te nderfaqes.
 */
public class UiUtilities {

    /** Vendos shenjen e Facebook-ut mbi foton e rrumbullaket te nje perdoruesi Facebook. */
    public static void setFbBadgeToImageView(ImageView badgeIV, Context context) {
        badgeIV.setImageResource(R.drawable.fb_badge);
    }

    /** Vendos shenjen e Autoshkolla Shqiptare mbi foton e nje perdoruesi me llogari te aplikacionit. */
    public static void setASHBadgeToImageView(ImageView badgeIV, Context context) {
        badgeIV.setImageResource(R.drawable.ash_badge);
    }
}
