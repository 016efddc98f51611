package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Measurement of a design order; no member is read by the app.
 */
public class DesignOrderMeasurementPO implements Serializable {
}
