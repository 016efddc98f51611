package com.mimemex.stone.PO;

import java.util.List;

/**
 * Final appraisal of a contract: the parties to rate and the praises already given.
 */
public class FinalAppraisalPO {
    private List<FinalAppraisalPartyPO> parties;
    private List<FinalAppraisalPraisePO> praises;

    public List<FinalAppraisalPartyPO> getParties() {
        return parties;
    }

    public void setParties(List<FinalAppraisalPartyPO> parties) {
        this.parties = parties;
    }

    public List<FinalAppraisalPraisePO> getPraises() {
        return praises;
    }

    public void setPraises(List<FinalAppraisalPraisePO> praises) {
        this.praises = praises;
    }
}
