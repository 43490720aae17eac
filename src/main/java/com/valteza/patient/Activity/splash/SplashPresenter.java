/*
 * Runs the launch sync. launch posts the installed app version, the device code, the stored
 * disease-data version, the token and the user id. The response handler writes the results into
 * Token, GlobalParams and the LitePal tables for diseases and family relations. The callbacks
 * share state only through the instance flags: onMyResponse and the set* helpers raise isShow,
 * isLogin, isUpdata and isErrar. onFinish, which the async HTTP library calls last, reads those
 * flags to choose the update dialog, the main screen, the disclaimer screen or the login screen.
 * The flags are never reset, so a second launch call on the same presenter starts with the
 * previous values.
 */
package com.valteza.patient.Activity.splash;

import android.content.Context;
import android.util.Log;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Bean.AppVersion;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.RelationLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Ui.cityList.CityBean;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

/**
 *
 * 启动Presenter
 *
 * 同步网络数据，如有新版本提示更新，否则转到主页、免责声明或登陆界面
 */

public class SplashPresenter extends BasePresenter {


    private static final String TAG = "LaunchActivity";

    /**
     * Held as SplashView so the splash-specific callbacks can be called; the constructor also
     * hands it to BasePresenter.
     */
    private SplashView view = null;

    /**
     * isShow means the sync indicator is on screen, and isLogin means the server sent fresh user
     * info. isUpdata means the server reported a newer app, and isErrar means an error view was
     * shown, which stops all navigation in onFinish.
     */
    private boolean isLogin = false, isAll = false, isUpdata = false, isShow = false, isErrar = false;
    /**
     * Filled only when the response carries appVersion "1", then handed to the update dialog in
     * onFinish.
     */
    private AppVersion appVersionBean = null;

    private Context mcontext;

    public SplashPresenter(Context context, SplashView view) {
        super(context, view);
        this.view = view;
        mcontext = context;
    }


