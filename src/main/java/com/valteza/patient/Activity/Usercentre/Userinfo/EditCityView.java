/*
 * Lets the hot-city adapter close the city picker after a city is chosen.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

import com.valteza.patient.MV.IBaseView;

public interface EditCityView extends IBaseView {
    void finishActivity();
}
