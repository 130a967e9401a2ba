package com.callemex.dxt.event

/**
 * Asks the order list page of the given type (-1 for all) to restart its countdowns.
 */
class DaoJiShiEvent(val position: Int)
