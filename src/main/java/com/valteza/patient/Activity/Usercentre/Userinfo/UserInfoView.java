/*
 * Callbacks for the user-info presenter: the save outcome, the fetched profile, or a fetch
 * failure.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

import com.valteza.patient.MV.IBaseView;

public interface UserInfoView extends IBaseView {
    void savesucced();
    void savefail();
    void getUserInfo(Userinfo userinfo);
    void getUserInfofail();
}
