/*
 * Groups quote items and quote recipes under one part name. Both lists are kept by reference
 * exactly as set and may be null.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;
import java.util.List;

public class QuoteItemGroupPO implements Serializable{
    private String partName;
    private List<QuoteItemPO> items;
    /**
     * Nothing links recipes to items, so either list may be set or replaced without the other.
     */
    private List<QuoteRecipePO> recipes;
    public List<QuoteRecipePO> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<QuoteRecipePO> recipes) {
        this.recipes = recipes;
    }
    public List<QuoteItemPO> getItems() {
        return items;
    }

    public void setItems(List<QuoteItemPO> items) {
        this.items = items;
    }
    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }


}
