/*
 * Pairs one QuotePO with its list of item groups, so the two can be moved around as a single
 * serializable object.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;
import java.util.List;

public class QuoteGroupPO implements Serializable {
    private QuotePO quote;
    private List<QuoteItemGroupPO> groups;
    /**
     * The accessors are named itemGroups, so bean-based tools see that property name instead of
     * the field name groups.
     */
    public List<QuoteItemGroupPO> getItemGroups() {
        return groups;
    }
    public void setItemGroups(List<QuoteItemGroupPO> groups) {
        this.groups = groups;
    }
    public QuotePO getQuote() {
        return quote;
    }
    public void setQuote(QuotePO quote) {
        this.quote = quote;
    }


}
