/*
 * A ViewPager that swipes only while swipeEnabled is true, which is false by default. While it is
 * false, both touch hooks return false, so the pager neither intercepts nor handles events. While
 * it is true, touchListener sees each event offered for interception.
 */
package jp.co.ixnerex.toolbox.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 画面スワイプを抑制するViewPager
 */
public class SwipelessViewPager extends ViewPager {
  public boolean swipeEnabled = false;
  public View.OnTouchListener touchListener = null;
  
  public SwipelessViewPager(Context context) {
    super(context);
  }

  public SwipelessViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private boolean notifyTouchListener(MotionEvent event) {
    if (touchListener != null) {
      touchListener.onTouch(this, event);
    }
    // Always returns true so the && chain in onInterceptTouchEvent goes on to the ViewPager logic;
    // the listener's own result is ignored.
    return true;
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return swipeEnabled && notifyTouchListener(event) && super.onInterceptTouchEvent(event);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return swipeEnabled && super.onTouchEvent(event);
  }
}
