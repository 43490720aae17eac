/*
 * Callbacks that FamilyMemberPresenter uses to report list, delete and switch results; delFinish
 * receives the id that was deleted.
 */
package com.valteza.patient.Activity.FamilyMember;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface FamilyMemberView extends IBaseView {
	public void getfamilysucced(List<FamilyMemberBean> memberBeans);

	public void getfamilyfail();

	public void delFinish(String childId);

	public void delfail();
	
	public void changesucced();

	public void changefail();
}
