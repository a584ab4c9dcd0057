/*
 * Pager adapter serving a fixed list of fragments by index, with only the visible page resumed; a
 * null or empty list yields no pages.
 */
package com.neusoft.denza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页车辆状态页（车辆状态、车门车窗）的适配器。
 * 页面按标签留在 FragmentManager 中，视图重建时同一列表可再次使用。
 */
public class CarFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public CarFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance rather than creating one; the pager calls this only when
        // no fragment with the position's tag exists yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
