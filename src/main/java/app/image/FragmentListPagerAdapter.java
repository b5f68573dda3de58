package app.image;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import talnelio.ads.SeguiLog;

import java.util.List;

/**
 * The list is kept as given, not copied, so later changes to it show up in getCount and getItem.
 */
public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
    List fragments;
    
    // Constructor
    public FragmentListPagerAdapter(FragmentManager fm,List fragments) {
        super(fm);
        try {
            this.fragments=fragments;
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_FragmentPager",Log.getStackTraceString(e));
        }
    }

    // Returns size
    @Override
    public final int getCount() {
        int numItems=0;
        try {
            // Returns 0 when the list is null.
            numItems=fragments.size();
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_FragmentPager:getItem",Log.getStackTraceString(e));
        }
        return numItems;
    }

    // Returns the fragment at a position
    @Override
    public final Fragment getItem(int position) {
        Fragment fragment=null;
        try {
            // Returns null when the list is null or position is out of range, after logging.
            fragment=(Fragment)fragments.get(position);
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_FragmentPager:getItem",Log.getStackTraceString(e));
        }
        return fragment;
    }
}
