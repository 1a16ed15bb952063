/*
 * Runs a bottom-tab screen whose pages are fragments inside a pager that cannot be swiped.
 * Subclasses supply the tab list through getTabModuleInfos and settings through initTabParams;
 * both run before super.onCreate. If the list is empty, the activity shows a toast and finishes.
 * Otherwise onCreate wires the pager, builds one button per entry in makeTabs and marks the first
 * tab selected. A tab tap moves the pager, and the page-change listener restyles every button and
 * records the selected fragment in the shared fragment field, which onResume and
 * getSelectedFragment read.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.core.CoreBaseActivity;

import java.util.ArrayList;

/**
 * Subclasses must assign tab_item_con before makeTabs runs whenever an entry has no ready-made tab
 * view; viewPager may stay null, and then only the buttons are built.
 */
public abstract class CoreBaseTabFragmentMainAct extends CoreBaseActivity implements BackHandledInterface{

    /*********************************************************************************************************************************************
     * PROTECED ELEMENTS
     ********************************************************************************************************************************************/
    // TAB按钮的容器
    protected LinearLayout tab_item_con;

    // 内存页面切换工具类
    protected TabMainViewPager viewPager;
    /**
     * Tags that setDefaultSelectedShow and setCurrenTabShow pass to findViewWithTag. Every tab
     * view must hold an ImageView and a TextView tagged with these values, because the results are
     * cast and used without a null check.
     */
    protected static final String TABIMG_VIEW_TAG="TabImg";
    protected static final String TABNAME_VIEW_TAG="TabName";

    /**
     * Index of the selected page; it is updated only in onPageSelected.
     */
    protected int currIndex = 0;         // 当前页卡编号
    /**
     * Affects only the width of each button, not how many buttons are made. For example, with 5
     * entries, a 1080 px screen and a limit of 4, each of the 5 buttons is 270 px wide.
     */
    protected int maxShowTabNum = 4;     // 最大允许展现TAB的数量，默认为4个

    /**
     * Name colours for unselected (ns) and selected (s) tabs; they are read on every restyle, so
     * changes show at the next page switch.
     */
    protected int nsTextColor=Color.BLACK;
    protected int sTextColor=Color.WHITE;

    protected int tabBarBackeColor=Color.BLUE;
    protected int tabBarBackeRes=-1;

    protected int boydeLineColor=Color.GRAY;

    // 管理Fragment的工具类
    protected FragmentManager fragmentManager;

    // TAB页面配置信息的集合 —— 其中存储Fragment内容信息
    protected ArrayList<TabFragmentInfo> tabFragmentList = new ArrayList<TabFragmentInfo>();


    /*********************************************************************************************************************************************
     * PUBLIC METHODS
     ********************************************************************************************************************************************/
    public void setMaxShowTabNum(int maxShowTabNum){
        // The value is read only in makeTabs, so it must be set in initTabParams or earlier to
        // have any effect.
        this.maxShowTabNum=maxShowTabNum;
    }
    public void setNsTextColor(int nsTextColor){
        this.nsTextColor=nsTextColor;
    }
    public void setsTextColor(int sTextColor){
        this.sTextColor=sTextColor;
    }

    /** 获取当前被选中的Fragment */
    public Fragment getSelectedFragment(){
        // Returns whatever setSelectedFragment last stored; this is null until
        // setDefaultSelectedShow runs or if the first entry has no fragment.
        return fragment;
    }

    /*********************************************************************************************************************************************
     * PROTECED METHODS
     ********************************************************************************************************************************************/
    /** 初始化TAB数据
     */
    protected abstract void initTabParams();

    /** 获取TAB页面配置信息
     */
    protected abstract ArrayList<TabFragmentInfo> getTabModuleInfos();

    /**
     * Hook that runs after the built-in colour and icon styling: true for the selected tab, false
     * otherwise. In setCurrenTabShow the selected tab first gets false, then true.
     */
    protected abstract void setCustomerSet(boolean flag,View tabView);

