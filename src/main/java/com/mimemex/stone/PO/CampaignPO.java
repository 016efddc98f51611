/*
 * Carries three text values for a campaign, an identifier, a media file and a mobile URL. Each
 * stays null until its setter runs, and setters store exactly what they receive.
 */
package com.mimemex.stone.PO;

public class CampaignPO {
	private String campaignID;
	private String mediaFile;
	private String campaignMobileUrl;
	public String getCampaignID() {
		return campaignID;
	}
	public String getMediaFile() {
		return mediaFile;
	}
	public String getCampaignMobileUrl() {
		return campaignMobileUrl;
	}
	public void setCampaignID(String campaignID) {
		this.campaignID = campaignID;
	}
	public void setMediaFile(String mediaFile) {
		this.mediaFile = mediaFile;
	}
	public void setCampaignMobileUrl(String campaignMobileUrl) {
		this.campaignMobileUrl = campaignMobileUrl;
	}
	
}
