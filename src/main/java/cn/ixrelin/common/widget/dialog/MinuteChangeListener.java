/*
 * Replaces the minute wheel's adapter after every change with a new one built around the current
 * item, so the highlight follows the selection. It uses the right-hand row layout and the
 * builder's minute items.
 */
package cn.ixrelin.common.widget.dialog;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.dialog.WheelDialog.WheelDialogBuilder;
import cn.ixrelin.common.widget.wheel.widget.OnWheelChangedListener;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

class MinuteChangeListener implements OnWheelChangedListener {
    final WheelDialogBuilder builder;

    MinuteChangeListener(WheelDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        builder.minuteWheel.setViewAdapter(builder.new WheelTextAdapter(builder.context,
                R.layout.wheel_right_layout, R.id.wheel_txt, builder.minuteWheel.getCurrentItem(),
                builder.minuteItems));
    }
}
