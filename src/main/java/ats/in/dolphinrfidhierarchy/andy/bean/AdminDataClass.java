/*
 * Mutable holder pairing a device's id and name with four task counts, each reachable through a
 * getter and a setter and printed by toString.
 */
package ats.in.dolphinrfidhierarchy.andy.bean;

public class AdminDataClass {

    /**
     * Fields have package access, so classes in this bean package can change them without going
     * through the setters.
     */
    String deviceId;
    String deviceName;
    /**
     * The counts are plain ints that nothing keeps consistent: remaining plus completed may differ
     * from assigned, and negative values are stored as given.
     */
    int assignedTaskCount;
    int remainingTaskCount;
    int completedTaskCount;
    int needRepairOrRevisitTaskCount;

    /**
     * Copies each argument straight into its field in parameter order; the two strings may be
     * null, since nothing checks them.
     */
    public AdminDataClass(String deviceId, String deviceName, int assignedTaskCount, int remainingTaskCount,
                          int completedTaskCount, int needRepairOrRevisitTaskCount) {
        super();
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.assignedTaskCount = assignedTaskCount;
        this.remainingTaskCount = remainingTaskCount;
        this.completedTaskCount = completedTaskCount;
        this.needRepairOrRevisitTaskCount = needRepairOrRevisitTaskCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAssignedTaskCount() {
        return assignedTaskCount;
    }

    public void setAssignedTaskCount(int assignedTaskCount) {
        this.assignedTaskCount = assignedTaskCount;
    }

    public int getRemainingTaskCount() {
        return remainingTaskCount;
    }

    public void setRemainingTaskCount(int remainingTaskCount) {
        this.remainingTaskCount = remainingTaskCount;
    }

    public int getCompletedTaskCount() {
        return completedTaskCount;
    }

    public void setCompletedTaskCount(int completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    public int getNeedRepairOrRevisitTaskCount() {
        return needRepairOrRevisitTaskCount;
    }

    public void setNeedRepairOrRevisitTaskCount(int needRepairOrRevisitTaskCount) {
        this.needRepairOrRevisitTaskCount = needRepairOrRevisitTaskCount;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, and a null string prints as the word null,
        // e.g. "AdminDataClass [deviceId=null, deviceName=null, assignedTaskCount=0, ...]".
        return "AdminDataClass [deviceId=" + deviceId + ", deviceName=" + deviceName + ", assignedTaskCount="
                + assignedTaskCount + ", remainingTaskCount=" + remainingTaskCount + ", completedTaskCount="
                + completedTaskCount + ", needRepairOrRevisitTaskCount=" + needRepairOrRevisitTaskCount + "]";
    }

}
