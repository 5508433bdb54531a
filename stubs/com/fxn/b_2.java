/* Stand-in for the BubbleTabBar library's tab listener (see com.fxn.BubbleTabBar). */
package com.fxn;

public interface b_2 {
  /** A tab was tapped; id is the tab's view id. */
  void a(int id);
}
