/*
 * Asks the user to confirm logging out. Confirming posts the stored user id and token to the
 * logout endpoint, then immediately calls Outlogin.outlogin and closes. The local logout therefore
 * never waits for or depends on the server's answer. Cancelling only closes the dialog.
 */
package com.valteza.patient.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

public class LoginOutDialog extends BaseDialog {

    private TextView mTvConfirm, mTvCancel;
    private Outlogin outlogin;
    private Context context;

    public LoginOutDialog(Context context, Outlogin outlogin) {
        super(context);
        this.context = context;
        this.outlogin = outlogin;
        setContentView(R.layout.dialog_loginout);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Both values are read from Token at click time, before outlogin runs, so the
                // request carries the current session.
                RequestParams params = new RequestParams();
                params.put("userId", Token.getId());
                params.put("token", Token.getToken());
                LogUtil.info(context.getClass(), "=======请求接口:http://api.example/logout.json", 3);
                // the token is left out of the log
                LogUtil.info(context.getClass(), "=======请求参数：userId=" + Token.getId(), 3);
                // The handler body is empty, so whatever the server returns, including an error
                // status, is ignored.
                BusinessClient.post("http://api.example/logout.json", params, new MyHttpResponseHandler() {
                    @Override
                    public void onMyResponse(Response response) {

                    }
                });
                outlogin.outlogin();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
        super.onClick(v);
    }

    /**
     * The owner performs its own logout steps here once the user confirms.
     */
    public interface Outlogin{
        public void outlogin();
    }
}
