package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Defect of a support case; no member is read by the app.
 */
public class DefectPO implements Serializable {
}
