package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Contact party of a contract; no member is read by the app.
 */
public class ContactorPO implements Serializable {
}
