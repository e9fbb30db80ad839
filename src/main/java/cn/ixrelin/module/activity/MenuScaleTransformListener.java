/*
 * Scales the content canvas around its centre while the sliding menu opens.
 */
package cn.ixrelin.module.activity;

import android.graphics.Canvas;

import cn.ixrelin.common.widget.slidingmenu.lib.SlidingMenu;

class MenuScaleTransformListener implements SlidingMenu.CanvasTransformer {
    final ShanSongTabActivity activity;

    public void transformCanvas(Canvas canvas, float percentOpen) {
        // Maps percentOpen 0..1 to a scale of 0.75..1.0; for example, 0.5 open gives 0.875.
        float scale = (float) (percentOpen * 0.25D + 0.75D);
        canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
    }

    MenuScaleTransformListener(ShanSongTabActivity activity) {
        super();
        this.activity = activity;
    }
}
