package com.SyraNex.notification.history;

import static org.junit.Assert.*;

import android.app.Activity;
import com.SyraNex.notification.history.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void mainStarts() {
    Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    assertNotNull(a.findViewById(R.id.pager));
  }
}
