/*
 * Replaces the hour wheel's adapter after every change with a new one built around the wheel's
 * current item. This makes the highlighted hour follow the selection: the current row uses the
 * chosen colour and every other row uses the other colour.
 */
package cn.ixrelin.common.widget.dialog;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.dialog.WheelDialog.WheelDialogBuilder;
import cn.ixrelin.common.widget.wheel.widget.OnWheelChangedListener;
import cn.ixrelin.common.widget.wheel.widget.WheelView;

class HourChangeListener implements OnWheelChangedListener {
    final WheelDialogBuilder builder;

    HourChangeListener(WheelDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        builder.hourWheel.setViewAdapter(builder.new WheelTextAdapter(builder.context,
                R.layout.wheel_left_layout, R.id.wheel_txt, builder.hourWheel.getCurrentItem(),
                builder.hourItems));
    }
}
