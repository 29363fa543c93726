/*
 * Shows a paged list of places of the kind named by the "item" argument, fetched from one of three
 * server actions. newInstance stores item in the arguments and onCreate reads it back.
 * onCreateView inflates the list and a footer that holds a more button and a progress bar, and
 * onActivityCreated binds the adapter and starts the first load. HttpConn fetches one page on a
 * worker thread into slist, then a Handler on the calling thread appends that page's rows to
 * listData and sets the footer. Each press of the footer button raises CurPage and loads the next
 * page, so rows from all pages build up in the list.
 */
package com.sr.SocialSecurity;

import com.sr.activity.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sr.util.HttpTool;
import com.sr.util.StaticMember;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSecurityMedicalInsurancePlaceFragment extends Fragment implements View.OnClickListener {
    /**
     * Result of the latest request. The worker thread in HttpConn writes it and the handler reads
     * it after the message arrives; it is null when parsing failed.
     */
    private List<SocialSecurityMedicalInsurancePlaceBean> slist;
    /**
     * Backing rows of the adapter. freshList only appends to it, so it holds every page loaded so
     * far.
     */
    private List<Map<String, String>> listData = null;
    private ListView listView;
    private SimpleAdapter adapter;
    /**
     * Whether the footer is visible; each change is followed by a showMoreButton call with the new
     * value.
     */
    private boolean isShowMore = false;
    private View moreView;
    private Button bottom_btn;
    private ProgressBar bottom_pg;
    /**
     * Page number sent as curPage. It starts at 1 and only grows, by one for each footer press.
     */
    private int CurPage = 1;
    private String item;

    /**
     * Places item in the argument Bundle so init can read it back in onCreate; the value picks the
     * server action in HttpConn.
     */
    static SocialSecurityMedicalInsurancePlaceFragment newInstance(String item) {
        SocialSecurityMedicalInsurancePlaceFragment f = new SocialSecurityMedicalInsurancePlaceFragment();

        Bundle args = new Bundle();
        args.putString("item",item);   //这里未添加参数检测
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_security_medical_insurance_place, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);

        // 获取底部布局
        moreView = getActivity().getLayoutInflater().inflate(R.layout.listview_manager, null);
        bottom_btn = (Button) moreView.findViewById(R.id.bottom_btn);
        bottom_btn.setOnClickListener(this);
        bottom_pg = (ProgressBar) moreView.findViewById(R.id.bottom_pg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SimpleAdapter(getActivity(), listData, R.layout.social_security_medical_insurance_place_item,
                new String[]{"name", "type", "nature", "area", "address"},
                new int[]{R.id.organization_name, R.id.type_content_txt, R.id.nature_content_txt, R.id.area_content_txt, R.id.address_content_txt});
        // 此处给ListView添加底部布局必须先于ListView.setAdapter(adapter)语句，否则会导致底部布局显示异常。
        listView.addFooterView(moreView);
        listView.setAdapter(adapter);
        // 设置刷新底部按钮的状态
        showMoreButton(isShowMore, false);

        if (listData.size() == 0) {
            isShowMore = true;
            showMoreButton(isShowMore, true);
            HttpConn();
        }
    }

    /**
     * Runs from onCreate, before onActivityCreated reads listData, so the list exists when the
     * adapter is built over it.
     */
    private void init() {
        item = getArguments().getString("item");  //传递的参数可不检查 可能导致NullPointerException
        listData = new ArrayList<Map<String, String>>();
        isShowMore = false;  //默认情况下不显示更多
    }

    /**
     * Turns each bean of the newest page into a row map with the adapter's five keys and appends
     * it. For example, a second page of 8 beans after a first page of 8 leaves 16 rows.
     */
    private void freshList() {
        for (int i = 0; i < slist.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", slist.get(i).getName());
            map.put("type", slist.get(i).getType());
            map.put("nature", slist.get(i).getNature());
            map.put("area", slist.get(i).getArea());
            map.put("address", slist.get(i).getAddress());
            listData.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    private int getCurPage() {
        return this.CurPage;
    }

    /**
     * When isShow is false the whole footer is hidden. When it is shown, isPressed picks the
     * button (idle) or the progress bar (loading).
     */
    private void showMoreButton(boolean isShow, boolean isPressed) {
        if (isShow) {
            //显示底部更多布局
            moreView.setVisibility(View.VISIBLE);
            if (!isPressed) {
                bottom_btn.setVisibility(View.VISIBLE);
                bottom_pg.setVisibility(View.GONE);
            } else {
                bottom_btn.setVisibility(View.GONE);
                bottom_pg.setVisibility(View.VISIBLE);
            }
        } else {
            //隐藏底部更多布局
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Any parse failure is caught and printed, and null is returned; the handler treats null the
     * same as an empty page.
     */
    private List<SocialSecurityMedicalInsurancePlaceBean> Json2ListBean(String json) {
        List<SocialSecurityMedicalInsurancePlaceBean> slist = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SocialSecurityMedicalInsurancePlaceBean>>() {
            }.getType();
            // The TypeToken keeps the generic element type, so Gson builds
            // SocialSecurityMedicalInsurancePlaceBean objects rather than plain maps.
            slist = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return slist;
    }

    /**
     * 该类的初始化参数应该是    Handler(Looper looper) 或者 Handler()      若是在子线程中直接使用会导致不能接收数据
     */
    private void HttpConn() {
        // Built on the thread that calls HttpConn, which is the main thread here, so handleMessage
        // may touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // an answer that comes after the screen was left shows nothing
                if (getActivity() == null) return;
                // 关于 (!slist.isEmpty())  当 slist 为null时会报空指针异常
                if (slist != null && slist.size() != 0) {
                    // A page with fewer than 8 rows is taken as the last one. A page of 5 rows
                    // hides the footer, while 8 or more keep the button for another page.
                    if (slist.size() < 8) {
                        isShowMore = false;//不显示
                    } else {
                        isShowMore = true;//显示
                    }
                    freshList();
                    showMoreButton(isShowMore, false);
                } else {
                    // A failure and an empty page both hide the footer, so the button is not
                    // offered again.
                    Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                    isShowMore = false;//不显示
                    showMoreButton(isShowMore, false);
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // Only these three item values send a request. For any other value slist keeps
                // what it held before the message is sent.
                if (item.equals("HospitalSocial")) {
                    String json = HttpTool.sendGetForString(StaticMember.URL + "getHospitalSocial.action", "curPage=" + getCurPage());
                    slist = Json2ListBean(json);
                } else if (item.equals("PharmacySocial")) {
                    String json = HttpTool.sendGetForString(StaticMember.URL + "getPharmacySocial.action", "curPage=" + getCurPage());
                    slist = Json2ListBean(json);
                } else if (item.equals("CommunitySocial")) {
                    String json = HttpTool.sendGetForString(StaticMember.URL + "getCommunitySocial.action", "curPage=" + getCurPage());
                    slist = Json2ListBean(json);
                }

                // Sent after slist is assigned, so the handler reads the result of this request.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // Raised before HttpConn so the request asks for the next page. Starting from 1,
                // the first press sends curPage=2.
                CurPage++;
                isShowMore = true;
                showMoreButton(isShowMore, true);
                HttpConn();
                break;
            default:
                break;
        }
    }
}
