package com.SyraNex.notification.history;

/**
 * The ids of the views that the screens look up by name: each is the R.id of the view it names.
 */
public final class ViewIds {
  // ui/MainActivity: the toolbar, its icons and the search bar
  public static final int toolbar = R.id.toolbar;
  public static final int searchIcon = R.id.searchIcon;
  public static final int searchView = R.id.searchView;
  public static final int deleteIcon = R.id.deleteIcon;

  // ui/MainActivity: the drawer entries
  public static final int drawerToday = R.id.drawerToday;
  public static final int drawerYesterday = R.id.drawerYesterday;
  public static final int drawerLastWeek = R.id.drawerLastWeek;
  public static final int drawerBannedList = R.id.drawerBannedList;
  public static final int drawerPrivacy = R.id.drawerPrivacy;
  public static final int drawerRateApp = R.id.drawerRateApp;
  public static final int drawerUnseenApp = R.id.drawerUnseenApp;
  public static final int drawerFakeCallsApp = R.id.drawerFakeCallsApp;

  // ui/MainActivity: the permission and delete dialogs
  public static final int grantPermissionButton = R.id.grantPermissionButton;
  public static final int deleteConfirmButton = R.id.deleteConfirmButton;
  public static final int deleteCancelButton = R.id.deleteCancelButton;

  // ui/Pricvcy_inside
  public static final int backButton = R.id.backButton;

  // messages/MessagesFragment: the mute dialog
  public static final int muteButton = R.id.muteButton;
  public static final int cancelButton = R.id.cancelButton;

  private ViewIds() {}
}
