/*
 * Holds one piece of doctor's advice as a type code and its text; Gson writes private fields under
 * their own names, so renaming either field changes the uploaded JSON keys.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

/**
 * 医生建议，上传时由Gson转成 {type, content}
 */
public class Advice {
    private String type;    //1 survey, 2 see, 3 medicine, 4 other
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
