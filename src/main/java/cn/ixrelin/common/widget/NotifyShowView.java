/*
 * View for scrolling notices that inflates a two-title item layout and starts its loop thread in
 * the constructor. Clicks on the item go to a NotifyClickListener. setNotifys stores the list and
 * sends message 0 to the handler. The fields are package-private, so helper classes in this
 * package can read them directly.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;

import java.util.List;

/**
 * 滚动通知
 */
public class NotifyShowView extends RelativeLayout {

    int currentIndex = 0;

    int cycleCount = 0;

    boolean running = true;

    List notifys;

    /**
     * Created with the view and started once in the constructor; a Thread cannot be started a
     * second time.
     */
    Thread loopThread = new Thread(new NotifyRotateRunnable(this));

    public Handler handler = new NotifyHandler(this);

    Context context;

    TextView title1;

    TextView title2;

    public NotifyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_notify_item, null);
        title1 = (TextView) view.findViewById(R.id.notify_title1);
        title2 = (TextView) view.findViewById(R.id.notify_title2);


        RelativeLayout.LayoutParams layoutp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutp);

        loopThread.start();

        view.setOnClickListener(new NotifyClickListener(this, context));
    }

    public void stop() {
        // Only clears the running flag; the thread is not interrupted or joined here.
        this.running = false;
    }

    public void setNotifys(List notifys) {
        this.notifys = notifys;
        handler.sendEmptyMessage(0);
    }
}