    /**
     * Called only for entries without a tab view; the returned view must contain both tagged
     * children.
     */
    protected abstract View getDefaultTabView(TabFragmentInfo tabInfo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化数据
        tabFragmentList=getTabModuleInfos();
        // Runs after the list is fetched, so initTabParams can read tabFragmentList.
        initTabParams();
        // 判断是否获取到TAB页面信息，如果获取不到，就不执行后面的操作
        if(tabFragmentList==null||tabFragmentList.size()==0){
            Toast.makeText(getApplicationContext(),"没有拿到分页信息",Toast.LENGTH_SHORT).show();
            finish();
            // super.onCreate is still called on the abort path, because an Activity that skips it
            // throws.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();


        if(null!=viewPager){
            // Swiping is turned off, so pages change only through TabOnClickListener calling
            // setCurrentItem.
            viewPager.setSlipping(false);
            viewPager.setOnPageChangeListener(new TabPageChangeListener());// 设置TAB页切换监听器
            viewPager.setAdapter(new TabPagerAdapter());// 设置TAB页显示适配器
        }

        makeTabs();//创建各个TAB页按钮

        setDefaultSelectedShow();// 设置选中模块为默认初始情况
    }

    /**
     * Tells the selected fragment to refresh each time the activity resumes; the cast requires it
     * to be a CoreBaseFragment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(null!=fragment){
            ((CoreBaseFragment)fragment).onResumeShow(this);
        }
    }

    /**
     * 根据页面索引值，取得TAB页面配置信息
     *
     * @param pageIndex
     * @return
     */
    public TabFragmentInfo getTabFragmentInfoByIndex(int pageIndex){
        TabFragmentInfo tabInfo=null;
        // Returns null for a negative or out-of-range index instead of throwing.
        if(pageIndex>=0&&pageIndex<tabFragmentList.size()){
            tabInfo=tabFragmentList.get(pageIndex);
        }
        return tabInfo;
    }


    /**
     * 根据页面tag，取得TAB页面配置信息
     *
     * @param tabTag
     * @return
     */
    public TabFragmentInfo getTabFragmentInfoByTabTag(String tabTag){
        TabFragmentInfo tabInfo=null;
        // A null tag skips the loop and returns null; if tags repeat, the first match wins.
        for(int i=0;tabTag!=null&&i<tabFragmentList.size();i++){
            if(tabTag.equals(tabFragmentList.get(i).getTabTag())){
                tabInfo=tabFragmentList.get(i);
                break;
            }
        }
        return tabInfo;
    }

    /**
     * 创建底栏TAB
     */
    protected void makeTabs() {
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 获取Tab获取值
        int displayWidth = dm.widthPixels;
        int tabNum = tabFragmentList.size();
        // The limit is applied only to the divisor below.
        if(tabNum>maxShowTabNum){
            tabNum=maxShowTabNum;
        }

        // 创建Tab，如果没有TAB进行返回
        if(tabNum<=0){
            return;
        }

        // 添加TAB
        int tabWidth = displayWidth / tabNum;
        // Loops over every entry, even past maxShowTabNum.
        for (int i = 0; i < tabFragmentList.size(); i++) {
            TabFragmentInfo tabModuleInfo = tabFragmentList.get(i);
            // Gives each fragment a link back to its own config entry.
            tabModuleInfo.getTabFragment().setTabModuleInfo(tabModuleInfo);

            View tabView =tabModuleInfo.getTabView();
            // A tab view supplied in advance is neither resized nor added to tab_item_con; it only
            // gets the click listener.
            if(null==tabView){
                View tabItemView = getDefaultTabView(tabModuleInfo);
                tabModuleInfo.setTabView(tabItemView);

                // 修改每个Tab的宽度，让所有Tab占满屏幕宽度
                ViewGroup.LayoutParams lp = tabItemView.getLayoutParams();
                // With no layout params, the height fills the parent; only the width is
                // overridden.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                }
                lp.width = tabWidth;
                tabItemView.setLayoutParams(lp);

                // 增加布局
                tab_item_con.addView(tabItemView);
            }


            // Holds the entry index so the tap selects the matching pager page.
            tabModuleInfo.getTabView().setOnClickListener(new TabOnClickListener(i));
        }
    }

    /**
     * Relies on onCreate's non-empty check for index 0. It styles the first tab directly, without
     * a page-change event, so setCustomerSet gets only true here.
     */
    protected void setDefaultSelectedShow(){
        View tabItemView = tabFragmentList.get(0).getTabView();
        ((TextView) tabItemView.findViewWithTag(TABNAME_VIEW_TAG)).setTextColor(sTextColor);
        ((ImageView) tabItemView.findViewWithTag(TABIMG_VIEW_TAG)).setImageResource(tabFragmentList.get(0).getTabSimgId());
        setCustomerSet(true,tabItemView);
        CoreBaseFragment frgm=tabFragmentList.get(0).getTabFragment();
        if(null!=frgm){
            setSelectedFragment(frgm);
        }

    }

    /**
     * 设置Tab显示
     * @param tabIndex
     */
    protected void  setCurrenTabShow(int tabIndex){
        // Every tab is reset to the unselected style and the chosen one is restyled again; entries
        // with no view are skipped.
        for(int i=0;i<tabFragmentList.size();i++){
            TabFragmentInfo tabModuleInfo=tabFragmentList.get(i);
            View tabItemView =tabFragmentList.get(i).getTabView();
            if(null==tabItemView){
                continue;
            }
            // 设置非选择状态样式
            ((TextView) tabItemView.findViewWithTag(TABNAME_VIEW_TAG)).setTextColor(nsTextColor);
            ((ImageView) tabItemView.findViewWithTag(TABIMG_VIEW_TAG)).setImageResource(tabModuleInfo.getTabNSimgId());
            setCustomerSet(false,tabItemView);
            // 设置选择状态样式
            if(tabIndex==i){
                ((TextView) tabItemView.findViewWithTag(TABNAME_VIEW_TAG)).setTextColor(sTextColor);
                ((ImageView) tabItemView.findViewWithTag(TABIMG_VIEW_TAG)).setImageResource(tabModuleInfo.getTabSimgId());
                setCustomerSet(true,tabItemView);
            }
        }
    }

    /*********************************************************************************************************************************************
     * HANDLE TAB EVENTS
     ********************************************************************************************************************************************/
    /**
     * 点击事件调用ViewPager的方法, 更新界面
     */
    private class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if(null!=viewPager){
                // Changing the page fires TabPageChangeListener.onPageSelected, which does the
                // restyling.
                viewPager.setCurrentItem(index);
            }
        }
    }


    /*********************************************************************************************************************************************
     * BACK HANDLED INTERFASE
     ********************************************************************************************************************************************/
    @Override
    public void setSelectedFragment(Fragment selectedFragment) {
        // Part of BackHandledInterface, so fragments can also report themselves as selected.
        this.fragment=selectedFragment;
    }
    protected Fragment fragment;

    /**
     * Compares by reference, so only the exact instances in tabFragmentList count.
     */
    private boolean isTabFragment(Fragment f){
        for(TabFragmentInfo info:tabFragmentList){
            if(info.getTabFragment()==f){
                return true;
            }
        }
        return false;
    }

    /*********************************************************************************************************************************************
     * INNER CLASS
     ********************************************************************************************************************************************/
    /**
     * 该内部类实现页面适配显示
     */
    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the fragment's root view as the page key, so the view itself
            // is the object.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return tabFragmentList.size();
        }

        /**
         * Removes only the view; the fragment stays added, and the isAdded check skips re-adding
         * it later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(tabFragmentList.get(position).getTabFragment().getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 判断Fragment是否已经初始化，如果未初始化，则在本Fragmengt中进行初始化
            Fragment fragment = tabFragmentList.get(position).getTabFragment();
            // The fragment is added without a container id, under its simple class name as tag;
            // its view is then placed into the pager by hand below.
            if(!fragment.isAdded()){
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment old = fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
                // A fragment already holding that tag is removed unless it is one of the tab
                // fragments, so two tabs of the same class do not evict each other.
                if(null!=old&&!isTabFragment(old)){
                    ft.remove(old);
                }
                ft.add(fragment,fragment.getClass().getSimpleName());
                ft.commit();
                // Runs the commit at once so the fragment's view exists for the getView calls
                // below.
                fragmentManager.executePendingTransactions();
            }
            // 添加Fragment的View信息，如果未添加，则添加View信息
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }
    }

    /**
     * 页卡切换监听
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            currIndex=arg0;
            Log.i(LOG_TAG, "TAB 点击切换");
            setCurrenTabShow(arg0);// 设置Tab显示样式

            // Any exception from a null entry or from onResumeShow is printed rather than thrown,
            // so the restyle above still takes effect.
            try{
                // 刷新页面
                CoreBaseFragment frgm=tabFragmentList.get(currIndex).getTabFragment();
                setSelectedFragment(frgm);
                // Calls the no-argument variant, unlike onResume, which passes the activity.
                frgm.onResumeShow();

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
