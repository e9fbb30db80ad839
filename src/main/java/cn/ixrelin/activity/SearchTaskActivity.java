/*
 * Searches tasks and shows them page by page in a pull-to-refresh list. Search input, clearing,
 * refresh and the search button are wired to listener classes in setListener. Results come back as
 * SearchTaskEvent: each non-empty page is appended to taskList (replacing it when page is 0) after
 * updateTaskFlags marks cached tasks. A CouponEvent marks the matching task checked. When a
 * started screen returns, onActivityResult either swaps in the updated task or re-runs the flag
 * pass, depending on the result code.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.TaskAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.net.event.CouponEvent;
import cn.ixrelin.net.event.SearchTaskEvent;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.request.TaskStatusRequest;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.service.core.dispatch.OrderService;
import com.text.base.util.check.StringChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SearchTaskActivity extends BaseActivity {
	private ImageView backImage;
	@Override
	protected void findView() {
		backImage = (ImageView) findViewById(R.id.back_img);
		searchText = (EditText) findViewById(R.id.search_text);
		searchButton = (Button) findViewById(R.id.search_btn);
		emptyText = (TextView) findViewById(R.id.empty_txt);
		clearImage = (ImageView) findViewById(R.id.clear_img);
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = refreshList.getRefreshableView();
		// taskList is still null here, so the adapter first gets null; the SearchTaskEvent handler
		// sets the data again once the list exists.
		adapter = new TaskAdapter(this, new TaskCheckCallback(this));
		adapter.setData(taskList);
		listView.setAdapter(adapter);
	}

	OrderService dispatcher ;
	private Button searchButton;
	EditText searchText;
	TaskAdapter adapter;
	TextView emptyText;
	ImageView clearImage;
	ArrayList taskList;
	/**
	 * Number of non-empty pages received; 0 means the next results replace the list instead of
	 * extending it.
	 */
	int page = 0;
	ProgressDialog progressDialog;
	String keyword;
	private PullToRefreshListView refreshList;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchtask_layout);
		EventBus.getDefault().register(this);
		dispatcher = AppComponents.getOrderService(this);
		PageRequest pageRequest = new PageRequest(29);
		this.dispatcher.send(pageRequest);
	}
	@Override
	protected void hideDevelopmentVersion() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an Intent is ignored entirely, including the super call.
		if (data != null) {
			Logger.debug("tracer", "tracer onActivityResult");
			try {
				// Codes 100, 102 and 105 carry an updated OrderTask under "SSTASK_INFO" that
				// replaces the entry with the same task id; 103 re-runs the cached flag pass over
				// the whole list. Any exception here is caught and ignored.
				if (resultCode == 105 || resultCode == 100
						|| resultCode == 102) {
					OrderTask task = (OrderTask) data
							.getSerializableExtra("SSTASK_INFO");
					this.replaceTask(task, this.taskList);
					this.adapter.notifyDataSetChanged();
				} else if (resultCode == 103) {
					this.updateTaskFlags(this.taskList);
				}
			} catch (Exception e) {
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	public void onEventMainThread(SearchTaskEvent event) {
		
		// Progress is hidden and the refresh indicator stopped for every result, success or
		// failure.
		showProgress(false, null);
		refreshList.onRefreshComplete();
		if (event.getStatus().equals("OK")) {
			ArrayList resultList = event.getTaskList();
			// An empty page shows the empty text only if nothing was loaded before, and page is
			// not advanced.
			if ((resultList == null) || (resultList.size() == 0)) {
				if ((this.taskList == null) || (this.taskList.size() <= 0))
					emptyText.setVisibility(View.VISIBLE);
				else {
					emptyText.setVisibility(View.GONE);
				}
			} else {
				if (taskList == null)
					taskList = new ArrayList();
				// Example: page 0 with 10 results clears the list, adds 10 and sets page to 1; a
				// later event with 10 more appends them for 20 in all and sets page to 2.
				if (page == 0)
					taskList.clear();
				page += 1;
				// Flags are set before the tasks are added, so the adapter shows them on the first
				// refresh.
				updateTaskFlags(resultList);
				taskList.addAll(resultList);
				adapter.setData(taskList);
				adapter.notifyDataSetChanged();
			}
		} else {
			if ((taskList == null) || (taskList.size() == 0))
				emptyText.setVisibility(View.VISIBLE);
			// The failure toast is always shown; the empty text appears only when no tasks are
			// loaded.
			Toast.makeText(this, getString(R.string.getDataFailed), 0).show();
			return;
		}
	
	}
	/**
	 * On OK the task is looked up by id; only request type 29 marks it checked, though the adapter
	 * refreshes for any type. A failure shows a toast only for type 29.
	 */
	public void onEventMainThread(CouponEvent event) {
		showProgress(false, null);
		if(event!=null && event.getStatus().equals("OK")){
			OrderTask task = findTask(event.getTaskId(),taskList);
			if(task!=null){
				if(event.getRequestType() == 29){
					task.setChecked(true);
				}
				adapter.notifyDataSetChanged();
			}
		}else if(event.getRequestType()==29){
			Toast.makeText(this, event.message, 0).show();
		}
	}

	/**
	 * Linear search by task id; returns the first match, or null for a null id, a null or empty
	 * list, or no match.
	 */
	private OrderTask findTask(String id,ArrayList taskList){
		if(id ==null || taskList == null||taskList.size() == 0){
			return null;	
		}
		Iterator iterator = taskList.iterator();
		while (true) {
			if (!iterator.hasNext())
				return null;
			OrderTask task = (OrderTask) iterator.next();
			if (id.equals(task.getTaskId())) {
				return task;
			}
		}
	}
	@Override
	protected void initData() {
	}



	@Override
	protected void setListener() {
		backImage.setOnClickListener(new SearchBackClickListener(this));
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		clearImage.setOnClickListener(new SearchClearClickListener(this));
		refreshList.setOnRefreshListener(new SearchRefreshListener(this));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
	}
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("搜索中，请稍后！");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		android.view.WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new SearchProgressCancelListener(this));
	}

	/**
	 * The type is sent as its decimal string, e.g. 3 becomes "3".
	 */
	private void requestTaskStatus(int type, String orderid){
		dispatcher.send(new TaskStatusRequest(String.valueOf(type), orderid));
	}
	
	/**
	 * Replaces the first task with the same id at its index: for [A, B, C] and an updated B, B is
	 * removed to give [A, C] and the new B is inserted at 1, giving [A, B', C]. The loop breaks
	 * right after the change, so the iterator is not used on the modified list.
	 */
	private void replaceTask(OrderTask original,  ArrayList taskList){
		if (original ==null || taskList == null||taskList.size() == 0){
			return;
		}
		int index = 0;
		Iterator iterator = taskList.iterator();		
		while (true){
			if (iterator.hasNext()){
				OrderTask task = (OrderTask)iterator.next();
				if (original.getTaskId().equals(task.getTaskId())){			
					taskList.remove(task);
					taskList.add(index, original);
					break;
				}
				index++;
			}
			else{
				break;
			}
		}	
	}
	
	/**
	 * Only tasks with state 60 that are not confirmed and whose task id is a key in the CityDao
	 * record map get setCached(true); flags are never cleared. Any exception stops the pass and
	 * skips the adapter refresh.
	 */
	private void updateTaskFlags(ArrayList<OrderTask> orderTaskList){
		HashMap allPhone;
		if (orderTaskList != null){
			try{
				allPhone = CityDao.getInstance(this).getRecordMap();
				Iterator iterator = orderTaskList.iterator();		
				while (true){
					if (iterator.hasNext()){
						OrderTask task = (OrderTask)iterator.next();
						if (task.getTaskState() != 60){
							continue;
						}
						if (!task.isConfirmed()){
							String phoneStr = task.getTaskId();												
							if (allPhone.containsKey(phoneStr)){
								task.setCached(true);
							}						
						}
					}
					else{
						break;
					}
				}
				adapter.notifyDataSetChanged();		
			} catch(Exception e){
			}
		}	
	}
	/**
	 * Creates the dialog lazily, even on a hide call; true shows it with the progress view and a
	 * default text when progressText is empty, and false dismisses it.
	 */
	private void showProgress(boolean mode, String progressText) {
		if (progressDialog == null) {
			initProgressDialog();
		}
		if (mode) {
			progressDialog.show();
			LinearLayout layout = new LinearLayout(this);
			View v = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
			TextView titleTxv = (TextView) v.findViewById(R.id.note_txt);
			if (StringChecker.isEmpty(progressText)){
				titleTxv.setText("搜索中，请稍后！");
			} else {
				titleTxv.setText(progressText);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(v, params);
			layout.setGravity(Gravity.CENTER);
			progressDialog.setContentView(layout);
		} else {
			progressDialog.dismiss();
		}
	}
	/**
	 * Hides the soft keyboard using the decor view's window token; any failure is ignored.
	 */
	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
}
