package com.mimemex.stone.PO;

/**
 * Measurement of a design order; no member is read by the app.
 */
public class DesignOrderMeasurementPO {
}
