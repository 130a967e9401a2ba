package com.callemex.dxt.event

/**
 * Posted when new chat messages arrive; carries no message data.
 */
class HaveNewMsgEvent
