/*
 * Holds the config for one tab: a lookup tag, a display name, unselected and selected icon
 * resource ids, the CoreBaseFragment shown as its page and an optional parameter map. It also
 * holds the button view; the activity fills this in with a default view when none was set before
 * makeTabs.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.view.View;

import java.util.Map;

public class TabFragmentInfo {
    private View tabView;
    /**
     * Both strings start empty, but constructors overwrite them with whatever is passed, including
     * null.
     */
    private String tabTag="";
    private String tabName="";

    private int tabSimgId=0;
    private int tabNSimgId=0;

    private CoreBaseFragment tabFragment;

    private Map<String,Object> paraMap;

    /**
     * Argument order is unselected icon first, then selected, while the fields are assigned in the
     * reverse order.
     */
    public TabFragmentInfo(String tabTag, String tabName, int tabNSimgId, int tabSimgId, CoreBaseFragment tabClass) {
        this.tabTag = tabTag;
        this.tabName = tabName;
        this.tabSimgId = tabSimgId;
        this.tabNSimgId = tabNSimgId;
        this.tabFragment = tabClass;
    }
    public TabFragmentInfo(String tabTag, String tabName, int tabNSimgId, int tabSimgId, CoreBaseFragment tabClass,
                           Map<String, Object> paraMap) {
        this.tabTag = tabTag;
        this.tabName = tabName;
        this.tabSimgId = tabSimgId;
        this.tabNSimgId = tabNSimgId;
        this.tabFragment = tabClass;
        this.paraMap = paraMap;
    }

    /**
     * Without icon arguments, both ids stay 0, and setImageResource receives 0 on every restyle.
     */
    public TabFragmentInfo(String tabTag, String tabName, CoreBaseFragment tabClass) {
        this.tabTag = tabTag;
        this.tabName = tabName;
        this.tabFragment = tabClass;
    }
    public TabFragmentInfo(String tabTag, String tabName, CoreBaseFragment tabClass, Map<String, Object> paraMap) {
        super();
        this.tabTag = tabTag;
        this.tabName = tabName;
        this.tabFragment = tabClass;
        this.paraMap = paraMap;
    }

    /**
     * Null until set; makeTabs reads null as a request to create, size and add a default view.
     */
    public View getTabView() {
        return tabView;
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    public String getTabTag() {
        return tabTag;
    }

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabSimgId() {
        return tabSimgId;
    }

    public void setTabSimgId(int tabSimgId) {
        this.tabSimgId = tabSimgId;
    }

    public int getTabNSimgId() {
        return tabNSimgId;
    }

    public void setTabNSimgId(int tabNSimgId) {
        this.tabNSimgId = tabNSimgId;
    }

    public CoreBaseFragment getTabFragment() {
        return tabFragment;
    }

    public void setTabFragment(CoreBaseFragment tabClass) {
        this.tabFragment = tabClass;
    }

    public Map<String, Object> getParaMap() {
        return paraMap;
    }

    public void setParaMap(Map<String, Object> paraMap) {
        this.paraMap = paraMap;
    }

}
