package com.mimemex.stone.PO;

import java.io.Serializable;

public class ContracttemplatePO implements Serializable {
	private Long templateid;

    private String templatename;

	/**
	 * Byte holds only -128 to 127 and may be null.
	 */
	private Byte templatetype;

    private String billtypecode;

	private String templatefile;

	public Long getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Long templateid) {
		this.templateid = templateid;
	}

	public String getTemplatename() {
		return templatename;
	}

	/**
	 * Leading and trailing whitespace is removed on set and null stays null, so "  Main  " is
	 * stored as "Main". The billtypecode and templatefile setters follow the same rule.
	 */
	public void setTemplatename(String templatename) {
		this.templatename = templatename == null ? null : templatename.trim();
	}

	public Byte getTemplatetype() {
		return templatetype;
	}

	public void setTemplatetype(Byte templatetype) {
		this.templatetype = templatetype;
	}

	public String getBilltypecode() {
		return billtypecode;
	}

	public void setBilltypecode(String billtypecode) {
		this.billtypecode = billtypecode == null ? null : billtypecode.trim();
	}

	public String getTemplatefile() {
		return templatefile;
	}

	public void setTemplatefile(String templatefile) {
		this.templatefile = templatefile == null ? null : templatefile.trim();
	}
}
