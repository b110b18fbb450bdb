/*
 * Wraps an HTML fragment in a complete UTF-8 page whose viewport matches the device width and
 * whose images scale down to fit. A null fragment yields an empty body.
 */
package com.rs.dhb.utils;

/**
 * 图文详情的 HTML
 */
public class HtmlUtil {

    /** 把图文片段包成整页: 按屏宽显示, 图片不超出屏宽 */
    public static String wrapHtml(String content) {
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:0;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }
}
