/*
 * Callbacks the presenter calls on its screen: a success and a failure method for each request.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor;

import com.valteza.patient.MV.IBaseView;

public interface FamilyMemberUserInfoView extends IBaseView {
    void getFamilyDetailfail();

    void getFamilyDetail(FamilyMemberUserinfoBean familyMemberUserinfoBean);

    void savesucced();

    void savefail();
}
