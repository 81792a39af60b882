/*
 * Reads a tab XML resource once into a list of BottomBarTab objects, one per "tab" start tag. The
 * constructor opens the resource parser. parseTabs walks every event to the end of the document
 * and hands each tab element to parseTab, which maps its attributes onto a new tab. The parser is
 * closed after that single pass, and later calls return the kept list, so each instance parses at
 * most once.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses {@link BottomBarTab} definitions from an xml resource
 * using {@link XmlResourceParser}.
 */
class BottomBarTabParser {

    private final Context context;
    private final XmlResourceParser parser;

    private List<BottomBarTab> tabs = null;

    BottomBarTabParser(Context context, int bottomBarTabsXmlResId) {
        this.context = context;
        parser = context.getResources().getXml(bottomBarTabsXmlResId);
    }

    /**
     *
     * @return List containing parsed {@link BottomBarTab} elements
     */
    public List<BottomBarTab> parseTabs() {
        // tabs is set before parsing begins. If a read error throws TabParseException, a later
        // call returns the tabs gathered before the error and does not parse again.
        if (tabs == null) {
            tabs = new ArrayList<>(5);
            int event;
            try {
                do {
                    event = parser.next();
                    if (event == XmlResourceParser.START_TAG && "tab".equals(parser.getName())) {
                        BottomBarTab tab = parseTab(parser);
                        tabs.add(tab);
                    }
                } while (event != XmlResourceParser.END_DOCUMENT);
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
                // Read errors are logged and rethrown unchecked, so callers need no checked
                // exception handling.
                throw new TabParseException();
            } finally {
                parser.close();
            }
        }
        return tabs;
    }

    @SuppressWarnings("ConstantConditions")
    private BottomBarTab parseTab(XmlResourceParser parser) {
        BottomBarTab tab = createTab();
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            // Attributes are matched by name only; any name other than these four is skipped.
            switch (parser.getAttributeName(i)) {
                case "id":
                    int tabId = parser.getIdAttributeResourceValue(i);
                    tab.setId(tabId);
                    break;
                case "icon":
                    tab.setTabImage(parser.getAttributeResourceValue(i, 0));
                    break;
                case "title":
                    tab.setTabText(readAttributeText(parser, i));
                    // Every tab with a title gets text size 14; no attribute sets the size.
                    tab.setTabTextSize(14);
                    break;
                case "title_color":
                    // title_color must reference a color resource, which is resolved as a color
                    // state list.
                    int textColor = parser.getAttributeResourceValue(i, 0);
                    tab.setTabTextColor(context.getResources().getColorStateList(textColor));
                    break;
            }
        }
        return tab;
    }

    private BottomBarTab createTab() {
        return new BottomBarTab(context);
    }

    /**
     * A title given as a resource reference is looked up as a string. A literal value reports
     * resource id 0 and is returned as written.
     */
    private String readAttributeText(XmlResourceParser parser, int pos) {
        int tabTitleResId = parser.getAttributeResourceValue(pos, 0);
        if (tabTitleResId == 0) {
            return parser.getAttributeValue(pos);
        } else {
            return context.getString(tabTitleResId);
        }
    }

    public static class TabParseException extends RuntimeException {}
}
