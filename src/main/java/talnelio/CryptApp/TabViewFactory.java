/*
 * Supplies each tab with an empty zero-size View, so the tabs carry no content of their own; the
 * page shown comes from the view pager linked by the tab and page listeners.
 */
package talnelio.CryptApp;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public final class TabViewFactory
  implements TabHost.TabContentFactory
{

    final CryptApp_Activity activity;
  Context context;

  public TabViewFactory(CryptApp_Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public final View createTabContent(String tag)
  {
    View v = new View(this.context);
    v.setMinimumWidth(0);
    v.setMinimumHeight(0);
    return v;
  }
}
