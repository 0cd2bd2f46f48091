/*
 * Wraps an activity's whole window content and watches every touch that passes through it for a
 * rightward swipe, calling a listener when one ends. attachActivity must run first, since it is
 * what routes the window's input through dispatchTouchEvent. There, ACTION_DOWN resets the totals
 * and records the start point. Each ACTION_MOVE adds the absolute X and Y distance from that start
 * point, and ACTION_UP compares the two totals.
 */
package com.quaretia.common.components.swipeback;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 类 名：com.quaretia.common.components.swipeback.RightSwipebackRelativeLayout.java<br>
 * 功 能：向右滑动手势处理布局<br>
 * 说 明；设置ScrollLeftFinishListener,并调用attachActivity方法<br>
 */
public class RightSwipebackRelativeLayout extends RelativeLayout {
	
	private float downX;					// 点下的X坐标
	private float downY;					// 点下的Y坐标
	private float moveX;					// 移动的X坐标
	private float moveY;					// 移动的Y坐标
	private float scrollDistanceY = 0;		// Y偏移量
	private float scrollDistanceX = 0;		// X偏移量

	/**
	 * Called once per qualifying swipe; when it is null, a swipe is ignored and the up event goes
	 * on to the children as usual.
	 */
	private ScrollLeftFinishListener scrollListener;	// 滑动结束监听
	
	FragmentActivity activity;	
	
	/**
	 * 滑动结束监听
	 */
	public interface ScrollLeftFinishListener
	{
		public void onScrollLeftFinish();
	}

	public void setScrollLeftFinishListener(ScrollLeftFinishListener listener)
	{
		scrollListener = listener;
	}
	
	public RightSwipebackRelativeLayout(Context context) {
		super(context);
	}
	public RightSwipebackRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void attachActivity(FragmentActivity fragmentActivity)
	{
		activity = fragmentActivity;
		int[] attr = { android.R.attr.windowBackground };
		// Reads the theme's windowBackground resource ID, which getResourceId gives as 0 when the
		// theme sets none.
		TypedArray typedArray = fragmentActivity.getTheme().obtainStyledAttributes(attr);
		int background = typedArray.getResourceId(0, 0);
		typedArray.recycle();

		// 把窗口内容移入本布局中
		ViewGroup decor = (ViewGroup) fragmentActivity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// The child must leave the decor before addView, because a view can have only one parent.
		decor.removeView(decorChild);
		addView(decorChild);
		decor.addView(this);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		event.getAction();
		return super.onInterceptTouchEvent(event);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		switch( action)
		{
			case MotionEvent.ACTION_DOWN:
				scrollDistanceY =0;
				scrollDistanceX =0;
				// 记录按下坐标
				downX = event.getX();
				downY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				// 记录移动坐标
				moveX = event.getX();
				moveY = event.getY();
				
				// 记录坐标偏移量
				float xDistance = moveX - downX;
				float yDistance = moveY - downY;
				// Each move adds the distance from the down point, not from the last move, so a
				// down at x=100 with moves at 130 and 160 gives a total of 30+60=90.
				scrollDistanceX += Math.abs(xDistance);
				scrollDistanceY += Math.abs(yDistance);
				
				break;
				
			case MotionEvent.ACTION_UP:
				
				// 向右滑动达到阀值交给监听器处理
				if( moveX > downX && scrollDistanceX > scrollDistanceY && scrollDistanceX > 80 )
				{
					downX = moveX;
					downY = moveY;
					
					if( scrollListener != null)
					{
						scrollListener.onScrollLeftFinish();
						// Returning true here keeps the up event from the children.
						return true;
					}
				}
				
				// 恢复点下坐标
				downX = moveX;
				downY = moveY;
				break;
		}

		return super.dispatchTouchEvent(event );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true claims a gesture that no child takes on ACTION_DOWN, so the rest of that
		// gesture still arrives here.
		return true;
	}
}
