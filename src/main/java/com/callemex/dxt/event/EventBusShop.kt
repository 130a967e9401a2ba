package com.callemex.dxt.event

/**
 * Asks the shop page to switch to its home tab; carries no fields.
 */
class EventBusShop
