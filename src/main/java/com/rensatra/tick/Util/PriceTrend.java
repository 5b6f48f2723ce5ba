package com.rensatra.tick.Util;

/**
 * This is PriceTrend object(tick high-low-unchanged)
 */
public enum PriceTrend {

    UNCHANGED, HIGH, LOW
}
