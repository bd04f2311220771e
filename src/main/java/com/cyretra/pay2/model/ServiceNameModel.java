/*
 * Holds five String values with a plain getter and setter each and no logic.
 */
package com.cyretra.pay2.model;

public class ServiceNameModel {
    /**
     * The two image fields are plain text with no format or presence check, so either may be null
     * or empty when read.
     */
    private String Service,ShortName,SubType,Circle_Image,Sqaure_Image;

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getSubType() {
        return SubType;
    }

    public void setSubType(String subType) {
        SubType = subType;
    }

    /**
     * Circle_Image and Sqaure_Image are independent, and setting one does not fill the other.
     */
    public String getCircle_Image() {
        return Circle_Image;
    }

    public void setCircle_Image(String circle_Image) {
        Circle_Image = circle_Image;
    }

    public String getSqaure_Image() {
        return Sqaure_Image;
    }

    public void setSqaure_Image(String sqaure_Image) {
        Sqaure_Image = sqaure_Image;
    }
}
