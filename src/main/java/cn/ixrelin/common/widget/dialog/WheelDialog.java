/*
 * Shows a full-width dialog with two wheel pickers, labelled hour and minute, and reports their
 * positions on confirm. WheelDialogBuilder takes the item lists and starting indexes, then build()
 * inflates the layout, attaches the ok and cancel listeners, and gives each wheel a
 * WheelTextAdapter that highlights one index. After each wheel move a change listener swaps in a
 * new adapter so the highlight follows the current item. The ok listener passes both current items
 * to OnWheelSelectListener. setHourItems and setMinuteItems must run before build(), because
 * bindViews reads the lists and indexes only once.
 */
package cn.ixrelin.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.wheel.widget.WheelView;
import cn.ixrelin.common.widget.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Bottom dialog with two wheel pickers.
 */
public class WheelDialog extends Dialog {

    public Context context;
    /**
     * Controls only the back key in onKeyDown. The overridden setCancelable writes this field
     * without calling the base method.
     */
    private boolean cancelable = true;

    public WheelDialog(Context context, int layoutRes) {
        super(context, R.style.AlertDlgStyle);
        setContentView(layoutRes);
        cancelable = true;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        this.getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercept = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (cancelable) {
                    cancel();
                }
                break;
            default:
                isIntercept = false;
                break;
        }

        return isIntercept;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setCancelable(boolean param) {
        this.cancelable = param;
    }

    public interface OnWheelSelectListener {
        /**
         * Receives wheel positions, which are indexes into the item lists, not the item values.
         */
        public void onSelect(int hour, int minute);
    }

    public static class WheelDialogBuilder {
        private TextView okButton;
        private TextView cancelButton;
        WheelView hourWheel;
        WheelView minuteWheel;
        ArrayList hourItems;
        ArrayList minuteItems;
        WheelDialog dialog;
        WheelDialog.OnWheelSelectListener listener;
        /**
         * Starting positions after clamping by the item setters; both default to 0.
         */
        private int hourIndex = 0;
        private int minuteIndex = 0;

        public WheelDialogBuilder(Context context) {
            this.context = context;
        }

        Context context;


        private void bindViews() {
            okButton = (TextView) dialog.findViewById(R.id.ok_btn);
            cancelButton = (TextView) dialog.findViewById(R.id.cancle_btn);
            okButton.setOnClickListener(new WheelOkListener(this));
            cancelButton.setOnClickListener(new WheelCancelListener(this));
            hourWheel = (WheelView) dialog.findViewById(R.id.hour);
            minuteWheel = (WheelView) dialog.findViewById(R.id.minute);
            // Each initial adapter highlights the same starting index that setCurrentItem applies
            // below, so the first display matches the selection.
            hourWheel.setViewAdapter(new WheelTextAdapter(context, R.layout.wheel_left_layout,
                    R.id.wheel_txt, hourIndex, hourItems));
            minuteWheel.setViewAdapter(new WheelTextAdapter(context, R.layout.wheel_right_layout,
                    R.id.wheel_txt, minuteIndex, minuteItems));
            hourWheel.setBackgroundResource(R.color.white);
            minuteWheel.setBackgroundResource(R.color.white);
            HourChangeListener commonChangedListener = new HourChangeListener(this);
            MinuteChangeListener quantityChangedListener = new MinuteChangeListener(this);
            hourWheel.setCurrentItem(hourIndex);
            hourWheel.addChangingListener(commonChangedListener);
            minuteWheel.setCurrentItem(minuteIndex);
            minuteWheel.addChangingListener(quantityChangedListener);
        }

        public WheelDialog build() {
            dialog = new WheelDialog(context, R.layout.wheel_dialog_layout);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            bindViews();
            return dialog;
        }

        public void setListener(WheelDialog.OnWheelSelectListener listener) {
            this.listener = listener;
        }

        /**
         * An index below 0, or a null or empty list, gives 0; an index past the end gives the last
         * position. For example, 24 items with index 30 gives 23.
         */
        public void setHourItems(ArrayList arrayList, int index) {
            hourItems = arrayList;
            if (index < 0 || arrayList == null || arrayList.size() == 0) {
                hourIndex = 0;
            } else if (index >= arrayList.size()) {
                hourIndex = arrayList.size() - 1;
            } else {
                hourIndex = index;
            }
        }

        /**
         * Uses the same clamping as for hours: 60 items with index -1 gives 0, and index 75 gives
         * 59.
         */
        public void setMinuteItems(ArrayList arrayList, int index) {
            minuteItems = arrayList;
            if (index < 0 || arrayList == null || arrayList.size() == 0) {
                minuteIndex = 0;
            } else if (index >= arrayList.size()) {
                minuteIndex = arrayList.size() - 1;
            } else {
                minuteIndex = index;
            }
        }

        /**
         * Text adapter that holds its own list and a fixed highlight index. The change listeners
         * create a new instance for each move instead of updating that index.
         */
        class WheelTextAdapter extends AbstractWheelTextAdapter {
            int currentIndex;
            Context context;
            ArrayList items;

            public WheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                    int currentItem, ArrayList arrayList) {
                super(context, itemResource, itemTextResource);
                this.currentIndex = currentItem;
                this.context = context;
                this.items = arrayList;
            }

            @Override
            public int getItemsCount() {
                // A null list counts as zero items, so the wheel can be built before any items are
                // set.
                return items != null ? items.size() : 0;
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                View view = super.getItem(index, convertView, parent);
                TextView legendText = (TextView) view.findViewById(R.id.wheel_txt);
                // Both branches set a colour, so a reused row view does not keep an old highlight.
                if (index == currentIndex) {
                    legendText.setTextColor(context.getResources().getColor(
                            R.color.wheel_choose_color));
                } else {
                    legendText.setTextColor(context.getResources().getColor(
                            R.color.wheel_other_color));
                }
                DebugLog.log("devlog", "index = " + index + "current = " + currentIndex);
                return view;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Entries must be CharSequences, because they are cast directly.
                return (CharSequence) items.get(index);
            }

            @Override
            protected void configureTextView(TextView textView) {
                super.configureTextView(textView);
            }
        }

    }
}
