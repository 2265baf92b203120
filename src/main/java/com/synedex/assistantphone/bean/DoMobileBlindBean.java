/*
 * Holds a result envelope (a success flag, an error code and an error message) together with two
 * nested records: a DataBean with a user's profile values and a TerminalBean with a device's
 * identifiers and version strings. None of the types has logic. Each accessor reads or writes
 * exactly one field, with no validation or copying. Unset reference fields stay null, and unset
 * int, long and boolean fields stay at 0 or false, so a caller cannot tell an absent number from a
 * real zero.
 */
package com.synedex.assistantphone.bean;

import java.io.Serializable;

/**
 * Accessors are paired one to one with fields and do nothing beyond the read or the assignment, so
 * changing a field's type means changing both of its accessors to match.
 */
public class DoMobileBlindBean implements Serializable {

    /**
     * Null until setData is called; getData hands back the same reference, so changes made through
     * it are seen by every holder of this object.
     */
    private DataBean data;
    /**
     * Like data, it is stored and returned by reference and is null when unset, so reads must be
     * null-checked.
     */
    private TerminalBean terminal;
    /**
     * errorMessage and errorCode are independent; nothing here requires a message when a code is
     * set, or the reverse.
     */
    private String errorMessage;
    /**
     * Kept as a String, so comparing it with numeric codes needs a conversion first: the int
     * 100002 and the String "100002" are not equal.
     */
    private String errorCode;
    /**
     * Defaults to false, so an instance whose flag was never set reads as failed even when data is
     * present.
     */
    private boolean success;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public TerminalBean getTerminal() {
        return terminal;
    }

