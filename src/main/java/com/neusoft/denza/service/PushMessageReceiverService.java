package com.neusoft.denza.service;

import com.igexin.sdk.PushService;

/**
 * 消息推送service：继承PushService
 */
public class PushMessageReceiverService extends PushService {
}
