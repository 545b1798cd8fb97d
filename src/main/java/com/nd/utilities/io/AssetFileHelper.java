package com.nd.utilities.io;

import android.content.Context;

import com.nd.utilities.language.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetFileHelper {

    /** 资源路径前缀：Plugin:// */
    private static final String PREFIX_PATH = "Plugin://";

    public static final String WIDGET = "widgets";
    public static final String PAGE = "pages";
    public static final String CONFIG = "config";
    public static final String TEMPLATE = "template";
    public static final String IMAGES = "images";
    public static final String JAVASCRIPT = "javascript";
    public static final String I18N = "i18n";
    public static final String LUA = "lua";

    public static final String WIDGET_PREFIX = "@widget/";
    public static final String JAVASCRIPT_PREFIX = "@js/";
    public static final String LAYOUT_PREFIX = "@layout/";
    public static final String CONFIG_PREFIX = "@config/";
    public static final String PAGE_PREFIX = "@page/";

    /**
     * Holds Long.MAX_VALUE until setAssertFileTime stores another value.
     */
    private static long sAssertFileTimeInMillion = Long.MAX_VALUE;

    public static long getAssertFileTimeInMillion() {
        return sAssertFileTimeInMillion;
    }

    public static void setAssertFileTime(long assertFileTime) {
        sAssertFileTimeInMillion = assertFileTime;
    }

    public static InputStream getAssetInputStream(Context context, String path) throws IOException {
        InputStream ret = null;
        // A null or empty path, or one with none of the three prefixes, falls through and returns
        // null.
        if (!StringUtils.isEmpty(path)) {
            if (path.startsWith(WIDGET_PREFIX)) {
                ret = getWidgetAssetInputStream(context, toPluginPath(path.substring(WIDGET_PREFIX.length())));
            } else if (path.startsWith(PAGE_PREFIX)) {
                ret = getPageAssetInputStream(context, toPluginPath(path.substring(PAGE_PREFIX.length())));
            } else if (path.startsWith(CONFIG_PREFIX)) {
                ret = getConfigAssetInputStream(context, toPluginPath(path.substring(CONFIG_PREFIX.length())));
            }
        }
        return ret;
    }

    private static String toPluginPath(String origin) {
        return origin.startsWith(PREFIX_PATH) ? origin : PREFIX_PATH + origin;
    }

    /**
     * eg: Plugin://plugin/pages/index.html
     * 打开 assets 下 default/{插件名}/{type}/{文件名}
     */
    public static InputStream getAssetInputStream(Context context, String origin, String type) throws IOException {
        InputStream inputStream = null;

        if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(origin)) {
            if (origin.startsWith(PREFIX_PATH)) {
                origin = origin.substring(PREFIX_PATH.length());
                String[] pathSegments = origin.split("/");

                if (pathSegments.length >= 2) {
                    String pluginName = pathSegments[0];

                    String url = "default/" + pluginName + "/" + type + "/" + pathSegments[1];
                    inputStream = context.getAssets().open(url);
                }
            }
        }

        return inputStream;
    }

    public static InputStream getConfigAssetInputStream(Context context, String origin) throws IOException {
        return getAssetInputStream(context, origin, CONFIG);
    }

    public static InputStream getPageAssetInputStream(Context context, String origin) throws IOException {
        return getAssetInputStream(context, origin, PAGE);
    }

    /**
     * getAssetInputStream has no prefix that routes to this template lookup, so it is reached only
     * by calling it directly.
     */
    public static InputStream getTemplateAssetInputStream(Context context, String origin) throws IOException {
        return getAssetInputStream(context, origin, TEMPLATE);
    }

    public static InputStream getWidgetAssetInputStream(Context context, String origin) throws IOException {
        return getAssetInputStream(context, origin, WIDGET);
    }


    /**
     * Joins the prefix and the last path segment with "_", so ("pages/index.html", "page") gives
     * "page_index.html". String.split drops trailing empty strings, so "a/b/" ends in "b". A null
     * origin throws NullPointerException.
     */
    public static final String getIdentifier(String origin, String prefix) {

        String[] pathSegments = origin.split("/");
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("_").append(pathSegments[pathSegments.length - 1]);

        return sb.toString();
    }
}
