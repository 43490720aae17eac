/*
 * Contract through which DoctorPresenter returns a page of doctors, or a transport failure, to the
 * list screen.
 */
package com.valteza.patient.Activity.Doctor;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

/**
 * Callbacks from DoctorPresenter. getdoctorsucced may also receive an empty list.
 */
public interface DoctorView extends IBaseView {
    /**
     * 医生数据
     */
    void getdoctorsucced(List<Doctor> doctordata);
    void getdoctorfail();
}
