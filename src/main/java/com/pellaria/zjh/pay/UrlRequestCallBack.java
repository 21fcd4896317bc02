/*
 * Base class for HTTP task callbacks in the pay flow. It shows and hides the loading dialog
 * through the Handler around each task, parses the response, and hands the task to the subclass's
 * doResult; a failed task posts PAY_ERROR instead.
 */
package com.pellaria.zjh.pay;

import android.os.Handler;

import com.pellaria.zjh.http.IUrlRequestCallBack;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.vo.json.ParseBaseVo;

public abstract class UrlRequestCallBack implements IUrlRequestCallBack {

	private Handler mHandler;
	
	public UrlRequestCallBack(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	@Override
	public void urlRequestStart(Task result) {
		//显示加载框,这之间不允许用户做任何操作
		if( result!=null && result.getShowDialogId() >= 0 ){
			// A negative dialog id means the task shows no dialog.
			mHandler.sendEmptyMessage(PayMsgs.SendLoadingMsg.SHOW);
		}
	}

	@Override
	public void urlRequestEnd(Task result) {
		//关闭加载框
		if( result != null && result.getShowDialogId() >= 0 ){
			mHandler.sendEmptyMessage(PayMsgs.SendLoadingMsg.DISMISS);
		}
		// The parsed object is stored on the task before doResult runs, so subclasses read the
		// parsed result from the task instead of parsing backString themselves.
		result.setmTaskObject(ParseBaseVo.parseJesonByUrl(result.getBackString(), result));
		doResult(result);
	}

	@Override
	public void urlRequestException(Task result) {
		//关闭加载框
		if( result != null && result.getShowDialogId() >= 0 ){
			mHandler.sendEmptyMessage(PayMsgs.SendLoadingMsg.DISMISS);
		}
		mHandler.sendEmptyMessage(PayMsgs.PayRequestLogicMsg.PAY_ERROR);
	}
	
	/**
	 * 处理// 支付 || 是否可以支付 || 验证游戏信息
	 * @param result
	 */
	public abstract void doResult(Task result);

}
