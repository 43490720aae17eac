/*
 * Serializable bean that declares no fields, only a no-argument constructor.
 */
package com.valteza.patient.Activity.DoctorInfor;

import java.io.Serializable;

public class DoctorHosListBean implements Serializable {



	public DoctorHosListBean() {
	}


}
