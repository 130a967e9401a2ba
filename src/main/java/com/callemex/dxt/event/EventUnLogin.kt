/*
 * Declares a field-less event class whose type alone is its payload.
 */
package com.callemex.dxt.event

class EventUnLogin
