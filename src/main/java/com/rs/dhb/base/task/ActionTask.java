/*
 * One execute method with no arguments or result, so any state lives in the implementation.
 */
package com.rs.dhb.base.task;

/**
 * 一件在后台执行的任务
 */
public interface ActionTask {

    void execute();
}
