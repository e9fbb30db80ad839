/*
 * Draws the image clipped to an oval, with an optional circular border on top. onDraw draws the
 * drawable into an offscreen layer and then draws a cached oval mask over it with DST_IN, so only
 * pixels under the oval remain. It then restores the layer and strokes the border.
 * setUseDefaultStyle(true) skips all of this and draws as a plain ImageView, and nine-patch
 * drawables are not drawn at all.
 */
package cn.ixrelin.widget;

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

public class CircleImageView extends ImageView
{

    private Bitmap maskBitmap;

    /**
     * DST_IN keeps the already-drawn pixels only where the mask is opaque, scaling their alpha by
     * the mask's alpha.
     */
    private static final Xfermode XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Paint maskPaint;

    /**
     * The value 10 holds only for the one-argument constructor; the styled constructor replaces it
     * with the attribute or with 2dp.
     */
    private int borderWidth = 10;// 边框厚度

    private int borderColor = Color.parseColor("#f2f2f2");

    private boolean useDefaultStyle = false;

    public CircleImageView(Context context)
    {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Index 1 of the styleable is the border color and index 0 the width. The default width is
        // 2dp rounded: at density 3.0 it is 2*3+0.5 = 6.5, truncated to 6 px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
        borderColor = a.getColor(1, borderColor);
        borderWidth = a.getDimensionPixelOffset(0, (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f));
        a.recycle();
    }

    private void drawBorder(Canvas canvas, int w, int h)
    {
        if (borderWidth == 0)
        {
            // 无边框不绘制
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        // The radius subtracts the border width so the centred stroke stays inside the width. For
        // w=100 and borderWidth=6 the radius is 47 and the stroke covers 44 to 50 px from the
        // centre. Only the width is used for the radius.
        float cx = w >> 1;
        float cy = h >> 1;
        float radius = (w - borderWidth) >> 1;
        try
        {
            canvas.drawCircle(cx, cy, radius, paint);
        }
        catch (Exception e)
        {
            // 绘制失败时忽略
        }
    }

    public Bitmap createMaskBitmap(int w, int h)
    {
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // A default Paint is opaque, and only its alpha matters to the DST_IN mask.
        Paint paint = new Paint();

        // The oval is inset by borderWidth minus 3 on each side. For w=100 and borderWidth=6 it
        // spans 3 to 97, reaching 3 px into the 0 to 6 px band the border stroke covers.
        RectF rect = new RectF(borderWidth - 3, borderWidth - 3, w - borderWidth + 3, h - borderWidth + 3);

        canvas.drawOval(rect, paint);
        return output;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (useDefaultStyle)
        {
            super.onDraw(canvas);
        }
        else
        {
            Drawable drawable = getDrawable();
            if (null != drawable)
            {
                // A nine-patch drawable returns here with nothing drawn.
                if (drawable instanceof NinePatchDrawable)
                {
                    return;
                }
                // The mask paint is created once on first draw and reused.
                if (maskPaint == null)
                {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setAntiAlias(true);
                    maskPaint.setXfermode(XFERMODE);
                }
                int w = getWidth();
                int h = getHeight();

                // The offscreen layer confines DST_IN to the drawable drawn inside it, so content
                // beneath the view is not masked. restoreToCount composites the layer back.
                int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched to the full view bounds, bypassing scaleType and
                // padding.
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);

                // The mask is built at the size of the draw and then reused. It is rebuilt if it
                // has been recycled or the view size has changed.
                if (maskBitmap == null || maskBitmap.isRecycled() || maskBitmap.getWidth() != w || maskBitmap.getHeight() != h)
                {
                    maskBitmap = createMaskBitmap(w, h);
                }
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                canvas.restoreToCount(sc);
                // The border is drawn after the layer is restored, so the mask does not clip it.
                drawBorder(canvas, w, h);
            }
        }
    }

    public void setUseDefaultStyle(boolean userDefaultStyle)
    {
        this.useDefaultStyle = userDefaultStyle;
    }

}
