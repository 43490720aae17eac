/*
 * Builds the rows of a questionnaire list, one per Inquiry, choosing a free-text, multiple-choice
 * or single-choice layout from the question's type code "1", "3" or "2". Answers are cached in the
 * outer adapter's maps, keyed by list position. hashMap holds one Answer per question and is what
 * getdata hands out, while hashMapMultiple and hashMapSingle keep each option's check state.
 * Choice rows split the options string into InquiryItems and give them to a fresh nested
 * MultipleAdapter or SingleAdapter, whose click handlers write into those same outer maps. Because
 * every cache is keyed by position, setData clears them all when the list is replaced, whereas
 * addData only appends.
 */
package com.valteza.patient.Activity.Inquiry;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.R;
import com.valteza.patient.Ui.ItemListView;
import com.valteza.patient.Utils.ABAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host context must be an Activity, and taps on choice options further require it to be an
 * InquiryActivity.
 */
public class InquiryAdapter extends BaseAdapter {

    private static final int TYPE_ANSWER = 1;
    private static final int TYPE_SINGLE = 2;
    private static final int TYPE_MULTIPLE = 3;
    private static final int TYPE_COUNT = 10;
    /**
     * Holds the view type of the row most recently built by getView.
     */
    private int currentType;//当前类型
    private List<Inquiry> inquiryList = new ArrayList<Inquiry>();
    private Context context;
    private Activity activity;
    /**
     * The key is the row position in inquiryList; the Answer's type is "1", "2" or "3", matching
     * the question's own type code.
     */
    HashMap<Integer, Answer> hashMap = new HashMap<Integer, Answer>();//缓存每道题的答案
    /**
     * Per row position, the inner map goes from option index to the InquiryItem for that option;
     * only checked options stay in it, and the row's entry is removed once none remain.
     */
    Map<Integer, Map<Integer, Object>> hashMapMultiple = new ArrayMap<Integer, Map<Integer, Object>>();//记录多选题每次选择
    /**
     * Per row position, the inner map goes from option index to a Boolean flag; each tap rewrites
     * every option's flag, so at most one is true.
     */
    Map<Integer, Map<Integer, Object>> hashMapSingle = new ArrayMap<Integer, Map<Integer, Object>>();//记录单选题每次选择

    public InquiryAdapter(Context context, List<Inquiry> inquiryList) {
        this.context = context;
        this.inquiryList = inquiryList;
    }

    /**
     * Returns the live map, not a copy, so the caller also sees answers entered after the call.
     */
    public HashMap<Integer, Answer> getdata() {
        return hashMap;
    }

    /**
     * 判断类型
     */
    @Override
    public int getItemViewType(int position) {
        // "1" gives TYPE_ANSWER, "3" TYPE_MULTIPLE and "2" TYPE_SINGLE; any other code yields 100,
        // for which getView builds nothing and returns convertView as passed in.
        return "1".equals(inquiryList.get(position).getType()) ? TYPE_ANSWER :
                "3".equals(inquiryList.get(position).getType()) ? TYPE_MULTIPLE
                        : "2".equals(inquiryList.get(position).getType()) ? TYPE_SINGLE
                        : 100;
    }

    /**
     * 返回类型的数量
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return inquiryList.size();
    }

    @Override
    public Object getItem(int position) {
        return inquiryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Leaves the caches untouched, because appending keeps existing positions, and so their cached
     * answers, valid.
     */
    public void addData(List<Inquiry> inquirys) {
        if (inquiryList == null) {
            inquiryList = new ArrayList<Inquiry>();
        }
        inquiryList.addAll(inquirys);
        notifyDataSetChanged();
    }

