/*
 * Turns one list query into a POST to the doctor list endpoint and converts the reply into Doctor
 * objects for DoctorView. getdoctordata fills RequestParams from its arguments, fixes the page
 * size, derives cityFlag, logs the endpoint and parameters, and only then adds the token. When a
 * response arrives, the handler maps each doctorList entry to a Doctor and always answers through
 * getdoctorsucced; getdoctorfail is used only from onFailure. The presenter keeps no state apart
 * from the view, so overlapping calls each deliver their own page.
 */
package com.valteza.patient.Activity.Doctor;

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

/**
 * Fetches one page of doctors and reports the result to DoctorView.
 */
public class DoctorPresenter extends BasePresenter {

    /**
     * Kept with its DoctorView type so the response handler can call the list callbacks directly.
     */
    private DoctorView view;

    public DoctorPresenter(Context context, DoctorView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 获取医生数据
     */
    public void getdoctordata(String longitude, String latitude,String isOnline,int pageIndex,String cityCode,String doctorname,String oldCityCode){
        // A fresh params object for every call, so no values carry over from one page to the next.
        RequestParams params = new RequestParams();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("isOnline",isOnline);
        // The page number goes out as text; for example, 3 becomes "3".
        params.put("pageIndex", Util.toString(Integer.valueOf(pageIndex)));
        params.put("userId", Token.getId());
        // Must match the fragment's check, where fewer than 10 items means no more data.
        params.put("pageSize","10");
        params.put("cityCode",cityCode);
        // DoctorModuleFragment always passes an empty name here.
        params.put("doctorName", doctorname);

        // cityFlag is "0" when the city matches oldCityCode, otherwise "1". cityCode must not be
        // null, since equals is called on it.
        if(cityCode.equals(oldCityCode)){
            params.put("cityFlag","0");
        }else{
            // A null oldCityCode never equals cityCode, so it gives "1".
            params.put("cityFlag","1");
        }

        LogUtil.info(context.getClass(), "=======请求接口:" + "http://app.example/doctorInfo/doctorList.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(),3);
        // token 在记录日志之后加入，避免写入日志
        params.put("token", Token.getToken());
        BusinessClient.post("http://app.example/doctorInfo/doctorList.json", params, new MyHttpResponseHandler(view) {
            // A new handler, and so a new empty list, is made per call. Pages never accumulate
            // here.
            private List<Doctor> doctors=new ArrayList<Doctor>();
            // Replaced by the parsed list on success and left empty otherwise.
            private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // getListData returns one map per doctor from the doctorList array, and each
                    // key feeds the Doctor setter of the same name.
                    maps = response.getListData("doctorList");
                    for (Map<String, String> map : maps) {
                        Doctor doctor =new Doctor();
                        doctor.setOnline(Util.toString(map.get("online")));
                        doctor.setCallSwitch(Util.toString(map.get("callSwitch")));
                        doctor.setDoctorId(Util.toString(map.get("doctorId")));
                        doctor.setHospitalId(Util.toString(map.get("hospitalId")));
                        doctor.setHeadPic(Util.toString(map.get("headPic")));
                        doctor.setName(Util.toString(map.get("name")));
                        doctor.setHospital(Util.toString(map.get("hospital")));
                        doctor.setEvaluate(Util.toString(map.get("evaluate")));
                        doctor.setSignNum(Util.toString(map.get("signNum")));
                        doctor.setPosition(Util.toString(map.get("position")));
                        doctor.setDistance(Util.toString(map.get("distance")));
                        doctor.setIsSign(Util.toString(map.get("isSign")));
                        doctor.setOfficeName(Util.toString(map.get("officeName")));
                        doctor.setOfficeId(Util.toString(map.get("officeId")));
                        doctors.add(doctor);

                    }
                    view.getdoctorsucced(doctors);
                } else {
                    // A response not marked succeeded is still reported as success, with an empty
                    // list. The fragment then shows the empty or end-of-list state instead of the
                    // failure path.
                    view.getdoctorsucced(doctors);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failure: base handling runs first, then the view only ends its
                // refresh.
                super.onFailure(statusCode, headers, responseBody, error);
                view.getdoctorfail();
            }
        });
    }
}
