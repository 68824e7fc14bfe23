/*
 * Holds one result session: the callback, the AppInfo whose ids it copies, an opaque
 * SessionConfig, and a ResultHandler that routes results back to the callback.
 */
package com.iflytek.kuwan.session;

import com.iflytek.business.operation.entity.AppInfo;
import com.iflytek.kuwan.callback.ResultCallback;
import com.iflytek.kuwan.config.SessionConfig;

import java.util.TreeMap;

public class Session {

	/**
	 * 日志的tag
	 */
	private static final String TAG = Session.class.getSimpleName();
	/**
	 * 全局的session管理
	 */
	private static TreeMap sessions;
	
	private AppInfo operation;
	/**
	 * 应用Id
	 */
	private String appId;
	/**
	 * 用户自定义id
	 */
	private String userId;
	/**
	 * 服务Id
	 */
	private String serviceId;
	/**
	 * 会话是否可用
	 */
	private boolean enabled = true;
	/**
	 * 会话的Handler
	 */
	private ResultHandler handler;
	
	/**
	 * Package-private so that ResultHandler can read it; when it is null, results are dropped.
	 */
	ResultCallback callback;
	/**
	 * 配置文件
	 */
	private SessionConfig config;

	/**
	 * 构造Session对象
	 */
	public Session(ResultCallback callback, AppInfo operation, SessionConfig config) {
		// Created by the first construction and shared by every later instance.
		if (Session.sessions == null) {
			sessions = new TreeMap();
		}

		this.callback = callback;
		this.config = config;
		this.operation = operation;
		// operation must be non-null; the ids are read once here, so later setter calls on the
		// AppInfo are not reflected in them.
		this.appId = operation.getAppId();
		this.userId = operation.getCustomId();
		this.serviceId = operation.getSourceId();
		this.enabled = true;

		handler = new ResultHandler(this);
	}
}
