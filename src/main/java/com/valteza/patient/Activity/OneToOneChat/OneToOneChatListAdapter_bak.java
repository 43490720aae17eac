/*
 * Feeds the chat list. Each message's getPosition string is parsed into a view type that indexes
 * mItemLayoutId, and ViewHolder.get inflates or reuses that layout. Binding is delegated to the
 * ChatAdapterConvert registered for that type in the map returned by ChatUtils. The list mDatas is
 * created lazily by the add methods or replaced by setData, and each mutator calls
 * notifyDataSetChanged.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ChatAdapterConvert;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一对一会话的listviewAdapter
 */
public class OneToOneChatListAdapter_bak extends BaseAdapter {
    protected LayoutInflater mInflater = null;
    protected Context context = null;
    protected List<MessageChatBean> mDatas = null;
    private ChatIntentBean chatIntentBean;

    /**
     * Indexed by view type, with 16 layouts, so getViewTypeCount reports 16 and a message type
     * must be from 0 to 15.
     */
    protected final int[] mItemLayoutId = new int[]{
            R.layout.item_chat_text_from,// 我收到的文字 0
            R.layout.item_chat_text_to,// 我发的文字 1
            R.layout.item_chat_image_from,// 我受到的图片2
            R.layout.item_chat_image_to,// 我发的图片3
            R.layout.item_chat_voice_from,// 我收到的音频4
            R.layout.item_chat_voice_to,// 我发的音频5
            R.layout.item_rts_from,// 转入6
            R.layout.item_rts_to,// 转出7
            R.layout.item_mediccaladvice_from,// 医嘱发单单据8
            R.layout.item_mediccaladvice_to, // 医嘱发单回执9
            R.layout.item_appointmentphone_from, // 预约服务电话交流单据 10
            R.layout.item_appointmentphone_to,// 预约服务电话交流回执 11
            R.layout.item_timelyphone_from,// 即时就诊电话交流单据 12
            R.layout.item_timelyphone_to,//即时就诊电话交流回执 13
            R.layout.item_callfailure_from,
            R.layout.item_callfailure_to,
    };
    /**
     * Maps view type to its binder; a type with no entry gets its layout but no binding.
     */
    private Map<Integer, ChatAdapterConvert> convert;

    public OneToOneChatListAdapter_bak(Context context,ChatIntentBean chatIntentBean) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.chatIntentBean = chatIntentBean;
        convert = ChatUtils.addChatAdapterConvert(context);
    }

    public List<MessageChatBean> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A list that has not been created yet counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public MessageChatBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mItemLayoutId.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The position field holds the type as text. A null message falls back to type 0, and a
        // non-numeric string throws NumberFormatException.
        MessageChatBean message = mDatas.get(position);
        int type = 0;
        if (message != null)
            type = Integer.parseInt(message.getPosition());
        return type;
    }

    public void clearData() {
        // Empties the current list object rather than replacing it, so a list handed in through
        // setData is cleared too.
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public void addData(MessageChatBean data) {
        if (mDatas == null) {
            mDatas = new ArrayList<MessageChatBean>();
        }
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addheaddata(List<MessageChatBean> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<MessageChatBean>();
        }
        // Walking backwards while inserting at 0 keeps the batch order. Adding [a,b,c] to [x]
        // gives [c,x], then [b,c,x], then [a,b,c,x].
        for (int x = datas.size() - 1; x >= 0; x--) {
            MessageChatBean chatMessage = datas.get(x);
            mDatas.add(0, chatMessage);
        }
        notifyDataSetChanged();
    }

    public void addData(List<MessageChatBean> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<MessageChatBean>();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setData(List<MessageChatBean> datas) {
        // Stores the caller's list directly, so later add and clear calls change that same list.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // Any exception during inflate or binding is printed, and null is returned as the row
        // view.
        try {
            holder = getViewHolder(position, convertView, parent);
            convert(position, holder, getItem(position));
            view = holder.getConvertView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        ViewHolder holder;
        try {
            // If the type cannot be parsed or is outside the layout array, the row falls back to
            // layout 0. An exception from the fallback call itself reaches getView's catch.
            holder = ViewHolder.get(context, convertView, parent,
                    mItemLayoutId[getItemViewType(position)], position);
        } catch (Exception e) {
            e.printStackTrace();
            holder = ViewHolder.get(context, convertView, parent,
                    mItemLayoutId[0], position);
        }
        return holder;
    }

    public void convert(int position, ViewHolder helper, MessageChatBean item) {
        // The type is computed again here, so the binder is looked up with the same parsed value
        // that chose the layout.
        if (convert.containsKey(getItemViewType(position))) {
            convert.get(getItemViewType(position)).convert(helper, item, chatIntentBean);
        }
    }
}
