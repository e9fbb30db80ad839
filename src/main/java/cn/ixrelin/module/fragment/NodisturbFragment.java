/*
 * Shows and edits a do-not-disturb setting: a radio group switches the mode and, when it is on, a
 * start and end time are shown. onCreate obtains the JobManager and subscribes to the default
 * EventBus, and initViews queues UserNodisturbStatusJob. The reply comes back as a MapModel whose
 * flag, times and protocol text are copied into the fields and drawn by updateView. A
 * DisturbResultModel only leads to a progress-dialog call and a toast. The hour and minute lists
 * built in initData share the "HH:mm" layout that parseTimeIndexes turns into list indexes.
 */
package cn.ixrelin.module.fragment;

import android.widget.Toast;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.MapModel;
import cn.ixrelin.net.event.DisturbResultModel;
import cn.ixrelin.job.UserNodisturbStatusJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请勿打扰
 */
public class NodisturbFragment extends BaseFragment {
    /**
     * Times are held as "HH:mm" strings; "00:00" remains until a reply with the flag on supplies
     * times.
     */
    String startTime = "00:00";
    String endTime = "00:00";
    /**
     * 0 means the mode is off (closed radio, time rows hidden); any other value means on.
     */
    int nodisturbFlag = 0;
    ProgressDialog progressDialog;
    private RadioGroup modeRadioGroup;
    private TextView noteText;
    private View loadingView;
    private View failLoadingView;
    ArrayList hourList;
    ArrayList minuteList;
    JobManager requestExecutor;
    private TextView contentText;
    LinearLayout timeSettingLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private Button nextButton;

