/*
 * Plain data holder that pairs a user (id, name, photo) with one bag's id, name, colour, colour
 * value, maker and epcCode, plus a detection flag. It has no behaviour beyond getters, setters and
 * a toString that prints every field.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class TourBaggageDetails {

    private String userId;
    private String UserName;
    
    private String userPhoto;
    private String baggageId;
    private String baggageName;
    private String bagColour;
    private String bagMaker;
    private String epcCode;
    private String bagColourValue;
    /**
     * This is false after the no-argument constructor until setDetected is called.
     */
    private boolean isDetected;
    
    /**
     * Leaves every field null and isDetected false, so callers fill the object in through the
     * setters.
     */
    public TourBaggageDetails() {
        
    }
    
    /**
     * Arguments are stored in the order given. epcCode comes just before bagColourValue and both
     * are Strings, so swapping them compiles without any error.
     */
    public TourBaggageDetails(String userId, String userName,  String userPhoto,
            String baggageId, String baggageName, String bagColour,
            String bagMaker, String epcCode,String bagColourValue,boolean isDetected) {
        super();
        this.userId = userId;
        this.UserName = userName;
        
        this.userPhoto = userPhoto;
        this.baggageId = baggageId;
        this.baggageName = baggageName;
        this.bagColour = bagColour;
        this.bagMaker = bagMaker;
        this.epcCode = epcCode;
        this.bagColourValue = bagColourValue;
        this.isDetected = isDetected;
    }

    public String getBagColourValue() {
        return bagColourValue;
    }

    public void setBagColourValue(String bagColourValue) {
        this.bagColourValue = bagColourValue;
    }

    public String getEpcCode() {
        return epcCode;
    }
    
    public void setEpcCode(String epcCode) {
        this.epcCode = epcCode;
    }
    
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Returns the field spelled UserName, which is the same field setUserName writes.
     */
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        this.UserName = userName;
    }
    public String getUserPhoto() {
        return userPhoto;
    }
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
    public String getBaggageId() {
        return baggageId;
    }
    public void setBaggageId(String baggageId) {
        this.baggageId = baggageId;
    }
    public String getBaggageName() {
        return baggageName;
    }
    public void setBaggageName(String baggageName) {
        this.baggageName = baggageName;
    }
    public String getBagColour() {
        return bagColour;
    }
    public void setBagColour(String bagColour) {
        this.bagColour = bagColour;
    }
    public String getBagMaker() {
        return bagMaker;
    }
    public void setBagMaker(String bagMaker) {
        this.bagMaker = bagMaker;
    }
    
    
    public boolean isDetected() {
        return isDetected;
    }
    
    public void setDetected(boolean isDetected) {
        this.isDetected = isDetected;
    }
    
    /**
     * Prints every field in declaration order, including userPhoto and epcCode. The label for the
     * name reads UserName to match the field spelling.
     */
    @Override
    public String toString() {
        return "TourBaggageDetails [userId=" + userId + ", UserName=" + UserName
                + ", userPhoto=" + userPhoto + ", baggageId=" + baggageId
                + ", baggageName=" + baggageName + ", bagColour=" + bagColour
                + ", bagMaker=" + bagMaker + ", epcCode=" + epcCode
                + ", bagColourValue=" + bagColourValue + ", isDetected="
                + isDetected + "]";
    }
    
    
}
