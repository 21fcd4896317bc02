/*
 * Holds five int counters, all starting at 0, and toString joins them with commas, with no spaces
 * or trailing comma, for example 3,0,1,0,2.
 */
package com.bralaza.sdk.gamedata;

/**
 * 表示5个整数值
 */
final class MetricCounts {
    public int first = 0;
    public int second = 0;
    public int third = 0;
    public int fourth = 0;
    public int fifth = 0;

    /**
     * 返回first+","+second+","+third+","+fourth+","+fifth
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(first).append(",");
        sb.append(second).append(",");
        sb.append(third).append(",");
        sb.append(fourth).append(",");
        return sb.append(fifth).toString();
    }
}