    /**
     * Converts "HH:mm" into indexes into hourList and minuteList. For example, "08:30" gives
     * leftIndex 8 and rightIndex 30/30 = 1, and "08:45" also gives 1 because the division
     * truncates. A blank string or one without a colon yields 0 and 0, and a non-numeric part
     * throws NumberFormatException from Integer.valueOf.
     */
    HashMap parseTimeIndexes(String paramString) {
        int i = 0;
        int j = 0;
        if (!StringUtils.isBlank(paramString)) {
            boolean bool = paramString.contains(":");
            if (bool) {
                String[] arrayOfString = paramString.split(":");
                i = Integer.valueOf(arrayOfString[0]);
                j = Integer.valueOf(arrayOfString[1]) / 30;
            }
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("leftIndex", i);
        localHashMap.put("rightIndex", j);
        return localHashMap;
    }

    /**
     * 0 shows the loading view, 1 the retry view, and 2 hides both to reveal the content; any
     * other value changes nothing.
     */
    private void showState(int paramInt) {
        switch (paramInt) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failLoadingView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Flag 0 checks the closed radio and hides the time rows without touching the time texts.
     * Otherwise it shows both times and the note computed by validateTimeRange.
     */
    final void updateView() {
        if (nodisturbFlag == 0) {
            modeRadioGroup.check(R.id.radio_close);
            timeSettingLayout.setVisibility(View.GONE);
        } else {
            timeSettingLayout.setVisibility(View.VISIBLE);
            modeRadioGroup.check(R.id.radio_open);
            endTimeText.setText(endTime);
            startTimeText.setText(startTime);
            noteText.setText(validateTimeRange(startTime, endTime));
        }
    }

    /**
     * Relies on requestExecutor having been set in onCreate; the reply is handled by
     * onEventMainThread(MapModel).
     */
    final void requestSettings() {
        showState(0);
        requestExecutor.addJob(new UserNodisturbStatusJob());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nodisturb_layout;
    }

    /**
     * Returns an empty note when either time is blank or either does not split into exactly two
     * parts. Otherwise it concatenates the two times into the note. For "22:00" and "06:00", i=22
     * and k=6: the outer test passes, the inner fails, and the note is built.
     */
    protected String validateTimeRange(String paramString1, String paramString2) {
        String str = "";
        if ((StringUtils.isBlank(paramString2)) || (StringUtils.isBlank(paramString1)))
            return str;
        String[] startTime = paramString1.split(":");
        String[] endTime = paramString2.split(":");
        if ((startTime.length == 2) && (endTime.length == 2)) {
            int i = Integer.valueOf(startTime[0]);
            int j = Integer.valueOf(startTime[1]);
            int k = Integer.valueOf(endTime[0]);
            int m = Integer.valueOf(endTime[1]);
            // start and end at the same time give no note
            if ((i >= k) && ((i != k) || (m <= j))) {
                if ((i <= k) && ((i != k) || (m >= j)))
                    return str;
            }
            str = "" + paramString1 + "" + paramString2 + "";
            return str;
        }

        return str;
    }

    @Override
    protected void initViews() {
        this.noteText = (TextView) findView(R.id.note_txt);
        this.contentText = (TextView) findView(R.id.article_content_txt);

        loadingView = findView(R.id.fullscreen_loading);
        failLoadingView = findView(R.id.fullscreen_failloading);
        nextButton = (Button) findView(R.id.next_btn);

        timeSettingLayout = (LinearLayout) findView(R.id.timesetting_layout);
        modeRadioGroup = (RadioGroup) findView(R.id.radiogroup_head);

        startTimeText = (TextView) findView(R.id.starttime_txt);
        endTimeText = (TextView) findView(R.id.endtime_txt);


        modeRadioGroup.setOnCheckedChangeListener(new NodisturbRadioCheckListener(this));
        startTimeText.setOnClickListener(new NodisturbStartTimeClickListener(this));
        endTimeText.setOnClickListener(new NodisturbEndTimeClickListener(this));
        nextButton.setOnClickListener(new NodisturbSaveClickListener(this));
        failLoadingView.setOnClickListener(new NodisturbRetryClickListener(this));

        // Draws the default closed state first, then shows the loading view while the request is
        // pending.
        updateView();
        requestSettings();
    }

    @Override
    protected void initData() {


        // Hour labels are zero-padded from "00" to "23", so index i is hour i, which matches
        // leftIndex from parseTimeIndexes.
        hourList = new ArrayList();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                hourList.add("0" + i);
            else {
                hourList.add(String.valueOf(i));
            }
        }
        // Only two minute choices, so for minutes below 60 the rightIndex from parseTimeIndexes is
        // 0 or 1.
        minuteList = new ArrayList();
        minuteList.add("00");
        minuteList.add("30");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestSettings queues its job on this executor, so it has to be set before that call.
        requestExecutor = AppUtils.getHttpClient(getActivity()
                .getApplicationContext());
        // Registered here and unregistered in onDestroy, so replies posted while the fragment
        // exists reach it even when it is not on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Calls CommonUtils.showProgressDialog with false and the progressDialog field, then toasts
     * fixed text on a matching URL. On any other result it toasts the event's message, or a blank
     * fallback when message is null.
     */
    public void onEventMainThread(DisturbResultModel paramNodisturbSaveEvent) {
        CommonUtils.showProgressDialog(getActivity(), false, "",
                this.progressDialog);
        if (paramNodisturbSaveEvent.getUrl().equals("")) {
            CustomToast.make(getActivity(), "", Toast.LENGTH_LONG).show();
        } else {
            String str = "";
            if ((paramNodisturbSaveEvent != null) && (paramNodisturbSaveEvent.message != null)) {
                str = paramNodisturbSaveEvent.message;
            }
            CustomToast.make(getActivity(), str, Toast.LENGTH_LONG).show();
        }
    }

    public void onEventMainThread(MapModel paramMapModel) {
        // On a matching URL the content is shown even if the map is null; in that case the fields
        // and views keep their previous values.
        if (paramMapModel.getUrl().equals("")) {
            showState(2);
            if (paramMapModel.getMap() != null) {
                if (paramMapModel.getMap().containsKey("nodisturb_flag")) {
                    // The casts expect an Integer flag and String times; any other stored type
                    // throws ClassCastException.
                    nodisturbFlag = ((Integer) paramMapModel.getMap().get("nodisturb_flag")).intValue();
                }

                // Times are read only while the flag is on, so a reply with the flag off keeps the
                // last times in the fields.
                if (nodisturbFlag != 0) {
                    if (paramMapModel.getMap().containsKey("nodisturb_time_end")) {
                        endTime = ((String) paramMapModel.getMap().get("nodisturb_time_end"));
                    }

                    if (paramMapModel.getMap().containsKey("nodisturb_time_start")) {
                        startTime = ((String) paramMapModel.getMap().get("nodisturb_time_start"));
                    }
                }

                if (paramMapModel.getMap().containsKey("protocol")) {
                    String str = (String) paramMapModel.getMap().get("protocol");
                    this.contentText.setText(str);
                }

                updateView();
            }

        } else {
            // Any other result shows the retry view, whose click listener is attached in
            // initViews.
            showState(1);
        }
    }
}
