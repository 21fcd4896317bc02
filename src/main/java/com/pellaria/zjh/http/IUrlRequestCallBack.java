/*
 * Each method is handed the Task concerned, so one listener can tell tasks apart by their id.
 */
package com.pellaria.zjh.http;

/**
 * The three stages of a posted task: before it runs, after a reply, and after a failure.
 */
public interface IUrlRequestCallBack {

	void urlRequestStart(Task result);

	void urlRequestEnd(Task result);

	void urlRequestException(Task result);
}
