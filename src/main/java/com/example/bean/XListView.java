/*
 * Extends ListView with a pull-down header and a tap-to-load footer. onTouchEvent tracks finger
 * movement in mLastY and grows the header through setHeaderHeight while the list sits at its top.
 * On release it either starts a refresh or collapses the header. Refresh and load-more each set a
 * busy flag, mRefreshing or mLoading, that blocks new attempts until the owner calls stopRefresh
 * or stopLoadMore after its IXListViewListener callback.
 */
package com.example.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhuzhu.R;

/**
 * 下拉刷新、点击底部加载更多的ListView。
 * 头部占第0行（列表数据从第1行开始），下拉头部超过一定高度后松开调用onRefresh；
 * setPullLoadEnable(true)时显示底部，点击底部调用onLoadMore。
 */
public class XListView extends ListView {

	private View mHeaderContent;// 头部内容（可见高度随下拉改变）
	private View mArrow, mHeaderProgress;
	private TextView mHintText, mTimeText;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;

	private IXListViewListener mListener;
	/**
	 * -1 means no gesture is in progress. The release branch resets it so the next event starts a
	 * fresh reference point.
	 */
	private float mLastY = -1;
	/**
	 * 60 dp converted to pixels, so at density 2.0 it is 120 px. A release above it starts a
	 * refresh, and a running refresh holds the header at exactly this height.
	 */
	private int mRefreshHeight;// 松开刷新的高度
	private boolean mRefreshing = false;
	private boolean mPullLoadEnable = false;
	private boolean mLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		// 头部，开始时高度为0
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHintText = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mTimeText = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Adding the header as a non-selectable row makes it list position 0. That is why
		// onTouchEvent checks getFirstVisiblePosition() == 0 to know the list is at its top.
		addHeaderView(header, null, false);

		// 底部，点击加载更多
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer row stays in the list, but its content is hidden until
		// setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	// 是否显示底部的加载更多
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	// 停止刷新，收起头部
	public void stopRefresh() {
		mRefreshing = false;
		mArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		setHeaderHeight(0);
	}

	// 停止加载更多
	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	// 设置上次刷新时间
	public void setRefreshTime(String time) {
		mTimeText.setText(time);
	}

	/**
	 * Ignores taps while load-more is disabled or a load is already running, so a second tap
	 * cannot fire onLoadMore again before stopLoadMore clears mLoading.
	 */
	private void startLoadMore() {
		if (!mPullLoadEnable || mLoading)
			return;
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/**
	 * Clamps negatives to 0, so an upward drag can close the header but never give it a negative
	 * height. The arrow and hint follow the threshold only while no refresh runs, so the loading
	 * text survives resizing during a refresh.
	 */
	private void setHeaderHeight(int height) {
		if (height < 0)
			height = 0;
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		if (!mRefreshing) {
			boolean ready = height > mRefreshHeight;
			mArrow.setRotation(ready ? 180 : 0);
			mHintText.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			// 在顶部下拉时拉出头部
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 damps the pull: a 90 px finger move adds 50 px of header.
				// setSelection(0) keeps the header row pinned at the top while it grows.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				setSelection(0);
			}
			break;
		// Any action other than down and move, such as up or cancel, ends the gesture.
		default:
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				// Without a listener the header collapses instead of entering the refresh state.
				if (getHeaderHeight() > mRefreshHeight && mListener != null) {
					// 松开刷新
					mRefreshing = true;
					mArrow.setVisibility(View.INVISIBLE);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHintText.setText("正在加载...");
					setHeaderHeight(mRefreshHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event still goes to ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
