/*
 * Serves a fixed two-page pager from a fragment list and a title array that callers supply through
 * setItems and setPageTitles. When the pager asks for a page, getItem writes the current
 * load-from-preferences flag into that fragment's arguments. Both setters and
 * setLoadFromPreferences must run before the pager first asks for pages. A flag change reaches
 * only the fragments fetched afterwards.
 */
package hu.belnovo.mcc.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] titles;
    private boolean loadFromPreferences = true;

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Adds the load flag to the fragment's own arguments, so any KEY_TITLE set earlier stays.
        BaseFragment fragment = fragments.get(position);
        Bundle args = fragment != null && fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putBoolean(AppConstant.KEY_LOAD_FROM_PREFERENCES, loadFromPreferences);
        if(fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The count is fixed at 2 whatever setItems received, so the list and the title array each
        // need at least two entries, or getItem and getPageTitle throw IndexOutOfBoundsException.
        return 2;
    }

    public void setItems(List<BaseFragment> children) {
        // Clearing before adding replaces the whole list, so calling this twice with the same two
        // fragments still leaves exactly two.
        fragments.clear();
        fragments.addAll(children);
    }

    public void setPageTitles(String[] pageTitles) {
        this.titles = pageTitles;
    }

    public void setLoadFromPreferences(boolean preferences) {
            this.loadFromPreferences = preferences;
    }
}
