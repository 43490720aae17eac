/*
 * Turns the flat JSON text of a custom message into one of the attachment classes and turns
 * attachment data back into that text. parse reads messageAttachType as a number to choose the
 * class, copies the twelve known keys into a new object and passes it to that instance's fromJson.
 * The static packData writes the same twelve keys. Both sides use one flat layout keyed by
 * messageAttachType, so text made by packData from an attachment's data parses back to the same
 * class when messageAttachType holds its code.
 */
package com.valteza.patient.WYY;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.WYY.CallEdn.CallEndAttachment;
import com.valteza.patient.WYY.CallFailure.CallFailureAttachment;
import com.valteza.patient.WYY.Medicaladvice.MedicaladviceAttachment;
import com.valteza.patient.WYY.Timely.TimelyAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * Returns null when the text cannot be read or the code matches no case. Keys outside the
     * twelve listed are dropped, because only these are copied into data.
     */
    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            //fastjson解析
            JSONObject object = JSON.parseObject(json);

            String type = object.getString("messageAttachType");  // 以类型区分各种情况

            String messageAttachType = object.getString("messageAttachType");
            String patientName = object.getString("patientName");
            String age = object.getString("age");
            String illName = object.getString("illName");
            String patientHeadPic = object.getString("patientHeadPic");
            String recId = object.getString("recId");
            String suggestion = object.getString("suggestion");
            String suggestionResult = object.getString("suggestionResult");
            String disId = object.getString("disId");
            String patientPhone = object.getString("patientPhone");
            String sex = object.getString("sex");
            String doctorName = object.getString("DoctorName");


            // All twelve keys are always copied, with null for any the sender left out. parseData
            // leaves the field of a null value null.
            JSONObject data = new JSONObject();
            data.put("messageAttachType", messageAttachType);
            data.put("patientName", patientName);
            data.put("age", age);
            data.put("illName", illName);
            data.put("patientHeadPic", patientHeadPic);
            data.put("recId", recId);
            data.put("suggestion", suggestion);
            data.put("suggestionResult", suggestionResult);
            data.put("disId", disId);
            data.put("patientPhone", patientPhone);
            data.put("sex", sex);
            data.put("DoctorName", doctorName);

            // parseInt throws NumberFormatException for a null or non-numeric messageAttachType,
            // which the catch below absorbs. A code of "1004" picks CallFailureAttachment, while
            // "1" (Guess) reaches default and leaves attachment null.
            switch (Integer.parseInt(type)) {
                case CustomAttachmentType.RTS:
                    attachment = new GuessAttachment(CustomAttachmentType.RTS);
                    break;

                case CustomAttachmentType.MEDICCALADVICE:
                    attachment = new MedicaladviceAttachment(CustomAttachmentType.MEDICCALADVICE);
                    break;

                case CustomAttachmentType.APPOINTMENTPHONE:
                    attachment = new CallEndAttachment(CustomAttachmentType.APPOINTMENTPHONE);
                    break;

                case CustomAttachmentType.TIMELYPHONE:
                    attachment = new TimelyAttachment(CustomAttachmentType.TIMELYPHONE);
                    break;

                case CustomAttachmentType.CallFailure:
                    attachment = new CallFailureAttachment(CustomAttachmentType.CallFailure);
                    break;
                default:
                    break;
            }

            // fromJson does not throw: a failure above (JSON that does not parse, a type that is
            // not a number) leaves attachment null, the parser's answer for a message it cannot read.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }

        // Any exception ends in the empty catch, so the method returns attachment as it stood at
        // that moment: null whenever the failure came before the switch.
        return attachment;
    }

    /**
     * Copies the twelve keys from data with get, so values keep their JSON types, then serialises
     * the result; absent keys become null entries, which toJSONString omits by default. parse
     * chooses the class from messageAttachType alone, so data must hold the numeric code there,
     * for example "1004" for a missed-call message.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("messageAttachType", data.get("messageAttachType"));
        object.put("patientName", data.get("patientName"));
        object.put("age", data.get("age"));
        object.put("illName", data.get("illName"));
        object.put("patientHeadPic", data.get("patientHeadPic"));
        object.put("recId", data.get("recId"));
        object.put("suggestion", data.get("suggestion"));
        object.put("suggestionResult", data.get("suggestionResult"));
        object.put("disId", data.get("disId"));
        object.put("patientPhone", data.get("patientPhone"));
        object.put("sex", data.get("sex"));
        object.put("DoctorName", data.get("DoctorName"));
        return object.toJSONString();
    }
}
