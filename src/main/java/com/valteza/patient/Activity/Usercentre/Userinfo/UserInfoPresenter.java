/*
 * Talks to the user-profile endpoints for a UserInfoView. updateuserinfo posts edited profile
 * fields, and getuserinfo fetches the profile and maps it into a Userinfo. Both attach the stored
 * user id and token, return at once, and report later through the view's callbacks. Rejections by
 * the server and transport failures are reported differently, as noted in each handler.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class UserInfoPresenter extends BasePresenter {
    private UserInfoView view;

    public UserInfoPresenter(Context context, UserInfoView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Every argument is sent as given under its server field name; identity is sent as idNo and
     * cityid as cityCode.
     */
    public void updateuserinfo(String phone, String name, String headpic,
                               String sex, String birth, String identity, String cityid, String address) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("phone", phone);
        params.put("name",name);
        params.put("token", Token.getToken());
        params.put("headPic", headpic);
        params.put("sex", sex);
        params.put("birth", birth);
        params.put("idNo", identity);
        params.put("cityCode", cityid);
        params.put("address", address);
        LogUtil.info(context.getClass(), "=======请求接口:https://app.example/clientInfo/userUpdate.json", 3);
        BusinessClient.post("https://app.example/clientInfo/userUpdate.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.savesucced();
                }else {
                    // A rejection by the server only shows its message; savefail is called only
                    // when the transport fails.
                    view.showToastMessage(response.getMsg());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport errors show the exception's message and then call savefail.
                view.showToastMessage(throwable.getMessage());
                view.savefail();
            }
        });
    }

    // 用户詳細信息接口
    public void getuserinfo(){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        LogUtil.info(context.getClass(), "=======请求接口:https://app.example/clientInfo/userInfo.json", 3);
        BusinessClient.post("https://app.example/clientInfo/userInfo.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // The response is copied field by field. The profile is read back as city and
                    // cityName, while it is saved as cityCode.
                    Userinfo userinfo = new Userinfo();
                    userinfo.setId(response.getString("userId"));
                    userinfo.setPhone(response.getString("phone"));
                    userinfo.setName(response.getString("name"));
                    userinfo.setHeadPic(response.getString("headPic"));
                    userinfo.setSex(response.getString("sex"));
                    userinfo.setBirth(response.getString("birth"));
                    userinfo.setIdNo(response.getString("idNo"));
                    userinfo.setCity(response.getString("city"));
                    userinfo.setAddress(response.getString("address"));
                    userinfo.setAccId(response.getString("accId"));
                    // The account fields accId and accPwd, and a token, are copied from the
                    // response too.
                    userinfo.setAccPwd(response.getString("accPwd"));
                    userinfo.setToken(response.getString("token"));
                    userinfo.setCityName(response.getString("cityName"));
                    view.getUserInfo(userinfo);
                }else {
                    // As with saving, a rejected request only shows its message, and
                    // getUserInfofail is not called.
                    view.showToastMessage(response.getMsg());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport failures call getUserInfofail without a toast, unlike updateuserinfo.
                view.getUserInfofail();
            }
        });
    }
}
