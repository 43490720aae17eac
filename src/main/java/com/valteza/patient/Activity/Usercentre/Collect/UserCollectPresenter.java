/*
 * Sends the current user's paged favourites request and the cancel-favourite request, then reports
 * the outcome to UserCollectView. getcollect posts the user id, token, page, a fixed page size of
 * 10 and the coordinates. It turns each doctorList map into a UserCollect and hands the whole list
 * to getcollectsucced. deletecollect posts a hospital id to cancel that favourite. Both log the
 * endpoint and parameters with the token masked. A business failure calls the fail callback plus a
 * toast of the server message, while a transport failure calls the fail callback only.
 */
package com.valteza.patient.Activity.Usercentre.Collect;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UserCollectPresenter extends BasePresenter {

    private UserCollectView view;

    public UserCollectPresenter(Context context, UserCollectView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * The page number is sent exactly as given. Because the page size is fixed at 10, a caller can
     * treat a returned list shorter than 10 as the last page.
     */
    public void getcollect(int page, String longitude, String latitude) {

        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("pageIndex", Util.toString(page));
        params.put("pageSize", "10");
        params.put("longitude", longitude);
        params.put("latitude", latitude);

        LogUtil.info(context.getClass(),"=======请求接口:http://app2.clinic.example/collectInfo/list.json", 3);
        // Masking replaces the exact substring "token=" plus the current token with "token=***"
        // before logging, so the real token never reaches the log line.
        LogUtil.info(context.getClass(),"=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://app2.clinic.example/collectInfo/list.json", params, new MyHttpResponseHandler() {

            // These lists are fields of a handler instance created fresh for every request, so one
            // response never carries entries left over from an earlier page.
            private List<Map<String,String>> maps = new ArrayList<>();
            private List<UserCollect> collects = new ArrayList<>();


            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {

                    // Every value from the doctorList maps passes through Util.toString before its
                    // setter, so each field of the bean receives a converted string.
                    maps = response.getListData("doctorList");
                    UserCollect userCollect;
                    for (Map<String,String> map :maps){

                        userCollect = new UserCollect();
                        userCollect.setOnline(Util.toString(map.get("online")));
                        userCollect.setCallSwitch(Util.toString(map.get("callSwitch")));
                        userCollect.setIsSign(Util.toString(map.get("isSign")));
                        userCollect.setDoctorId(Util.toString(map.get("doctorId")));
                        userCollect.setHospitalId(Util.toString(map.get("hospitalId")));
                        userCollect.setHeadPic(Util.toString(map.get("headPic")));
                        userCollect.setName(Util.toString(map.get("name")));
                        userCollect.setHospital(Util.toString(map.get("hospital")));
                        userCollect.setEvaluate(Util.toString(map.get("evaluate")));
                        userCollect.setSignNum(Util.toString(map.get("signNum")));
                        userCollect.setPosition(Util.toString(map.get("position")));
                        userCollect.setDistance(Util.toString(map.get("distance")));
                        collects.add(userCollect);
                    }
                    // An empty doctorList runs the loop zero times and still reaches
                    // getcollectsucced with an empty list rather than the fail callback.
                    view.getcollectsucced(collects);

                } else {
                    view.getcollectfail();
                    view.showToastMessage(response.getMsg());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The super call runs first, so the base handler's own failure handling happens
                // before the view is notified.
                super.onFailure(statusCode, headers, responseBody, error);
                view.getcollectfail();

            }
        });

    }
    /**
     * The favourite is cancelled by hospital id, the same id the adapter passes to the detail
     * screen. On success the view is only told; reloading the list is left to the view.
     */
    public void deletecollect(String mHospitalID) {

        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("hospitalId",mHospitalID);

        LogUtil.info(context.getClass(),"=======请求接口:http://app2.clinic.example/doctorInfo/collectCancle.json", 3);
        LogUtil.info(context.getClass(),"=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://app2.clinic.example/doctorInfo/collectCancle.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {

                    view.deletecollectsucced();

                } else {
                    view.deletecollectfail();
                    view.showToastMessage(response.getMsg());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.deletecollectfail();

            }
        });
    }
}
