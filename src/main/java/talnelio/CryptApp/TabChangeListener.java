package talnelio.CryptApp;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {

  final CryptApp_Activity activity;

  TabChangeListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  /**
   * Moves the pager to the tab's index, then checks the publicity. Tab and page indexes must
   * line up.
   */
  @Override
  public final void onTabChanged(String tag) {
      activity.viewPager.setCurrentItem(activity.tabHost.getCurrentTab());
      activity.checkPublicity();
  }


}
