// Stand-in for the base library's FileNameUtil (not served as a jar): encodes a name into a safe file name.
package com.base.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileNameUtil {

    public static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
