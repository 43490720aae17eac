/*
 * Runs the consultation flow against the server for an InquiryView: loading the question list,
 * submitting answers, loading the fee product, creating a purchase and reporting a finished
 * payment. Every method builds a RequestParams with the user id and token from Token, logs the
 * endpoint and the parameters, then posts through BusinessClient with an anonymous
 * MyHttpResponseHandler. Each handler turns the Response into view callbacks, so results arrive
 * asynchronously and the view decides what runs next. prdbuy takes a recId, which is the same
 * field name a successful submission returns.
 */
package com.valteza.patient.Activity.Inquiry;

import android.content.Context;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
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

public class InquiryPresenter extends BasePresenter{
   /**
    * Kept with its InquiryView type so the handlers can reach the consultation callbacks; the
    * constructor also passes it to BasePresenter, whose inherited context is used for logging.
    */
   private InquiryView view;

   public InquiryPresenter(Context context, InquiryView iBaseView) {
      super(context, iBaseView);
      this.view=iBaseView;
   }

   /**
    * 获取问诊题目内容接口
    */
   void getInquiry(String diseId, String doctorId) {
      // Asks for the question list of one disease and doctor. A success reply always produces a
      // list for the view, which is empty when quslist has no entries. A non-success reply goes to
      // getinquirynodata, and a transport failure goes to getInquiryfail.
      RequestParams params = new RequestParams();
      params.put("diseId", diseId);
      params.put("doctorId", doctorId);
      params.put("userId", Token.getId());
      params.put("token", Token.getToken());
      LogUtil.info(context.getClass(), "=======请求接口:http://api.example/medicalqus.json", 3);
      // token stays out of the log
      params.remove("token");
      LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
      // The token has to be put back after logging or the request would go out without it. The
      // same remove, log, put order repeats in every method below.
      params.put("token", Token.getToken());
      BusinessClient.post("http://api.example/medicalqus.json", params, new MyHttpResponseHandler(view){
         // Both lists belong to the handler instance, which is created fresh for each call, so
         // questions from an earlier request never mix into this one.
         private List<Map<String,String>> maps=new ArrayList<Map<String, String>>();
         private List<Inquiry> inquiries=new ArrayList<Inquiry>();
         @Override
         public void onMyResponse(Response response) {
            if (response.isSucceed()){
               maps=response.getListData("quslist");
               // Each map is one question. Its four fields are copied as strings through
               // Util.toString into an Inquiry, in the order the server sent them.
               for (Map<String,String> map:maps){
                  Inquiry inquiry=new Inquiry();
                  inquiry.setContent(Util.toString(map.get("content")));
                  inquiry.setOptions(Util.toString(map.get("options")));
                  inquiry.setType(Util.toString(map.get("type")));
                  inquiry.setQusId(Util.toString(map.get("qusId")));
                  inquiries.add(inquiry);
               }
               view.getInquirySucced(inquiries);
            }else {
               view.getinquirynodata();
            }
         }

         @Override
         public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            super.onFailure(i, headers, bytes, throwable);
            view.getInquiryfail();
         }
      });
   }

   /**
    * 提交问诊内容接口
    */
   void submitedcqus( String answer, String diseId, String doctorId, String hosId, String isSign) {
      // Submits the answer text for a disease, doctor and hospital. On success the view receives
      // recId and orderNo from the reply. On a non-success reply the server message is shown
      // before getsubmitfail; a transport failure calls getsubmitfail with no message from this
      // method.
      RequestParams params = new RequestParams();
      params.put("userId", Token.getId());
      params.put("token", Token.getToken());
      params.put("answer", answer);
      params.put("diseId", diseId);
      params.put("doctorId", doctorId);
      params.put("hosId", hosId);
      params.put("isSign", isSign);
      LogUtil.info(context.getClass(), "=======请求接口:http://api.example/submitmdcqus.json", 3);
      // token stays out of the log
      params.remove("token");
      LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
      params.put("token", Token.getToken());
      BusinessClient.post("http://api.example/submitmdcqus.json", params, new MyHttpResponseHandler(view){
         @Override
         public void onMyResponse(Response response) {
            if (response.isSucceed()){
               view.getsubmitsucced(response.getString("recId"),response.getString("orderNo"));
            }else {
               view.showToastMessage(response.getMsg());
               view.getsubmitfail();
            }
         }

         @Override
         public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            super.onFailure(i, headers, bytes, throwable);
            view.getsubmitfail();
         }
      });
   }

   /**
    * 获取问诊费用接口
    */
    void getprdetail(String type) {
      // Loads the fee product for a type. Only a transport failure reaches getprdetailfail. A
      // non-success reply just shows the server message, so the view gets no failure callback in
      // that case.
      RequestParams params = new RequestParams();
      params.put("userId", Token.getId());
      params.put("token", Token.getToken());
      params.put("type", type);
      LogUtil.info(context.getClass(), "=======请求接口:http://api.example/prdetail.json", 3);
      // token stays out of the log
      params.remove("token");
      LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
      params.put("token", Token.getToken());
      BusinessClient.post("http://api.example/prdetail.json", params, new MyHttpResponseHandler(view){
         @Override
         public void onMyResponse(Response response) {
            if (response.isSucceed()){
               Prdetail prdetail=new Prdetail();
               prdetail.setPrdId(Util.toString(response.getString("prdId")));
               prdetail.setName(Util.toString(response.getString("name")));
               prdetail.setWebUrl(Util.toString(response.getString("webUrl")));
               // The cast requires the stored prize to be a Double, and string concatenation gives
               // its Java text form. For example, 30.5 becomes "30.5" and a whole 30 becomes
               // "30.0".
               prdetail.setPrize("" + (Double) response.getObject("prize"));
               prdetail.setMemo(Util.toString(response.getString("memo")));
               view.getprdetail(prdetail);
            }else {
               view.showToastMessage(response.getMsg());
            }
         }

         @Override
         public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            super.onFailure(i, headers, bytes, throwable);
            view.getprdetailfail();
         }
      });
   }

   /**
    * 购买问诊接口
    */
   void prdbuy(String prdId, String price, String ptype, String type, String recId, String doctorId, String hosId) {
      // Creates a purchase for a product at the given price, with payWay fixed to "1". On success
      // both groups of payment fields are copied from the reply, whichever of them the reply
      // filled. The Prdbuy then goes to the view together with the unchanged ptype. A non-success
      // reply only shows the server message, and a transport failure calls prdbuyfail.
      RequestParams params = new RequestParams();
      params.put("userId", Token.getId());
      params.put("token", Token.getToken());
      params.put("prdId", prdId);
      params.put("price", price);
      params.put("ptype", ptype);
      params.put("type", type);
      params.put("recId", recId);
      params.put("doctorId", doctorId);
      params.put("hosId", hosId);
      params.put("payWay", "1");
      LogUtil.info(context.getClass(), "=======请求接口:http://api.example/prdbuy.json", 3);
      // token stays out of the log
      params.remove("token");
      LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
      params.put("token", Token.getToken());
      BusinessClient.post("http://api.example/prdbuy.json", params, new MyHttpResponseHandler(view){
         @Override
         public void onMyResponse(Response response) {
            if (response.isSucceed()){
               Prdbuy prdbuy=new Prdbuy();
               prdbuy.setPayId(Util.toString(response.getString("payId")));
               prdbuy.setSign(Util.toString(response.getString("sign")));
               prdbuy.setNonceStr(Util.toString(response.getString("nonceStr")));
               prdbuy.setDescr(Util.toString(response.getString("descr")));
               prdbuy.setNotifyurl(Util.toString(response.getString("notifyurl")));
               prdbuy.setTimeStamp(Util.toString(response.getString("timeStamp")));
               prdbuy.setPartnerId(Util.toString(response.getString("partnerId")));
               prdbuy.setPrepayId(Util.toString(response.getString("prepayId")));
               //支付宝

               prdbuy.set_input_charset(Util.toString(response.getString("_input_charset")));
               prdbuy.setSubject(Util.toString(response.getString("subject")));
               prdbuy.setTotal_fee(Util.toString(response.getString("total_fee")));
               prdbuy.setSign_type(Util.toString(response.getString("sign_type")));
               prdbuy.setService(Util.toString(response.getString("service")));
               prdbuy.setNotify_url(Util.toString(response.getString("notify_url")));
               prdbuy.setPartner(Util.toString(response.getString("partner")));
               prdbuy.setSeller_id(Util.toString(response.getString("seller_id")));
               prdbuy.setOut_trade_no(Util.toString(response.getString("out_trade_no")));
               prdbuy.setPayment_type(Util.toString(response.getString("payment_type")));
               prdbuy.setPrivateKey(Util.toString(response.getString("privateKey")));
               view.prdbuy(prdbuy,ptype);
            }else {
               view.showToastMessage(response.getMsg());
            }
         }

         @Override
         public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            super.onFailure(i, headers, bytes, throwable);
            view.prdbuyfail();
            }
      });
   }
   /**
    * 微信和支付宝支付成功
    */
   public void paysuccess(String type,String payId) {
      // Reports a finished payment by payId. Only a success reply reaches the view, through
      // paysuccess. A non-success reply or a transport failure stays in the base handler and
      // triggers no consultation callback.
      RequestParams params = new RequestParams();
      params.put("userId", Token.getId());
      params.put("token", Token.getToken());
      params.put("type", type);
      params.put("payId", payId);
      LogUtil.info(context.getClass(), "=======请求接口:http://api.example/paysuccess.json", 3);
      // token stays out of the log
      params.remove("token");
      LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
      params.put("token", Token.getToken());
      BusinessClient.post("http://api.example/paysuccess.json", params, new MyHttpResponseHandler(view){
         @Override
         public void onMyResponse(Response response) {
            if (response.isSucceed()){
               view.paysuccess();
            }
         }

         @Override
         public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            super.onFailure(i, headers, bytes, throwable);
         }
      });
   }
}
