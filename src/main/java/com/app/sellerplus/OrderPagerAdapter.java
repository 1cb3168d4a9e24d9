/*
 * Supplies the order history pager with one new fragment per tab: positions 0 to 3 map to the All,
 * Paid, Complete and Declined lists, and any other position gives the canceled list.
 */
package com.app.sellerplus;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;

    public OrderPagerAdapter(Context c, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = c;
        this.totalTabs = totalTabs;
    }

    // this determines the fragment for each tab
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OrderAll_Frag();
            case 1:
                return new OrderPaid_Frag();
            case 2:
                return new OrderComplete_Frag();
            case 3:
                return new OrderDeclined_Frag();
            default:
                return new OrderCanceled_Frag();
        }
    }

    // this determines the number of tabs
    @Override
    public int getCount() {
        // Fixed at five, matching the five tabs setData adds and the five getItem cases.
        return 5;
    }

}
