package com.valteza.patient.Activity.Doctor;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

/**
 * Callbacks from ForumPresenter. getdoctorsucced may also receive an empty list.
 */
public interface ForumView extends IBaseView {
    /**
     * 医生数据
     */
    void getdoctorsucced(List<Doctor> doctordata);
    void getdoctorfail();
}
