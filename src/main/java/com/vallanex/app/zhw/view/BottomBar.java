/*
 * A horizontal row of equal-width tabs built from a menu resource named in the styled attributes:
 * BottomBarTabParser turns it into BottomBarTab views, which addTabs lays out and wires for
 * clicks. One tab is selected at a time. The first tab is selected when the row is built, a click
 * on another tab moves the selection and reports that tab's view id to the OnTabSelectListener,
 * and setTabSelect moves the selection by position without notifying the listener.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vallanex.app.zhw.ViewIdHolder;

import java.util.List;

/**
 * 底部解析工具 依据menu实现
 */
public class BottomBar extends LinearLayout {

    public BottomBar(Context context) {
        super(context);
        initView(null, 0);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private int menuResId;
    private List<BottomBarTab> tabs;
    private OnTabSelectListener tabSelectListener;
    private BottomBarTab selectedTab;

    private void initView(AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Load attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewIdHolder.Styleable.BottomBar, defStyle, 0);

        // 0 means no menu was given; no tabs are added and the tabs list stays null.
        menuResId = a.getResourceId(0, 0);
        if (menuResId != 0) {
            BottomBarTabParser parser = new BottomBarTabParser(getContext(), menuResId);
            addTabs(parser.parseTabs());
        }
        a.recycle();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    private void addTabs(List<BottomBarTab> tabs) {
        this.tabs = tabs;
        // Width 0 with weight 1 splits the row evenly: four tabs each get a quarter. The same
        // params object is shared by every tab.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        for (final BottomBarTab tab : tabs) {
            addView(tab, params);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already selected tab does nothing and does not notify the
                    // listener.
                    if (v != selectedTab) {
                        selectedTab.setSelected(false);
                        selectedTab = (BottomBarTab) v;
                        selectedTab.setSelected(true);
                        // The listener receives the id carried by the clicked tab view.
                        tabSelectListener.onTabSelected(v.getId());
                    }
                }
            });
        }

        if (tabs.size() > 0) {
            selectedTab = tabs.get(0);
            selectedTab.setSelected(true);
        }
    }

    public void setTabSelect(int position) {
        // A position equal to or past the tab count is ignored.
        if (position < tabs.size()) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            selectedTab = tabs.get(position);
            selectedTab.setSelected(true);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int tabId);
    }

}