    /**
     * All three caches are cleared first because they are keyed by position and would otherwise
     * attach old answers to rows of the new list; the list is stored by reference.
     */
    public void setData(List<Inquiry> datas) {
        hashMap.clear();//清空缓存
        hashMapMultiple.clear();
        hashMapSingle.clear();
        inquiryList = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The constructor's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        currentType = getItemViewType(position);
        if (currentType == TYPE_ANSWER) {
            final Inquiry inquiry = inquiryList.get(position);
            AnswerHolder answerHolder;
            // 每次都重新创建视图，不复用convertView
            if (true) {
                answerHolder = new AnswerHolder();
                View answerview = LayoutInflater.from(context).inflate(R.layout.item_inquiry_one, null);
                answerHolder.mTvAnswerTitle = (TextView) answerview.findViewById(R.id.tv_answertitle);
                answerHolder.mEtAnswer = (EditText) answerview.findViewById(R.id.et_answer);
                answerview.setTag(answerHolder);
                convertView = answerview;
            } else {
                answerHolder = (AnswerHolder) convertView.getTag();
            }
            // Titles are numbered from 1; for example, position 0 with content "Age?" shows
            // "(1)Age?".
            answerHolder.mTvAnswerTitle.setText("(" + (position + 1) + ")" + inquiry.getContent());
            // A new EditText is inflated on each call, so it carries only this one watcher, bound
            // to this row's position and question.
            answerHolder.mEtAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reuses the row's cached Answer when present, so edits update it in place;
                    // each keystroke rewrites the content, question id and type "1".
                    Answer answer = hashMap.get(position);
                    if (answer == null) {
                        answer = new Answer();
                    }
                    answer.setContent(s.toString());
                    answer.setQusId(inquiry.getQusId());
                    answer.setType("1");
                    hashMap.put(position, answer);
                }
            });
            // The watcher is attached before the cached text is restored, so this setText fires
            // afterTextChanged and writes the same content back into hashMap.
            if (hashMap.get(position) != null) {
                answerHolder.mEtAnswer.setText(hashMap.get(position).getContent());
            }
        } else if (currentType == TYPE_MULTIPLE) {
            final Inquiry inquiry = inquiryList.get(position);
            MultipleHolder multipleHolder;
            if (true) {
                multipleHolder = new MultipleHolder();
                View multipleview = LayoutInflater.from(context).inflate(R.layout.item_inquiry_two, null);
                multipleHolder.mTvMultipleTitle = (TextView) multipleview.findViewById(R.id.tv_multiple);
                multipleHolder.mLvMultiple = (ItemListView) multipleview.findViewById(R.id.listview);
                multipleview.setTag(multipleHolder);
                convertView = multipleview;
            } else {
                multipleHolder = (MultipleHolder) convertView.getTag();
            }
            // Same numbering as the text row, with a multiple-choice suffix.
            multipleHolder.mTvMultipleTitle.setText("(" + (position + 1) + ")" + inquiry.getContent() + "(可多选)");
            List<InquiryItem> items = new ArrayList<InquiryItem>();
            // Options arrive as one string split on the literal sequence ",|,"; for example,
            // "Fever,|,Cough" yields the items "Fever" and "Cough", and a string without the
            // separator yields a single item.
            String[] stringsitem = inquiry.getOptions().split(",\\|,");
            for (int i = 0; i < stringsitem.length; i++) {
                InquiryItem inquiryItem = new InquiryItem();
                inquiryItem.setQuestion(stringsitem[i]);
                items.add(inquiryItem);
            }
            // The nested adapter gets the row position, so its taps address this row's entries in
            // hashMapMultiple and hashMap.
            MultipleAdapter multipleAdapter = new MultipleAdapter(context, items, position, inquiry);
            multipleHolder.mLvMultiple.setAdapter(multipleAdapter);
            multipleAdapter.notifyDataSetChanged();
        } else if (currentType == TYPE_SINGLE) {
            final Inquiry inquiry = inquiryList.get(position);
            SingleHolder singleHolder;
            if (true) {
                singleHolder = new SingleHolder();
                View singleview = LayoutInflater.from(context).inflate(R.layout.item_inquiry_three, null);
                singleHolder.mTvSingleTitle = (TextView) singleview.findViewById(R.id.tv_singletitle);
                singleHolder.mLvSingle = (ItemListView) singleview.findViewById(R.id.listview);
                singleview.setTag(singleHolder);
                convertView = singleview;
            } else {
                singleHolder = (SingleHolder) convertView.getTag();
            }
            // Same numbering as the text row, with a single-choice suffix.
            singleHolder.mTvSingleTitle.setText("(" + (position + 1) + ")" + inquiry.getContent() + "(单选)");
            List<InquiryItem> items = new ArrayList<InquiryItem>();
            String[] stringsitem = inquiry.getOptions().split(",\\|,");
            for (int i = 0; i < stringsitem.length; i++) {
                InquiryItem inquiryItem = new InquiryItem();
                inquiryItem.setQuestion(stringsitem[i]);
                items.add(inquiryItem);
            }
            // SingleAdapter receives the row position as its key into hashMapSingle and hashMap.
            SingleAdapter singleAdapter = new SingleAdapter(context, items, position, inquiry);
            singleHolder.mLvSingle.setAdapter(singleAdapter);
            singleAdapter.notifyDataSetChanged();
        }
        return convertView;
    }

    /**
     * Holders only group the views of a freshly inflated row.
     */
    class AnswerHolder {

        private TextView mTvAnswerTitle;
        private EditText mEtAnswer;

    }

    class MultipleHolder {
        private TextView mTvMultipleTitle;
        private ItemListView mLvMultiple;
    }

    class SingleHolder {
        private TextView mTvSingleTitle;
        private ItemListView mLvSingle;
    }

    /**
     * 多选内容
     */
    class MultipleAdapter extends BaseAdapter {

        private Context context;
        /**
         * postion is the outer row position, used as the outer key into the shared caches; option
         * indexes are the inner keys.
         */
        private int postion;
        private List<InquiryItem> datas = new ArrayList<InquiryItem>();
        private Inquiry inquiry = new Inquiry();

        public MultipleAdapter(Context context, List<InquiryItem> datas, int postion, Inquiry inquiry) {
            this.datas = datas;
            this.context = context;
            this.postion = postion;
            this.inquiry = inquiry;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each option row is inflated fresh, and its checkbox state is read back from
         * hashMapMultiple rather than kept in the view, so redraws after notifyDataSetChanged
         * reflect the cache.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            MultipleItemHolder itemHolder;
            View answerview = null;
            if (true) {
                itemHolder = new MultipleItemHolder();
                answerview = LayoutInflater.from(context).inflate(R.layout.item_item_inquiry_checkout, null);
                itemHolder.mCb = (CheckBox) answerview.findViewById(R.id.item_cb_m);
                itemHolder.mTvDiasease = (TextView) answerview.findViewById(R.id.tv_diasease_m);
                itemHolder.mLinCbSelect = (LinearLayout) answerview.findViewById(R.id.lin_cb_select);
                answerview.setTag(itemHolder);
                convertView = answerview;
            } else {
                itemHolder = (MultipleItemHolder) answerview.getTag();
            }
            itemHolder.mTvDiasease.setText(datas.get(index).getQuestion());

            // A missing row map or option entry means unchecked.
            if (hashMapMultiple != null && hashMapMultiple.get(postion) != null && hashMapMultiple.get(postion).get(index) != null) {
                InquiryItem inquiryItem = (InquiryItem) hashMapMultiple.get(postion).get(index);
                itemHolder.mCb.setChecked(inquiryItem.ischeck());
            } else {//设置未选中状态
                itemHolder.mCb.setChecked(false);
            }
            itemHolder.mLinCbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard, which a text question may have opened, before the
                    // tap is handled.
                    ABAppUtil.hideSoftInput((InquiryActivity) context);
                    //先从缓存中取（根据位置和选项），如果不存在，则新建
                    Map<Integer, Object> hashMapitem = new ArrayMap<Integer, Object>();
                    if (hashMapMultiple.get(postion) != null)
                        hashMapitem = hashMapMultiple.get(postion);
                    InquiryItem inquiryItem = (InquiryItem) hashMapitem.get(index);
                    if (inquiryItem == null) {
                        inquiryItem = new InquiryItem();
                    }
                    inquiryItem.setQuestion(datas.get(index).getQuestion());
                    // Unchecked options are removed below, so an entry already in the map is
                    // checked and a new entry starts unchecked; the toggle therefore unchecks a
                    // listed option and checks a new one.
                    inquiryItem.setIscheck(!inquiryItem.ischeck());
                    hashMapitem.put(index, inquiryItem);
                    hashMapMultiple.put(postion, hashMapitem);

                    Answer answer = hashMap.get(postion);
                    if (answer == null) {
                        answer = new Answer();
                    }
                    // Unchecking the last remaining option (map size 1) drops the row from both
                    // caches, so the question has no answer; otherwise only that option is removed
                    // and the answer is rebuilt from the rest. For example, with options A, B and
                    // C: tapping A, then C, gives an answer holding A and C; tapping A again
                    // leaves C; tapping C again removes the answer.
                    if (!inquiryItem.ischeck()) {
                        if (hashMapitem.size() < 2) {
                            hashMapMultiple.remove(postion);
                            hashMap.remove(postion);
                        } else {
                            hashMapitem.remove(index);
                            editHashMap(hashMapitem, answer);
                        }
                    } else {
                        editHashMap(hashMapitem, answer);
                    }
                    // Redraws this option list so the checkboxes match the updated cache.
                    notifyDataSetChanged();
                }

                // Joins the question text of every option left in the map, each followed by a
                // space, into the row's Answer with type "3", and stores it under the row
                // position.
                private void editHashMap(Map<Integer, Object> hashMapitem, Answer answer) {
                    //组合数据
                    List<InquiryItem> inquiryItems = new ArrayList<InquiryItem>();
                    Iterator<Integer> iter = hashMapitem.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        Object val = hashMapitem.get(key);
                        inquiryItems.add((InquiryItem) val);
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < inquiryItems.size(); i++) {
                        stringBuffer.append(inquiryItems.get(i).getQuestion() + " ");
                    }
                    answer.setContent(stringBuffer.toString());
                    answer.setQusId(inquiry.getQusId());
                    answer.setType("3");
                    hashMap.put(postion, answer);
                }
            });
            return convertView;

        }

         /**
          * Taps are handled on mLinCbSelect, and mCb is set from the cache on each draw.
          */
         class MultipleItemHolder {
            CheckBox mCb;
            TextView mTvDiasease;
            LinearLayout mLinCbSelect;
        }
    }

    /**
     * 单选内容
     */
    class SingleAdapter extends BaseAdapter {

        private List<InquiryItem> datas = new ArrayList<InquiryItem>();
        private Context context;
        private Inquiry inquiry = new Inquiry();
        /**
         * This is the outer row position, not an option index; in getView the option index is
         * named index.
         */
        private int position;

        public SingleAdapter(Context context, List<InquiryItem> datas, int postion, Inquiry inquiry) {
            this.context = context;
            this.datas = datas;
            this.position = postion;
            this.inquiry = inquiry;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Checkbox state comes from hashMapSingle, and an absent entry is read as unchecked.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            SingleItemHolder itemHolder;
            View answerview = null;
            if (true) {
                itemHolder = new SingleItemHolder();
                answerview = LayoutInflater.from(context).inflate(R.layout.item_item_inquiry, null);
                itemHolder.mCb = (CheckBox) answerview.findViewById(R.id.item_cb);
                itemHolder.mTvDiasease = (TextView) answerview.findViewById(R.id.tv_diasease);
                itemHolder.mLinCbSelect = (LinearLayout) answerview.findViewById(R.id.lin_cb_select);
                answerview.setTag(itemHolder);
                convertView = answerview;
            } else {
                itemHolder = (SingleItemHolder) answerview.getTag();
            }
            itemHolder.mTvDiasease.setText(datas.get(index).getQuestion());
            if (hashMapSingle != null && hashMapSingle.get(position) != null && hashMapSingle.get(position).get(index) != null) {
                itemHolder.mCb.setChecked((Boolean) hashMapSingle.get(position).get(index));
            } else {
                itemHolder.mCb.setChecked(false);
            }
            itemHolder.mLinCbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.hideSoftInput((InquiryActivity) context);
                    // The row's map is created on the first tap and saved back after the update.
                    Map<Integer, Object> singleMap = hashMapSingle.get(position);
                    if (singleMap == null) {
                        singleMap = new HashMap<Integer, Object>();
                    }
                    // Every option is first reset to false, so at most one flag is true after the
                    // tap.
                    for (int i = 0; i < datas.size(); i++) {
                        singleMap.put(i, false);
                    }
                    if ((Boolean) singleMap.get(index)) {
                        singleMap.put(index, false);
                        hashMap.remove(position);
                    } else {
                        // Marks the tapped option and stores its text as the row's Answer with
                        // type "2", overwriting any earlier choice held in the same Answer object.
                        singleMap.put(index, true);
                        Answer answer = hashMap.get(position);
                        if (answer == null) {
                            answer = new Answer();
                        }
                        answer.setType("2");
                        answer.setQusId(inquiry.getQusId());
                        answer.setContent(datas.get(index).getQuestion());
                        hashMap.put(position, answer);
                    }
                    hashMapSingle.put(position, singleMap);
                    // Redraws so that a previously checked option now shows as cleared.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

     /**
      * Holder for a single-choice option row, declared in the outer class but used only by
      * SingleAdapter.
      */
     class SingleItemHolder {
        CheckBox mCb;
        TextView mTvDiasease;
        LinearLayout mLinCbSelect;
    }
}
