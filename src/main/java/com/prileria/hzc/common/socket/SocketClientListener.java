package com.prileria.hzc.common.socket;

/**
 * 聊天视图的会话监听器，即 {@link SessionListener}。
 */
public interface SocketClientListener extends SessionListener {
}
