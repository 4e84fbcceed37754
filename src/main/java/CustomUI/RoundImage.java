/*
 * Paints a bitmap cropped to a circle. The constructor puts a clamped BitmapShader on an
 * anti-aliased paint, and draw fits that shader to the current bounds and fills the largest
 * centred circle. A null bitmap means no shader, no drawing and an intrinsic size of -1.
 */
package CustomUI;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable qe vizaton bitmap-in e dhene te prere ne rreth (fotot e profilit). Pa bitmap nuk vizaton gje.
 */
public class RoundImage extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With a null bitmap the paint has no shader, so this return also keeps the steps below
        // from using one.
        if (bitmap == null) return;
        Rect kufijte = getBounds();
        // the bitmap is scaled to fill the bounds, the circle is the largest that fits inside them
        Matrix matrix = new Matrix();
        // Each axis scales on its own: bounds of 200x100 over a 50x50 bitmap give factors 4 and 2,
        // which stretches the image.
        matrix.setScale((float) kufijte.width() / bitmap.getWidth(), (float) kufijte.height() / bitmap.getHeight());
        // The translation comes after scaling so the shader starts at the corner of the bounds,
        // not at the canvas origin.
        matrix.postTranslate(kufijte.left, kufijte.top);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(kufijte.exactCenterX(), kufijte.exactCenterY(), Math.min(kufijte.width(), kufijte.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }
}
