/*
 * Keeps the tabs in step with the pager: selecting page N selects tab N, so pages and tabs must
 * share indexes.
 */
package talnelio.CryptApp;

import android.support.v4.view.ViewPager;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {


  final CryptApp_Activity activity;

  PageChangeListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageSelected(int position) {
    this.activity.tabHost.setCurrentTab(position);
  }


}
