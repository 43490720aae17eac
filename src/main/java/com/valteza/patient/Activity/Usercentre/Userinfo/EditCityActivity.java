/*
 * City picker. It loads all cities from a bundled XML asset, sorts them by pinyin into an
 * alphabetic list with a hot-city grid as its header, and offers a side letter bar and a keyword
 * search. setContentLayout fetches the hot cities before init builds the views. initData then
 * parses, annotates and sorts sortDataList before the main adapter is created. Typing in the
 * keyword box filters sortDataList into the separate keyword list. Choosing a hot city is handled
 * by HotCityAdapter, which sets the result and calls finishActivity.
 */
package com.valteza.patient.Activity.Usercentre.Userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Ui.NoScrollGridView;
import com.valteza.patient.Ui.cityList.CharacterParser;
import com.valteza.patient.Ui.cityList.CityBean;
import com.valteza.patient.Ui.cityList.CityListAdapter;
import com.valteza.patient.Ui.cityList.PinyinComparator;
import com.valteza.patient.Ui.cityList.SideBar;
import com.valteza.patient.Utils.ABAppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EditCityActivity extends EduActivity implements EditCityView,
        SideBar.OnTouchingLetterChangedListener,TextWatcher
{
    private LinearLayout mLayKeyWord;
    private LinearLayout mLayKeyWordInput;
    private EditText mEtKeyWord;
    private Button mBtnCancelKeyWord;
    private NoScrollGridView mGridHotCity;
    private ListView mListCity;
    private SideBar mSideCity;
    private CityListAdapter mCityAdapter;
    private HotCityAdapter mHotCityAdapter;
    private ArrayList<CityBean> hotCity;
    private ListView mLvKeyWordCity;
    private CityListAdapter mKeyWordAdapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Every city parsed from the asset, kept in parse order until initData sorts it by pinyin;
     * shared by the main list adapter and the keyword filter.
     */
    private List<CityBean> sortDataList = new ArrayList<CityBean>();
    /**
     * The list the keyword adapter is created with; filterData falls back to it when the search
     * text is empty.
     */
    private List<CityBean> keyWordDataList = new ArrayList<CityBean>();
    @Override
    public void init() {
        initView();
        initHead();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            // Swaps the search placeholder for the real input row and opens the keyboard on the
            // keyword field.
            case R.id.lay_keyword:
                mLayKeyWord.setVisibility(View.GONE);
                mLayKeyWordInput.setVisibility(View.VISIBLE);
                ABAppUtil.showSoftInput(this,mEtKeyWord);
                break;
            case R.id.btn_cancel_keyword:
                mLayKeyWord.setVisibility(View.VISIBLE);
                mLayKeyWordInput.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_edit_city);
        hotCity = GlobalParams.getHotCityData();
    }

    private void initHead() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("城市选择");
    }
    private void initView() {
        mLayKeyWord = (LinearLayout) findViewById(R.id.lay_keyword);
        mLayKeyWord.setOnClickListener(this);
        mLayKeyWordInput = (LinearLayout) findViewById(R.id.lay_keyword_input);
        mBtnCancelKeyWord = (Button) findViewById(R.id.btn_cancel_keyword);
        mBtnCancelKeyWord.setOnClickListener(this);
        /**
         * 城市列表头部添加一个热门城市布局
         */
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.headview_citylist, null);

        mGridHotCity = (NoScrollGridView) headView.findViewById(R.id.gri_hot_city);
        mGridHotCity.setIsIntercept(false);
        mHotCityAdapter = new HotCityAdapter(this, hotCity);
        mGridHotCity.setAdapter(mHotCityAdapter);

        mListCity = (ListView)findViewById(R.id.lv_city);
        // Headers must be added before initData sets the adapter, or the list will not accept them
        // on older Android versions.
        mListCity.addHeaderView(headView);
        mSideCity = (SideBar)findViewById(R.id.sidebar_city);
        mSideCity.setOnTouchingLetterChangedListener(this);

        // Must run after mListCity is found, since it sets the list's adapter, and before the
        // keyword filter is wired, since filtering reads sortDataList.
        initData();
        /**
         * 关键字筛选
         */
        mEtKeyWord = (EditText)findViewById(R.id.et_keyword);
        mLvKeyWordCity = (ListView)findViewById(R.id.lv_keyword_city);
        mKeyWordAdapter = new CityListAdapter(this,keyWordDataList);
        mLvKeyWordCity.setAdapter(mKeyWordAdapter);
        mEtKeyWord.addTextChangedListener(this);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Starts at 0 so that a touch before the adapter exists scrolls to the top. A result of -1
        // from the adapter means no city has that letter, and the list stays where it is.
        int position =0;
        if (mCityAdapter != null){
            position = mCityAdapter.getPositionForSection(s.charAt(0));
        }
        if(position != -1){
            mListCity.setSelection(position);
        }
    }

    public void initData(){
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // Order matters: getData fills sortDataList from the asset, fillData adds abbreviations
        // and letters, and only then can the pinyin comparator sort the list.
        getData();
        fillData(sortDataList);
        //对list进行排序,按照字母表排序
        Collections.sort(sortDataList, pinyinComparator);
        mCityAdapter = new CityListAdapter(this,sortDataList);
        mListCity.setAdapter(mCityAdapter);
    }
    private void fillData(List<CityBean> list){
        for(CityBean city : list){
            // Entries without a name are left untouched and keep the sort letter taken from the
            // XML.
            if(city != null && city.getName() != null)
            {

                //汉字转换成拼音
                String pinyin = characterParser.getSelling(city.getName());
                String suoxie = CharacterParser.getFirstSpell(city.getName());
                city.setSuoxie(suoxie);
                // Upper-cased first letter of the pinyin. It replaces the XML letter only when it
                // is A to Z; for example, a pinyin that starts with a digit keeps the letter from
                // the XML.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]"))
                {
                    city.setSortLetters(sortString);
                }
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        filterData(charSequence.toString(),sortDataList);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }



    private void filterData(String filterStr, List<CityBean> datas) {
        List<CityBean> filterDateList = new ArrayList<CityBean>();
        // Empty search text resets the keyword list to keyWordDataList instead of listing all
        // cities.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = keyWordDataList;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : datas) {
                String name = sortModel.getCityName();
                String suoxie = sortModel.getSuoxie();
                // A city is kept if the text occurs anywhere in its name or abbreviation, or if
                // the pinyin of its name starts with the text; matching is case-sensitive.
                if (name.indexOf(filterStr.toString()) ==-1 && suoxie.indexOf(filterStr.toString()) ==-1 &&
                        !characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    continue;
                } else {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mKeyWordAdapter.updateListView(filterDateList);
    }


    public void getData() {

        InputStream io = null;
        try {
            // An IO failure when opening the asset is only printed, which leaves sortDataList
            // empty.
            io = this.getResources().getAssets().open("cityList.xml");
            XmlParser(io);
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Reads the asset as a flat sequence of tags. The text of each keys element becomes the
     * current sort letter, and each dict starts a new CityBean carrying that letter. Inside a
     * dict, the first string is taken as the city code and the second as the name; any further
     * strings are ignored. The closing dict appends the bean to sortDataList. Any parse error is
     * printed and stops parsing, keeping the cities added so far.
     */
    public void XmlParser(InputStream in){
        CityBean cityBean = null;
        String sortletter = "";
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(in, "UTF-8");
            int eventType = xpp.getEventType();

            while ( eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        if(xpp.getName().equals("keys")) {
                            sortletter = xpp.nextText();
                        }else if ( xpp.getName().equals("dict")){
                            cityBean = new CityBean();
                            cityBean.setSortLetters(sortletter);
                        }
                        else if(xpp.getName().equals("string") && cityBean.getCityCode() == null){
                            String value =  xpp.nextText();
                            cityBean.setCityCode(value);
                        }
                        else if(xpp.getName().equals("string") && cityBean.getCityName() == null){
                            String value =  xpp.nextText();
                            cityBean.setCityName(value);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if(xpp.getName().equals("dict")){
                            sortDataList.add(cityBean);
                        }
                        break;
                }
                eventType = xpp.next();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
