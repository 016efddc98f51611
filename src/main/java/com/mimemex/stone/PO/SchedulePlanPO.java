package com.mimemex.stone.PO;

import java.util.List;

/**
 * Schedule plan, or one group of its items under a code.
 */
public class SchedulePlanPO {
    private String code;
    private List<SchedulePlanItemPO> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SchedulePlanItemPO> getItems() {
        return items;
    }

    public void setItems(List<SchedulePlanItemPO> items) {
        this.items = items;
    }
}