    public void setTerminal(TerminalBean terminal) {
        this.terminal = terminal;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans-style tools see a property named
     * success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Most fields here are typed Object. Only id, terminalId and platformsTerminalId are ints, and
     * only createDate, mobile, wechatName, niceName and userImage are Strings.
     */
    public static class DataBean {

        /**
         * Like every Object field in this class, ids keeps whatever value was assigned with its
         * own runtime type, so check it with instanceof before casting.
         */
        private Object ids;
        private Object createByUser;
        private Object updateDate;
        /**
         * createTimeBegin and createTimeEnd are separate Object fields, and nothing here checks
         * that the begin value precedes the end value.
         */
        private Object createTimeEnd;
        private Object createTimeBegin;
        /**
         * Stored as text rather than a parsed date, so sorting or date arithmetic needs it parsed
         * first.
         */
        private String createDate;
        private Object remarks;
        private Object blood;
        /**
         * An int, so a record whose id was never set reads as 0, which cannot be told apart from a
         * real id of zero.
         */
        private int id;
        private Object name;
        private String mobile;
        private Object birthDay;
        private Object sex;
        private Object age;
        private Object height;
        private Object weight;
        private Object reaction;
        private Object allergy;
        private Object publicId;
        /**
         * wechatName, niceName and userImage stay null when unset, unlike the int fields beside
         * them, which read 0.
         */
        private String wechatName;
        private Object openId;
        private String niceName;
        private String userImage;
        private Object search;
        private Object orderBy;
        /**
         * Stored as an int here but as a String in TerminalBean, so comparing the two needs a
         * conversion: 12 and "12" are never equal under equals.
         */
        private int terminalId;
        private Object order;
        private boolean isNewRecord;
        /**
         * cid is Object here but int in TerminalBean; moving a value between the two needs an
         * explicit cast or parse.
         */
        private Object cid;
        /**
         * serviceTimes and serviceValidity each have Begin and End companions. All six are
         * independent fields, and nothing keeps a begin, end and value consistent with one
         * another.
         */
        private Object serviceTimesEnd;
        private Object serviceTimesBegin;
        private Object serviceTimes;
        private Object serviceValidityEnd;
        private Object serviceValidityBegin;
        private Object serviceValidity;
        /**
         * Both DataBean and TerminalBean store platformsTerminalId as int, so the two can be
         * compared directly with ==, unlike terminalId.
         */
        private int platformsTerminalId;
        private Object medicalHistory;

        public Object getReaction() {
            return reaction;
        }

        public void setReaction(Object reaction) {
            this.reaction = reaction;
        }

        public String getNiceName() {
            return niceName;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getWeight() {
            return weight;
        }

        public void setWeight(Object weight) {
            this.weight = weight;
        }

        public Object getMedicalHistory() {
            return medicalHistory;
        }

        public void setMedicalHistory(Object medicalHistory) {
            this.medicalHistory = medicalHistory;
        }

        public Object getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(Object orderBy) {
            this.orderBy = orderBy;
        }

        public Object getCreateTimeEnd() {
            return createTimeEnd;
        }

        public void setCreateTimeEnd(Object createTimeEnd) {
            this.createTimeEnd = createTimeEnd;
        }

        public Object getServiceValidity() {
            return serviceValidity;
        }

        public void setServiceValidity(Object serviceValidity) {
            this.serviceValidity = serviceValidity;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public Object getServiceTimes() {
            return serviceTimes;
        }

        public void setServiceTimes(Object serviceTimes) {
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

        public Object getHeight() {
            return height;
        }

        public void setHeight(Object height) {
            this.height = height;
        }

        public Object getServiceValidityBegin() {
            return serviceValidityBegin;
        }

        public void setServiceValidityBegin(Object serviceValidityBegin) {
            this.serviceValidityBegin = serviceValidityBegin;
        }

        public Object getOrder() {
            return order;
        }

        public void setOrder(Object order) {
            this.order = order;
        }

        public Object getSearch() {
            return search;
        }

        public void setSearch(Object search) {
            this.search = search;
        }

        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public Object getAge() {
            return age;
        }

        public void setAge(Object age) {
            this.age = age;
        }

        /**
         * The getter is isIsNewRecord and the setter is setIsNewRecord, so JavaBeans introspection
         * derives the property name isNewRecord from both, matching the field. Renaming only one
         * side breaks that pairing.
         */
        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public Object getServiceTimesEnd() {
            return serviceTimesEnd;
        }

        public void setServiceTimesEnd(Object serviceTimesEnd) {
            this.serviceTimesEnd = serviceTimesEnd;
        }

        public Object getCreateByUser() {
            return createByUser;
        }

        public void setCreateByUser(Object createByUser) {
            this.createByUser = createByUser;
        }

        public Object getCreateTimeBegin() {
            return createTimeBegin;
        }

        public void setCreateTimeBegin(Object createTimeBegin) {
            this.createTimeBegin = createTimeBegin;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public Object getIds() {
            return ids;
        }

        public void setIds(Object ids) {
            this.ids = ids;
        }

        public Object getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(Object birthDay) {
            this.birthDay = birthDay;
        }

        public Object getBlood() {
            return blood;
        }

        public void setBlood(Object blood) {
            this.blood = blood;
        }

        public Object getCid() {
            return cid;
        }

        public void setCid(Object cid) {
            this.cid = cid;
        }

        public Object getServiceValidityEnd() {
            return serviceValidityEnd;
        }

        public void setServiceValidityEnd(Object serviceValidityEnd) {
            this.serviceValidityEnd = serviceValidityEnd;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public Object getServiceTimesBegin() {
            return serviceTimesBegin;
        }

        public void setServiceTimesBegin(Object serviceTimesBegin) {
            this.serviceTimesBegin = serviceTimesBegin;
        }

        public Object getPublicId() {
            return publicId;
        }

        public void setPublicId(Object publicId) {
            this.publicId = publicId;
        }

        public int getPlatformsTerminalId() {
            return platformsTerminalId;
        }

        public void setPlatformsTerminalId(int platformsTerminalId) {
            this.platformsTerminalId = platformsTerminalId;
        }

        public Object getOpenId() {
            return openId;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
        }

        public Object getAllergy() {
            return allergy;
        }

        public void setAllergy(Object allergy) {
            this.allergy = allergy;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Holds device identity: mostly String identifiers, a few int codes and two long times. Only
     * remark is typed Object.
     */
    public static class TerminalBean {

        /**
         * createTime and updateTime are longs, so values beyond the int range fit here; copying
         * them into an int would overflow.
         */
        private long createTime;
        private Object remark;
        /**
         * androId, imei, iccid, wifiMac and bluetoothAddress are kept exactly as assigned. No
         * format or length is checked, so an empty string and null are both possible and remain
         * distinct.
         */
        private String androId;
        /**
         * status and terminalType are plain ints that read 0 when never set; no set of allowed
         * values is enforced here.
         */
        private int status;
        private long updateTime;
        private String wifiMac;
        private String imei;
        private String iccid;
        private int terminalType;
        /**
         * Version fields are Strings, so ordering them with compareTo is lexical: "10" sorts
         * before "9".
         */
        private String systemCoreVersion;
        /**
         * An int here, while DataBean keeps cid as Object.
         */
        private int cid;
        private String mode;
        private String version;
        /**
         * Stored as a String here but as an int in DataBean.
         */
        private String terminalId;
        /**
         * id is a separate int from the String terminalId; setting one never changes the other.
         */
        private int id;
        private String cpuVersion;
        private String systemVersion;
        private String bluetoothAddress;
        private int platformsTerminalId;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getAndroId() {
            return androId;
        }

        public void setAndroId(String androId) {
            this.androId = androId;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        public void setWifiMac(String wifiMac) {
            this.wifiMac = wifiMac;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }

        public String getSystemCoreVersion() {
            return systemCoreVersion;
        }

        public void setSystemCoreVersion(String systemCoreVersion) {
            this.systemCoreVersion = systemCoreVersion;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCpuVersion() {
            return cpuVersion;
        }

        public void setCpuVersion(String cpuVersion) {
            this.cpuVersion = cpuVersion;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public String getBluetoothAddress() {
            return bluetoothAddress;
        }

        public void setBluetoothAddress(String bluetoothAddress) {
            this.bluetoothAddress = bluetoothAddress;
        }

        public int getPlatformsTerminalId() {
            return platformsTerminalId;
        }

        public void setPlatformsTerminalId(int platformsTerminalId) {
            this.platformsTerminalId = platformsTerminalId;
        }
    }
}
