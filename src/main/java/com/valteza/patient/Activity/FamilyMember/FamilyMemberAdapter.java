/*
 * Binds each FamilyMemberBean to an item_family_member row. It loads the head picture, marks the
 * account in use, labels the main account or the member's relation, shows the age, and routes
 * delete, edit and switch taps to the FamilyListener the activity supplies. Delete goes through a
 * SubmitDialog confirmation first. Token.getId() identifies the account in use and
 * Token.getMainuserid() the main account in every comparison.
 */
package com.valteza.patient.Activity.FamilyMember;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor.SubmitDialog;
import com.valteza.patient.Bean.RelationLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FamilyMemberAdapter extends CommonAdapter<FamilyMemberBean> {
    private FamilyListener listener;
    private LoaderImage loaderImage;
    private UserHeadImage headImage;
    private TextView mtv_memberrelation;
    /**
     * headImage and tv_membername are reassigned on each convert call, so they hold only the most
     * recently bound row's views.
     */
    private TextView tv_membername;
    /**
     * Warning text shown in the delete confirmation dialog.
     */
    private String content = "一旦删除家庭成员的信息，将不能再恢复，请慎重操作";
    public FamilyMemberAdapter(Context context, List<FamilyMemberBean> datas, FamilyListener listener) {
        super(context, datas, R.layout.item_family_member);
        this.context = context;
        this.listener = listener;
        loaderImage = new LoaderImage(context);
    }

    @Override
    public void convert(int position, ViewHolder helper, final FamilyMemberBean item) {
        ImageView img_online= helper.getView(R.id.img_online);
         headImage = helper.getView(R.id.img_user);
         tv_membername= helper.getView(R.id.tv_membername);
        // The default drawable is set when loading starts and again on failure, so the row shows
        // it until a load completes and whenever one fails.
        loaderImage.load(headImage, item.getHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ImageView) view).setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The marker shows only on the row of the account in use; INVISIBLE keeps its layout
        // space.
        if (item.getUserId().equals(Token.getId())) {
            img_online.setVisibility(View.VISIBLE);
        } else {
            img_online.setVisibility(View.INVISIBLE);
        }
        RelativeLayout lin_setting = helper.getView(R.id.lin_setting);
        // On the main account's row, lin_setting is hidden and the name gets a suffix. The suffix
        // is five characters long, so the span from length-5 to length colours exactly that
        // suffix. For a three-character name, the total is 8 and the span covers 3 to 8.
        if (item.getUserId().equals(Token.getMainuserid())) {
            lin_setting.setVisibility(View.INVISIBLE);
            SpannableStringBuilder style=new SpannableStringBuilder(Util.toString(item.getName())+"(主账号)");
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fcb314")), (Util.toString(item.getName())+"(主账号)").length()-5,(Util.toString(item.getName())+"(主账号)").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             tv_membername.setText(style);
        }else {
            lin_setting.setVisibility(View.VISIBLE);
                // A member bound but never saved has no relation: only the name shows.
                List<RelationLitapal> relations=  RelationLitapal.getRelationLitapal(item.getRelationId());

            // When relations exist, the first one's name is appended in parentheses after a space.
            tv_membername.setText(relations.isEmpty() ? item.getName() : item.getName()+" " + "("+relations.get(0).getName()+")");
        }
        String age = item.getAge();
        // When Util.isEmpty reports the age empty, the row shows 0岁 instead of a blank.
        helper.setText(R.id.tv_age, Util.isEmpty(age) ? "0岁" : age + "岁");
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the dialog is confirmed, and submitok passes this
                // row's userId to the activity as childId.
                SubmitDialog submitDialog=new SubmitDialog(context,content, new SubmitDialog.Submitlistener() {
                    @Override
                    public void submitok() {
                    listener.delFamily(item.getUserId());
                    }
                });
                submitDialog.show();

            }
        });
        helper.getView(R.id.tv_compile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity opens the edit screen for this member's userId.
                listener.IntentEdit(item.getUserId());
            }
        });
        helper.getView(R.id.lin_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping switch on the row of the account already in use does nothing; only other
                // members trigger changeFamily.
                if (!Token.getId().equals(item.getUserId())) {
                    listener.changeFamily(item.getUserId());
                }
            }
        });
    }

    /**
     * Implemented by FamilyMemberActivity; each method receives the tapped member's userId.
     */
    public interface FamilyListener {
        void delFamily(String childId);
        void IntentEdit(String childId);
        void changeFamily(String childId);

    }
}
