/*
 * Sends two asynchronous form posts for a single family member: one saves edited profile fields,
 * the other fetches the member's details. Each outcome is reported back through the view passed to
 * the constructor. Callbacks arrive after the calling method has already returned. A rejection
 * reported by the server only shows its message, while a request that fails outright also calls
 * the view's matching failure method.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FamilyMemberUserInfoPresenter extends BasePresenter {
    /**
     * Kept with its specific type so that this screen's own callbacks can be called; the base
     * class receives the same view as well.
     */
    private FamilyMemberUserInfoView view;

    public FamilyMemberUserInfoPresenter(Context context, FamilyMemberUserInfoView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 修改家庭成员信息
     */
    public void editfamily(String headPic, String name, String birth, String relationId, String childId, String sex,
                           String phone) {
        RequestParams params = new RequestParams();
        // The edit request is sent with the main user's id and token, while getfamilydetail uses
        // Token.getId and Token.getToken.
        params.put("userId", Token.getMainuserid());
        params.put("token", Token.getMaintoken());
        params.put("headPic", headPic);
        params.put("name", name);
        params.put("birth", birth);
        params.put("relationId", relationId);
        // childId selects which family member is updated; the other values overwrite that member's
        // stored fields.
        params.put("childId", childId);
        params.put("sex", sex);
        params.put("phone", phone);
        LogUtil.info(context.getClass(), "=======请求接口:http://app.example/family/edit.json", 3);
        BusinessClient.post("http://app.example/family/edit.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                // When the server rejects the save, only a toast is shown and savefail is not
                // called, so savefail alone does not cover every unsuccessful save.
                if (response.isSucceed()) {
                    view.savesucced();
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseString, Throwable throwable) {
                // The base handler's failure handling runs before the view is updated.
                super.onFailure(statusCode, headers, responseString, throwable);
                view.showToastMessage(throwable.getMessage());
                view.savefail();
            }
        });


    }

    /**
     * 获取家庭成员信息
     */
    public void getfamilydetail(String childId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("childId", childId);
        LogUtil.info(context.getClass(), "=======请求接口:http://app.example/family/detail.json", 3);
        BusinessClient.post("http://app.example/family/detail.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // Each field is read by its response key and passed through Util.toString
                    // before being stored, and the filled bean is then handed to the view in one
                    // call.
                    FamilyMemberUserinfoBean familyMemberUserinfoBean = new FamilyMemberUserinfoBean();
                    familyMemberUserinfoBean.setUserid(Util.toString(response.getString("userId")));
                    familyMemberUserinfoBean.setPhone(Util.toString(response.getString("phone")));
                    familyMemberUserinfoBean.setName(Util.toString(response.getString("name")));
                    familyMemberUserinfoBean.setHeadPic(Util.toString(response.getString("headPic")));
                    familyMemberUserinfoBean.setRelationId(Util.toString(response.getString("relationId")));
                    familyMemberUserinfoBean.setBirth(Util.toString(response.getString("birth")));
                    familyMemberUserinfoBean.setSex(Util.toString(response.getString("sex")));
                    view.getFamilyDetail(familyMemberUserinfoBean);
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Unlike editfamily, a failed request here shows no toast and only signals the
                // view.
                view.getFamilyDetailfail();
            }
        });
    }

}
