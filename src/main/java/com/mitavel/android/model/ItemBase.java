package com.mitavel.android.model;

/**
 * An offer or a frequency status of a customer, as the API sends it. Offers carry offerText1;
 * frequency statuses carry program, purchased and threshold.
 */
public class ItemBase {

    private String IOOCNumber;
    private String offerText1;
    private String offerText2;
    private String expirationText;
    private String disclaimer;
    private String barcodeUrl;
    private String status;
    private String program;
    private String statusText;
    private String purchased;
    private String threshold;

    public String getIOOCNumber() {
        return IOOCNumber;
    }

    public String getOfferText1() {
        return offerText1;
    }

    public String getOfferText2() {
        return offerText2;
    }

    public String getExpirationText() {
        return expirationText;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getProgram() {
        return program;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getPurchased() {
        return purchased;
    }

    public String getThreshold() {
        return threshold;
    }
}
