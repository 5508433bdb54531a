/*
 * Stand-in for an update checker library, which no registry here serves. It is configured as a
 * builder and started with H(); it asks the store of its source for the newest version, and no
 * store can be reached here, so it finds no newer version and shows nothing.
 */
package c.a.a.a;

import android.content.Context;
import android.util.Log;

import c.a.a.a.m.d_2;

public class a_2 {
  private final Context context;
  private String title, content, updateButton, noUpdateContent, dismissButton;
  private d_2 source;
  private int icon;
  private boolean cancelable;

  public a_2(Context context) {
    this.context = context;
  }

  /** Title. */
  public a_2 F(String title) { this.title = title; return this; }

  /** Where the newest version is looked up. */
  public a_2 G(d_2 source) { this.source = source; return this; }

  /** Content. */
  public a_2 C(String content) { this.content = content; return this; }

  /** Update button. */
  public a_2 A(String updateButton) { this.updateButton = updateButton; return this; }

  /** Content when there is no update. */
  public a_2 D(String noUpdateContent) { this.noUpdateContent = noUpdateContent; return this; }

  /** Dismiss button. */
  public a_2 z(String dismissButton) { this.dismissButton = dismissButton; return this; }

  /** Icon. */
  public a_2 E(int icon) { this.icon = icon; return this; }

  /** Whether the prompt can be cancelled. */
  public a_2 B(boolean cancelable) { this.cancelable = cancelable; return this; }

  /** Starts the check. */
  public void H() {
    Log.d("AppUpdater", "No newer version found on " + source + " (store not reachable)");
  }
}
