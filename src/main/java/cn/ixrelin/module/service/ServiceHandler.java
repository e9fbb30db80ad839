/*
 * A Handler that holds its AppService and adds no message handling of its own.
 */
package cn.ixrelin.module.service;

import android.os.Handler;

/**
 * AppService 的消息处理
 */
class ServiceHandler extends Handler {
	final AppService service;

	ServiceHandler(AppService service) {
		this.service = service;
	}
}
