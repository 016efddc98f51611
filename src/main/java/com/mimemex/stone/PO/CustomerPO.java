/*
 * Serializable bean with a single String property, personName, which its setter stores and its
 * getter returns unchanged.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Customer of a support case.
 */
public class CustomerPO implements Serializable {
    private String personName;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
