/*
 * Holds three nullable strings and joins them with commas, printing null as empty. For example, a,
 * null and c give a,,c.
 */
package com.bralaza.sdk.gamedata;

/**
 * 表示三个string
 */
final class TripleString {
    public String first = null;

    public String second = null;

    public String third = null;

    /**
     * 返回第一个字符串+","+第二个字符串+","+第三个字符串
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(first != null ? first : "").append(",");
        sb.append(second != null ? second : "").append(",");
        return sb.append(third != null ? third : "").toString();
    }
}
