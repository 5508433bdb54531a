/*
 * Stand-in for the BubbleTabBar library, which no registry here serves: a row of tabs, which are
 * its child views. A tap marks the tab and tells the listeners its id; a pager it is set up with
 * moves the mark as its pages change.
 */
package com.fxn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BubbleTabBar extends LinearLayout {
  private final List<b_2> listeners = new ArrayList<>();

  public BubbleTabBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    for (int i = 0; i < getChildCount(); i++) {
      final int index = i;
      getChildAt(i).setOnClickListener(v -> {
        select(index);
        for (b_2 listener : listeners) listener.a(v.getId());
      });
    }
    select(0);
  }

  /** Adds a tab listener. */
  public void d(b_2 listener) {
    listeners.add(listener);
  }

  public void setupBubbleTabBar(ViewPager viewPager) {
    select(viewPager.getCurrentItem());
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        select(position);
      }
    });
  }

  private void select(int index) {
    for (int i = 0; i < getChildCount(); i++) {
      View tab = getChildAt(i);
      tab.setSelected(i == index);
    }
  }
}
