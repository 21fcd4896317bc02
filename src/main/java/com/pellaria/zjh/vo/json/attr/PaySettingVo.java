package com.pellaria.zjh.vo.json.attr;

/**
 * The pay settings handed along with each usage log report. No step of the SDK reads or fills a
 * setting yet, so it holds none.
 */
public class PaySettingVo {
}
