/*
 * Holds an AgentWebX5 instance and a Context for a JavaScript bridge object. It declares no
 * methods of its own.
 */
package com.rs.dhb.base.common;

import android.content.Context;

import com.just.agentwebX5.AgentWebX5;

/**
 * 内置浏览器交给网页的 AndroidBridge 对象
 */
public class AndroidJsBridge {

    private AgentWebX5 agentWeb;
    private Context context;

    public AndroidJsBridge(AgentWebX5 agentWeb, Context context) {
        this.agentWeb = agentWeb;
        this.context = context;
    }
}
