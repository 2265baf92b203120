/*
 * Holds one device-and-owner record as plain fields with getter and setter pairs and no logic:
 * owner profile (names, image, sex, age, height, weight, blood, medical history, allergy), device
 * identifiers (imei, iccid, terminal ids), service and flow validity values, VIP and PMD flags,
 * plus search, order and orderBy fields. No accessor validates, converts or copies; each value is
 * stored and returned as given. Unset String fields read back as null, int fields as 0 and boolean
 * fields as false. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.synedex.assistantphone.data.local.bean.register;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serial ID is computed from the class shape; adding,
 * removing or retyping fields changes it, and instances serialized under the old shape can no
 * longer be read back.
 */
public class EquipmentDataBean implements Serializable {
    /**
     * isNewRecord, isVIP and isPMD keep the "is" prefix in the field name while their accessors
     * drop it (isNewRecord()/setNewRecord, isVIP()/setVIP, isPMD()/setPMD); those setters assign
     * without "this." because the parameter names differ from the fields.
     */
    private boolean isNewRecord;
    /**
     * serviceTimesBegin/End and createTimeBegin/End are plain Strings; the bean does not parse
     * them or check that a Begin value comes before its End value.
     */
    private String serviceTimesBegin;
    private String serviceTimesEnd;
    private String createTimeBegin;
    private String createTimeEnd;
    private String search;//搜索功能
    private String order;
    private String orderBy;
    /**
     * id, terminalId and platformsTerminalId are ints, so a record that never set them reports 0
     * rather than null; cid, by contrast, is a String here.
     */
    private int id;
    private String cid;
    private int terminalId;
    private String userImage;
    private String sex;
    private String publicId;
    private String imei;
    private String mobile;
    private String name;
    private String niceName;
    private String wechatName;
    /**
     * age, height and weight are Strings, so any units or number parsing are left to the code that
     * reads them.
     */
    private String age;
    private String height;
    private String weight;
    private String blood;
    private String medicalHistory;
    private int platformsTerminalId;
    /**
     * isEcarCard is a String despite its "is" prefix, hence getIsEcarCard/setIsEcarCard rather
     * than a boolean accessor.
     */
    private String isEcarCard;
    private String iccid;
    private String remarks;
    /**
     * createDate, registerDate and updateDate are kept exactly as set; no date format is enforced.
     */
    private String createDate;
    private String registerDate;
    private String flowValidity;
    private String serviceTimes;
    private String serviceValidity;
    private String serviceValidityBegin;
    private String serviceValidityEnd;
    private String openId;
    private String createByUser;
    private boolean isVIP;
    private boolean isPMD;
    /**
     * PMDMessage and PMDMobile start with capitals, and their accessors keep that spelling
     * (getPMDMessage, getPMDMobile).
     */
    private String PMDMessage;
    private String birthDay;
    private String PMDMobile;
    private String updateDate;
    /**
     * ids is a single String, not a collection; nothing here splits or checks its contents.
     */
    private String ids;
    private String allergy;
    private String curProductName;

    /**
     * reaction is declared after its accessors, unlike the other fields; this getter returns null
     * until setReaction is called.
     */
    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    private String reaction;
    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    public String getPMDMobile() {
        return PMDMobile;
    }

    public void setPMDMobile(String PMDMobile) {
        this.PMDMobile = PMDMobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getServiceValidity() {
        return serviceValidity;
    }

    public void setServiceValidity(String serviceValidity) {
        this.serviceValidity = serviceValidity;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(String serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }


    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getServiceValidityBegin() {
        return serviceValidityBegin;
    }

    public void setServiceValidityBegin(String serviceValidityBegin) {
        this.serviceValidityBegin = serviceValidityBegin;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCurProductName() {
        return curProductName;
    }

    public void setCurProductName(String curProductName) {
        this.curProductName = curProductName;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public String getServiceTimesEnd() {
        return serviceTimesEnd;
    }

    public void setServiceTimesEnd(String serviceTimesEnd) {
        this.serviceTimesEnd = serviceTimesEnd;
    }

    public String getCreateByUser() {
        return createByUser;
    }

    public void setCreateByUser(String createByUser) {
        this.createByUser = createByUser;
    }

    public String getCreateTimeBegin() {
        return createTimeBegin;
    }

    public void setCreateTimeBegin(String createTimeBegin) {
        this.createTimeBegin = createTimeBegin;
    }

    /**
     * Returns false until setVIP(true) is called or a deserialized copy carries true.
     */
    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public String getPMDMessage() {
        return PMDMessage;
    }

    public void setPMDMessage(String PMDMessage) {
        this.PMDMessage = PMDMessage;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIsEcarCard() {
        return isEcarCard;
    }

    public void setIsEcarCard(String isEcarCard) {
        this.isEcarCard = isEcarCard;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getServiceValidityEnd() {
        return serviceValidityEnd;
    }

    public void setServiceValidityEnd(String serviceValidityEnd) {
        this.serviceValidityEnd = serviceValidityEnd;
    }


    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getServiceTimesBegin() {
        return serviceTimesBegin;
    }

    public void setServiceTimesBegin(String serviceTimesBegin) {
        this.serviceTimesBegin = serviceTimesBegin;
    }

    public boolean isPMD() {
        return isPMD;
    }

    public void setPMD(boolean PMD) {
        isPMD = PMD;
    }

    public String getFlowValidity() {
        return flowValidity;
    }

    public void setFlowValidity(String flowValidity) {
        this.flowValidity = flowValidity;
    }


    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public int getPlatformsTerminalId() {
        return platformsTerminalId;
    }

    public void setPlatformsTerminalId(int platformsTerminalId) {
        this.platformsTerminalId = platformsTerminalId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
