/*
 * Event class carrying one mutable, nullable Long message count.
 */
package com.callemex.dxt.event

class MessageNumChangeEvent(var number: Long?)
