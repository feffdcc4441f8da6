/*
 * Receives the outcome of each reported event, keyed by its event-type code.
 */
package com.evtelin.core;

/**
 * description:客户端访问服务器的回调类
 * <p>
 */

public interface EventCallback {

    void onEventResult(String eventType, Object response);

    void onEventError(String eventType, int errorCode);

}
