/*
 * Carries one chat message together with the patient and doctor fields shown on consultation
 * cards. Static tables map a type to a row layout index: a type's index in viewTypeLAR selects the
 * same index in the left or right list. A type's index in customType selects from the two custom
 * lists. Left entries are even, right ones odd, and the chosen index is stored as text in
 * position.
 */
package com.valteza.patient.Bean;

import java.util.Arrays;
import java.util.List;

/**
 * 聊天列表的一条消息
 * position 是列表的行类型（OneToOneChatListAdapter_bak 的布局下标：偶数左侧，奇数右侧）
 */
public class MessageChatBean {
    // 历史消息的 msgType，下标与左右两个 position 列表一一对应
    private static final List<String> viewTypeLAR = Arrays.asList("TEXT", "PICTURE", "AUDIO", "CUSTOM", "TIPS", "CUSTOM_P2P_MSG");
    /**
     * For example, TEXT is index 0 and gives 0 on the left or 1 on the right, while AUDIO is index
     * 2 and gives 4 or 5; CUSTOM, TIPS and CUSTOM_P2P_MSG give -1, meaning no row from these
     * tables.
     */
    private static final List<Integer> positionLeftList = Arrays.asList(0, 2, 4, -1, -1, -1);
    /**
     * Each right entry equals the left one plus one, so adding a message type means adding a pair
     * to both lists at the same index as in viewTypeLAR.
     */
    private static final List<Integer> positionRightList = Arrays.asList(1, 3, 5, -1, -1, -1);
    // 自定义消息的 messageAttachType，下标与左右两个自定义 position 列表一一对应
    private static final List<Integer> customType = Arrays.asList(1000, 1001, 1002, 1003, 1004);
    /**
     * For example, attach type 1002 is index 2, giving 10 on the left or 11 on the right; custom
     * rows continue after 0 to 5, so all row types together span 0 to 15.
     */
    private static final List<Integer> positionLeftCustomList = Arrays.asList(6, 8, 10, 12, 14);
    /**
     * customType and both custom lists must keep the same length, currently five, or the index
     * lookups stop lining up.
     */
    private static final List<Integer> positionRightCustomList = Arrays.asList(7, 9, 11, 13, 15);

    private String useravatar;
    private String username;
    private boolean isshowTime;
    private String id;
    private String to;
    private String fromAccount;
    private String fromNick;
    private String msgTimestamp;
    private String msgType;
    private String body;
    private String attach;
    private String resendFlag;
    private String orderNo;
    /**
     * The row layout index from the tables above, stored as text, so an adapter must parse it
     * before use.
     */
    private String position;
    private String patientName;
    private String age;
    private String illName;
    private String patientHeadPic;
    private String recId;
    private String disId;
    private String sex;
    private String suggestion;
    private String suggestionResult;
    /**
     * Held as a String while customType holds Integers, so it must be parsed first; indexOf with
     * the raw string always returns -1.
     */
    private String messageAttachType;
    private String doctorName;
    private String patientPhone;

    /**
     * These getters return the shared static tables. Arrays.asList lists are fixed size, so add or
     * remove throws, while set would change the table for every caller.
     */
    public static List<String> getViewTypeLAR() {
        return viewTypeLAR;
    }

    public static List<Integer> getPositionLeftList() {
        return positionLeftList;
    }

    public static List<Integer> getPositionRightList() {
        return positionRightList;
    }

    public static List<Integer> getCustomType() {
        return customType;
    }

    public static List<Integer> getPositionLeftCustomList() {
        return positionLeftCustomList;
    }

    public static List<Integer> getPositionRightCustomList() {
        return positionRightCustomList;
    }

    /**
     * Flag read here and set through setIsshowTime; its default is false until set.
     */
    public boolean isshowTime() {
        return isshowTime;
    }

    public void setIsshowTime(boolean isshowTime) {
        this.isshowTime = isshowTime;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setResendFlag(String resendFlag) {
        this.resendFlag = resendFlag;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIllName() {
        return illName;
    }

    public void setIllName(String illName) {
        this.illName = illName;
    }

    public String getPatientHeadPic() {
        return patientHeadPic;
    }

    public void setPatientHeadPic(String patientHeadPic) {
        this.patientHeadPic = patientHeadPic;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getSuggestionResult() {
        return suggestionResult;
    }

    public void setSuggestionResult(String suggestionResult) {
        this.suggestionResult = suggestionResult;
    }

    public String getMessageAttachType() {
        return messageAttachType;
    }

    public void setMessageAttachType(String messageAttachType) {
        this.messageAttachType = messageAttachType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }
}
