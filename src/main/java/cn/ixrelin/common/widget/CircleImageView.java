/*
 * ImageView that draws its drawable clipped to an oval, with a stroked circle border. onDraw
 * paints the drawable into an offscreen layer and draws a cached oval mask over it with DST_IN, so
 * only pixels under the mask survive. It then restores the layer and draws the border on top,
 * unmasked. setUseDefaultStyle(true) skips all of this and draws as a plain ImageView.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ixrelin.R;

public class CircleImageView extends ImageView {

    /**
     * DST_IN keeps destination pixels scaled by the mask's alpha, so the mask's shape matters, not
     * its color.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private Bitmap maskBitmap;

    private int borderWidth = 10;
    /**
     * These defaults remain only with the one-argument constructor; the attribute constructor
     * always replaces both.
     */
    private int borderColor = Color.parseColor("#f2f2f2");

    private boolean useDefaultStyle = false;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
        borderColor = ta.getColor(1, borderColor);
        // Attribute index 1 is the color and index 0 the width. The default width is 2dp rounded:
        // at density 3, 2 * 3 + 0.5 = 6.5, truncated to 6px.
        borderWidth = ta.getDimensionPixelOffset(0, (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f));
        ta.recycle();
    }

    private void drawBorder(Canvas canvas, int width, int height) {
        if (borderWidth != 0) {
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The center uses both dimensions but the radius only width, so the circle fits a
            // square view. Example: width 100, borderWidth 6 gives radius 47; the stroke is
            // centered on it, spanning 44 to 50 from the center.
            float x = width >> 1;
            float y = height >> 1;
            float radius = (width - borderWidth) >> 1;
            try {
                canvas.drawCircle(x, y, radius, borderPaint);
            } catch (Exception e) {
            }
        }
    }

    public Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint();
        // The oval is inset by borderWidth - 3 on each side, 3px for a 6px border, so the image
        // edge falls under the border stroke; below 3 the inset turns negative.
        int a = borderWidth - 3;
        RectF ovalRect = new RectF(a, a, width - a, height - a);
        maskCanvas.drawOval(ovalRect, paint);
        return mask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useDefaultStyle) {
            super.onDraw(canvas);
        } else {
            Drawable drawable = getDrawable();

            if (drawable == null) {
                return;
            }

            // Nine-patch drawables are not drawn at all in this mode.
            if (drawable instanceof NinePatchDrawable)
                return;

            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setAntiAlias(true);
                maskPaint.setXfermode(xfermode);
            }

            int width = getWidth();
            int height = getHeight();

            // The layer confines DST_IN to the drawable, leaving what is already on the canvas
            // untouched.
            int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

            // The mask is rebuilt whenever the drawn size changes, and reused otherwise.
            if (maskBitmap == null || maskBitmap.isRecycled()
                    || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
                maskBitmap = createMask(width, height);
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            canvas.restoreToCount(saveCount);

            // Drawn after the restore, so the mask does not clip the border.
            drawBorder(canvas, width, height);
        }
    }

    public void setUseDefaultStyle(boolean useDefaultStyle) {
        this.useDefaultStyle = useDefaultStyle;
    }
}
