package cn.ixrelin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.CommentAdapter;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.job.RatingSubmitJob;
import cn.ixrelin.model.Notice;
import cn.ixrelin.model.PriceInfo;

import java.util.ArrayList;

/**
 * 评价页: stars, the comment labels (shown below full stars), feedback text and the blacklist box.
 * Submitting posts a RatingSubmitJob; its reply comes back to the screen as an ExtraModelE event.
 */
public class RatingPage extends LinearLayout {

	float rating;
	RatingListener eventCallback;
	ArrayList comments;
	CommentAdapter commentAdapter;

	private Order order;
	private PriceInfo ratingPostEntity;
	private RatingBar ratingBar;
	private LinearLayout labelLayout;
	private EditText feedbackEdit;
	private CheckBox blackCheck;

	public RatingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.rating_page_layout, this, true);
		ratingBar = (RatingBar) findViewById(R.id.rating_task);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		feedbackEdit = (EditText) findViewById(R.id.rating_feedback);
		blackCheck = (CheckBox) findViewById(R.id.radio_btn);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		commentAdapter = new CommentAdapter(context);
		gridView.setAdapter(commentAdapter);

		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		gridView.setOnItemClickListener(new RatingItemClickListener(this));
		((Button) findViewById(R.id.post_btn)).setOnClickListener(new RatingSubmitListener(this));
	}

	/**
	 * Shows the current rating; the labels show only below full stars and when there are any.
	 */
	void init() {
		ratingBar.setRating(rating);
		boolean showLabels = rating < ratingBar.getNumStars() && comments != null && comments.size() > 0;
		labelLayout.setVisibility(showLabels ? View.VISIBLE : View.GONE);
	}

	public void setRatingData(float rating, Order order) {
		this.rating = rating;
		this.order = order;
		init();
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
		commentAdapter.setComments(comments);
		commentAdapter.notifyDataSetChanged();
		init();
	}

	public void setEventCallback(RatingListener eventCallback) {
		this.eventCallback = eventCallback;
	}

	/**
	 * Sends the stars, the chosen labels, the feedback and the blacklist flag for the order.
	 */
	void submitRating() {
		ratingPostEntity = new PriceInfo();
		if (comments != null) {
			for (Object comment : comments) {
				if (((Notice) comment).read) {
					if (ratingPostEntity.items == null) {
						ratingPostEntity.items = new ArrayList<Notice>();
					}
					ratingPostEntity.items.add(comment);
				}
			}
		}
		ratingPostEntity.title = order.getOrderNumber();
		ratingPostEntity.price = rating;
		ratingPostEntity.subtitle = feedbackEdit.getText().toString();
		ratingPostEntity.selected = blackCheck.isChecked();
		if (eventCallback != null) {
			eventCallback.onRatingSubmitted();
		}
		AppUtils.getHttpClient(getContext()).addJob(new RatingSubmitJob(ratingPostEntity));
	}

	/**
	 * What the last submit sent, or null before one.
	 */
	public PriceInfo getRatingPostEntity() {
		return ratingPostEntity;
	}

	/**
	 * The screen is going away: no more callbacks.
	 */
	public void release() {
		eventCallback = null;
	}

	public interface RatingListener {
		void onRatingChanged(float rating);

		void onRatingSubmitted();
	}
}