    /**
     * 启动
     */
    public void launch() {

        // disVersion here is the locally stored disease-data version; onMyResponse compares the
        // returned disVersion against it.
        RequestParams params = new RequestParams();
        params.put("appVersion", ABAppUtil.getAppVersion(mcontext));
        params.put("device", 1 + "");
        params.put("disVersion", Token.getDisVersion());
        params.put("token", Token.getToken());
        params.put("userId", Token.getId());
        LogUtil.info(context.getClass(), "=======请求接口:https://api.example/appinfo2.json", 3);
        BusinessClient.post("https://api.example/appinfo2.json", params,
                new MyHttpResponseHandler() {
                    // Holds the userInfo map between callbacks; it is replaced only when
                    // userVersion is "1".
                    Map<String, Object> userInfo = new HashMap<>();

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The indicator is shown unless the isFirst preference is exactly "0"; a
                        // missing preference reads as "-1", so a first run shows it.
                        String isFirst = SharedPreferencesUtils.getParam(context, "isFirst", "-1");
                        if (!isFirst.equals("0")) {
                            view.ShowSynchronousData();
                            isShow = true;
                        }
                    }

                    @Override
                    public void onMyResponse(Response response) {
                        // A status other than "1" counts as an error: the error view is shown and
                        // isErrar blocks navigation. Status "1" with isSucceed false only logs, so
                        // onFinish still routes the user.
                        if ("1".equals(response.getStatus())) {
                            if (response.isSucceed()) {
                                Token.setIsTourist(response.getString("isTourist"));
                                String appVersion = response.getString("appVersion");
                                // Null or empty flags default to "0", so only an explicit "1"
                                // triggers an app update or a user-info refresh.
                                if ("".equals(appVersion) || appVersion == null) {
                                    appVersion = "0";
                                }
                                String disVersion = response.getString("disVersion");
                                if ("".equals(disVersion) || disVersion == null) {
                                    disVersion = "0";
                                }
                                //热门城市
                                ArrayList<CityBean> hotCityDatas = new ArrayList<>();
                                // The hot city list is rebuilt on every successful response and
                                // replaces the global one; a map missing a key gives a null code
                                // or name.
                                List<Map<String, String>> hotCityMaps = response.getListData("cityHot");
                                for (Map<String, String> map : hotCityMaps) {
                                    CityBean cityBean = new CityBean();
                                    cityBean.setCityCode(map.get("cityCode"));
                                    cityBean.setCityName(map.get("cityName"));
                                    hotCityDatas.add(cityBean);
                                }
                                GlobalParams.setHotCityData(hotCityDatas);


                                String userVersion = response.getString("userVersion");
                                if ("".equals(userVersion) || userVersion == null) {
                                    userVersion = "0";
                                }
                                //疾病数据
                                if (!Token.getDisVersion().equals(disVersion)) {
                                    // Example: the stored version is "3" and the server returns
                                    // "4". The table is rewritten and "4" is stored, so the next
                                    // launch that also gets "4" skips the rewrite.
                                    List<Map<String, String>> diseasesData = response.getListData("diseases");
                                    setDiaeasesLitapal(diseasesData);
                                    Token.setDisVersion(disVersion);
                                }
                                // Relation data is passed on every time; setRelationLitapal
                                // rewrites its table only when the list is non-empty.
                                List<Map<String, String>> relationData = response.getListData("relationList");
                                setRelationLitapal(relationData);
                                // Only userVersion "1" stores the user info and sets isLogin. Any
                                // other value leaves isLogin false, so onFinish sends the user to
                                // login.
                                if ("1".equals(userVersion)) {
                                    //用户信息
                                    userInfo = response.getMap("userInfo");
                                    setUserInfoData(userInfo);
                                }
                                //应用版本
                                ABAppUtil.getAppVersion(Token.getMcontext());

                                // appVersion "1" marks an available update: the dialog bean is
                                // built from appData, and isUpdata makes onFinish show the dialog
                                // instead of navigating. Each appData value is cast to String.
                                if ("1".equals(appVersion)) {

                                    Map<String, Object> appData = response.getMap("appData");
                                    isUpdata = true;
                                    appVersionBean = new AppVersion();
                                    appVersionBean.setVersionNo((String) appData.get("versionNo"));
                                    appVersionBean.setVersionName((String) appData.get("versionName"));
                                    appVersionBean.setDescr((String) appData.get("descr"));
                                    appVersionBean.setDevice((String) appData.get("device"));
                                    appVersionBean.setForceUpdate((String) appData.get("forceUpdate"));
                                    appVersionBean.setPath((String) appData.get("path"));
                                }

                            } else {
                                Log.i("CheckVersion", "检查新版本失败");
                            }
                        } else {
                            view.ErrorSynchronousData();
                            isErrar = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // An update wins over everything. Otherwise an error stops here with the
                        // error view still up. Otherwise the indicator is dismissed and the user
                        // goes to main (logged in with statement "1"), to the disclaimer (logged
                        // in with any other statement) or to login. Example: userVersion "1" with
                        // statement "0" leads to the disclaimer.
                        if (!isUpdata) {
                            if(!isErrar){
                                if (isShow) {
                                    view.DissSynchronousData();
                                }
                                if (isLogin) {
                                    //自动登录
                                    if ("1".equals(Token.getStatement())) {
                                        view.intentMainActivity();
                                    } else {
                                        view.initentDisclaimerActivity();
                                    }
                                } else {
                                    view.intentLoginActitity();
                                }
                            }

                        } else {
                            //进入版本更新提示
                            view.tipUpdataDiolag(appVersionBean);
                        }
                    }
                    // 请求网络失败
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A failed request flags an error only when the indicator was shown. When
                        // it was not shown, onFinish still navigates, and that goes to login
                        // because isLogin stays false.
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (isShow) {
                            view.ErrorSynchronousData();
                            isErrar = true;
                        }

                    }
                });
    }


    /**
     * 同步用户信息
     */
    private void setUserInfoData(Map<String, Object> userInfo) {
        //显示正同步
        if (!isShow) {
            // Any helper that writes synced data turns the indicator on if onStart did not, so
            // onFinish later dismisses it.
            view.ShowSynchronousData();
            isShow = true;
        }
        // This comparison runs before setId below overwrites the current id. When the active
        // account is the guardian account, the guardian id, phone and token are refreshed too.
        // Example: mainuserid "7" with id "7" updates both sets; with id "9" the guardian values
        // stay as they were.
        if (Token.getMainuserid().equals(Token.getId())) {
            Token.setMainuserid((String) userInfo.get("userId"));
            Token.setMainphone((String) userInfo.get("phone"));
            Token.setMaintoken((String) userInfo.get("token"));
        }
        //存入网络数据
        Token.setId((String) userInfo.get("userId"));
        // Each of these setters also writes its value to SharedPreferences; accPwd is the
        // exception and is held in memory only.
        Token.setPhone((String) userInfo.get("phone"));
        Token.setName((String) userInfo.get("name"));
        Token.setHeadPic((String) userInfo.get("headPic"));
        Token.setSex((String) userInfo.get("sex"));
        Token.setBirth((String) userInfo.get("birth"));
        Token.setIdNo((String) userInfo.get("idNo"));
        Token.setCity((String) userInfo.get("city"));
        Token.setAddress((String) userInfo.get("address"));
        Token.setToken((String) userInfo.get("token"));
        Token.setAccId((String) userInfo.get("accId"));
        Token.setAccPwd((String) userInfo.get("accPwd"));
        //同意或拒绝
        Token.setStatement((String) userInfo.get("statement"));
        isLogin = true;
    }

    /**
     * 疾病
     */
    public void setDiaeasesLitapal(List<Map<String, String>> diseaseList) {
        //显示正同步
        if (!isShow) {
            view.ShowSynchronousData();
            isShow = true;
        }
        // A null or empty list keeps the existing rows. Otherwise all rows are deleted first, so
        // the table holds exactly the new list.
        if (diseaseList != null && diseaseList.size() > 0) {
            DataSupport.deleteAll(DiaeasesLitapal.class);
            for (Map<String, String> map : diseaseList) {
                DiaeasesLitapal disease = new DiaeasesLitapal();
                disease.setDisId(map.get("disId"));
                disease.setName(map.get("name"));
                disease.save();
            }
            LogUtil.info(context.getClass(), "医院DicInFor表有" + DataSupport.count(DiaeasesLitapal.class) + "条数据====", 3);
        }
    }

    /**
     * 家庭关系
     */
    public void setRelationLitapal(List<Map<String, String>> relationList) {
        //显示正同步
        if (!isShow) {
            view.ShowSynchronousData();
            isShow = true;
        }
        // Same replace-all rule as the disease table; each value passes through Util.toString
        // before saving.
        if (relationList != null && relationList.size() > 0) {
            DataSupport.deleteAll(RelationLitapal.class);
            for (Map<String, String> map : relationList) {
                RelationLitapal relationLitapal = new RelationLitapal();
                relationLitapal.setRelationid(Util.toString(map.get("id")));
                relationLitapal.setName(Util.toString(map.get("name")));
                relationLitapal.setState(Util.toString(map.get("state")));
                relationLitapal.setCreateTime(Util.toString(map.get("createTime")));
                relationLitapal.setCreateBy(Util.toString(map.get("createBy")));
                relationLitapal.setModifyTime(Util.toString(map.get("modifyTime")));
                relationLitapal.setModifyBy(Util.toString(map.get("modifyBy")));
                relationLitapal.save();
            }
            LogUtil.info(context.getClass(), "家庭关系RelationLitapal表有" + DataSupport.count(RelationLitapal.class)
                    + "条数据====", 3);
        }
    }


}
