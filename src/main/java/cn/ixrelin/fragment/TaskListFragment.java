/*
 * Shows one pull-to-refresh list of orders for the TaskListType named in the arguments. loadTasks
 * queues a TaskListRequest for page pageIndex with 20 items. The TaskListEvent handler ignores
 * events for other list types, clears the list when pageIndex is 0, appends each non-empty page
 * and advances pageIndex. showState switches between the loading, failure and list views, and
 * coupon replies and activity results update rows in place. The loading flag stops loadTasks from
 * queuing another request until a reply for this list type arrives.
 */
package cn.ixrelin.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.TaskAdapter;
import cn.ixrelin.bean.TaskListType;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.net.event.CouponEvent;
import cn.ixrelin.net.event.TaskListEvent;
import cn.ixrelin.net.request.TaskListRequest;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TaskListFragment extends Fragment
{
	private PullToRefreshListView refreshList;
	private ListView listView;
	TaskAdapter adapter;
	private View loadingView;
	private View failView;
	/**
	 * Shared with the adapter by reference, so each change needs adapter.notifyDataSetChanged();
	 * created in onCreate so it survives view recreation.
	 */
	ArrayList tasks;
	private LinearLayout emptyLayout;
	private TextView noteText;
	JobManager requestSender;
	private String noteStr;
	private TaskListType listType;
	/**
	 * When this is 0, the next successful reply replaces the list instead of appending to it.
	 */
	int pageIndex = 0;
	private boolean loading = false;

	/**
	 * Coupon request code for this list: the type value times 100 plus 19. For example a value of
	 * 3 gives 319, and the code is 19 before listType is set. The CouponEvent handler compares
	 * against it to tell whether this list sent the request.
	 */
	final int getRequestCode()
	{
		return listType != null ? listType.getValue() * 100 + 19 : 19;
	}
	/**
	 * Linear search returning the first task whose id equals id; null for a null id, a null or
	 * empty list, or no match.
	 */
	private OrderTask findTaskById(String id, ArrayList tasks)
	{
		if (id == null || tasks == null || tasks.size() == 0) return null;

		for (Iterator iterator = tasks.iterator(); iterator.hasNext();)
		{
			OrderTask task = (OrderTask) iterator.next();

			if (id.equals(task.getTaskId()))
				return task;
		}
		return null;
	}

	/**
	 * 0 shows the full-screen loading view and 1 the failure view. 2 shows the content, with the
	 * empty layout only when there are no tasks, and also ends the pull-to-refresh animation.
	 * Other values change nothing.
	 */
	private void showState(int mode)
	{
		switch (mode)
		{
			case 0:
				loadingView.setVisibility(View.VISIBLE);
				failView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				break;
			case 1:
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				break;
			case 2:
				if (tasks != null && tasks.size() != 0)
					emptyLayout.setVisibility(View.GONE);
				else
				{
					emptyLayout.setVisibility(View.VISIBLE);
				}
				refreshList.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Puts newTask at the index of the first task with the same id, so list order is kept; a match
	 * at index 3 is removed and newTask is inserted at index 3. It returns right after the change,
	 * so the iterator is never advanced over the changed list.
	 */
	private void replaceTask(OrderTask newTask, ArrayList tasks2)
	{
		if (newTask == null || tasks2 == null || tasks2.size() == 0) return;

		int position = 0;
		for (Iterator iterator = tasks2.iterator(); iterator.hasNext(); position++)
		{
			OrderTask task = (OrderTask) iterator.next();

			if (newTask.getTaskId().equals(task.getTaskId()))
			{
				tasks2.remove(task);
				tasks2.add(position, newTask);
				return;
			}
		}

	}

	private void updateTaskFlags(ArrayList tasks2)
	{
		if (tasks2 != null)
			try {
				// Maps task id to a flag; only a value of 1 marks the coupon as received.
				HashMap activityMap = CityDao.getInstance(getActivity()).getTaskFlagMap();

				for (Iterator iterator = tasks2.iterator(); iterator.hasNext();)
				{
					OrderTask task = (OrderTask) iterator.next();

					// Only status-60 tasks that are not yet checked are examined, so each task is
					// flagged at most once.
					if (task.getStatus() == 60 && !task.isCouponChecked() && activityMap.containsKey(task.getTaskId()))
					{
						task.setCouponChecked(true);
						if (((Integer) activityMap.get(task.getTaskId())).intValue() == 1)
							task.setCouponReceived(true);
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {}
	}

	ProgressDialog progressDialog;

	/**
	 * Creates the dialog on first use. show() comes before setContentView so the custom layout
	 * replaces the one the dialog installs when first shown; the note text is msgStr or the
	 * default searching message, depending on com.d.a.a.a.e.a(msgStr).
	 */
	private void setLoading(boolean isLoading, String msgStr)
	{
		if (progressDialog == null)
			initProgressDialog();
		if (isLoading)
		{
			progressDialog.show();
			View view;
			LinearLayout lay = new LinearLayout(getActivity());
			view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog_view, null);
			TextView txtMsg = (TextView) view.findViewById(R.id.note_txt);
			if (com.d.a.a.a.e.a(msgStr))
				txtMsg.setText("搜索中，请稍后！");
			else
				txtMsg.setText(msgStr);
			lay.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lay.setGravity(Gravity.CENTER);
			progressDialog.setContentView(lay);
		} else
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 // A result without data returns before the super call.
		 if (data == null) return;
		 
		try{
			// Codes 102 and 105 carry an edited task under SSTASK_INFO that replaces its row, and
			// 103 only reapplies coupon flags. 100 also replaces the task and, for the RATING
			// list, refreshes the empty or content state. Exceptions here are swallowed so that
			// super is still called.
			if (resultCode == 102 || resultCode == 105){
				replaceTask((OrderTask) data.getSerializableExtra("SSTASK_INFO"), tasks);
				adapter.notifyDataSetChanged();
			} else if (resultCode == 103){
				updateTaskFlags(tasks);
			} else if (resultCode == 100){
				if (listType == TaskListType.RATING){
					replaceTask((OrderTask) data.getSerializableExtra("SSTASK_INFO"), tasks);
					adapter.notifyDataSetChanged();
					showState(2);
				} else{
					replaceTask((OrderTask) data.getSerializableExtra("SSTASK_INFO"), tasks);
					adapter.notifyDataSetChanged();
				}
			}
		}catch(Exception e){}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created once per instance; onCreateView loads data only while it is still empty.
		tasks = new ArrayList();
		// Needed for TaskListEvent and CouponEvent delivery; undone in onDestroy.
		EventBus.getDefault().register(this);
		requestSender = AppComponents.getRequestSender(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		noteStr = getArguments().getString("note_str");
		// The argument must be the exact name of a TaskListType constant, otherwise valueOf
		// throws.
		listType = TaskListType.valueOf(getArguments().getString("tasklisttype"));
		View view = inflater.inflate(R.layout.task_list_fragment_layout, container, false);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		noteText = (TextView) emptyLayout.findViewById(R.id.note_txt);
		if (TextUtils.isEmpty(noteStr))
			noteText.setText("您还没订单哟!");
		else
			noteText.setText(noteStr);
		loadingView = view.findViewById(R.id.fullscreen_loading);
		failView = view.findViewById(R.id.fullscreen_failloading);
		refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		listView = (ListView) refreshList.getRefreshableView();

		adapter = new TaskAdapter(getActivity(), new TaskAdapterListener(this));
		adapter.setData(tasks);
		listView.setAdapter(adapter);
		initListeners();

		// Reuses the tasks kept from an earlier view instead of requesting them again.
		if (tasks == null || tasks.size() == 0)
		{
			loadTasks();
		} else
		{
			showState(2);
		}

		return view;
	}

	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(TaskListEvent taskListEvent)
	{

		 // Events with no status or for another list type are ignored and leave loading set.
		 if (taskListEvent.getStatus() != null && taskListEvent.getListType() == listType){
			
			refreshList.onRefreshComplete();
			if (taskListEvent.getStatus().equals("OK")){
				ArrayList replyTasks = taskListEvent.getTasks();
				// Page 0 is a fresh load or refresh, so old rows are cleared before the reply is
				// added.
				if (pageIndex == 0){
					tasks.clear();
				}
				if (replyTasks == null || replyTasks.size() == 0)
				{
					// An empty page after existing rows marks the end of the list; an empty first
					// page just leads to the empty layout.
					if (tasks != null && tasks.size() > 0)
						Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();					
				}else{
					// Advanced only on a non-empty page; after page 0 returns 20 tasks, the next
					// loadTasks asks for page "1".
					pageIndex++;
					// Coupon flags are applied before the tasks join the list.
					updateTaskFlags(replyTasks);
					tasks.addAll(replyTasks);
				}
				adapter.notifyDataSetChanged();
				showState(2);
			}    
	        else{
	        	// The full-screen failure view is used only when there is nothing to show;
	        	// otherwise existing rows stay and only a toast appears.
	        	if (tasks == null || tasks.size() == 0)
	        		showState(1);
	        	Toast.makeText(getActivity(), getActivity().getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
	        }
	        // Cleared on both success and failure so that loadTasks may send again.
	        loading = false;
	    }		
	}
	
	/**
	 * Hides the dialog first. On success, the matching task is marked received only if the request
	 * code belongs to this list, while other lists holding the same task just redraw. Failure
	 * toasts appear only in the list that sent the request.
	 */
	public void onEventMainThread(CouponEvent couponEvent)
	{
		setLoading(false, null);
	
		if (couponEvent != null && couponEvent.getStatus().equals("OK")){	
			OrderTask task = findTaskById(couponEvent.getTaskId(), tasks);
			if (task != null){
				if (couponEvent.getRequestCode() == getRequestCode()){
					task.setCouponReceived(true);	
				}
				adapter.notifyDataSetChanged();
			}
		} else if (couponEvent.getRequestCode() == getRequestCode()){
			Toast.makeText(getActivity(), couponEvent.message, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initListeners()
	{
		refreshList.setOnRefreshListener(new TaskRefreshListener(this));
		failView.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * Returns at once while a request is pending. The full-screen loading view appears only for an
	 * empty list, so paging keeps the current rows visible.
	 */
	final void loadTasks()
	{
		if (loading) return;
		if (tasks == null || tasks.size() == 0)
			showState(0);
		loading = true;
		// The page index is sent as a string, with a page size of 20.
		TaskListRequest replyaRequest = new TaskListRequest(String.valueOf(pageIndex), 20, listType);
		requestSender.addJob(replyaRequest);
	}

	private void initProgressDialog()
	{
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("搜索中，请稍后！");
		progressDialog.setIndeterminate(true);
		// The back key cannot cancel the dialog, so the listener below runs only on a cancel()
		// made in code.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				progressDialog.dismiss();
				setLoading(false, null);
			}
		});
	}
}
