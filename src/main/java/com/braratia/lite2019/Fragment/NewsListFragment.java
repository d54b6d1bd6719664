/*
 * Shows a paged list of articles for one category, fetched from the server into a RecyclerView
 * that has pull-to-refresh and load-more. A private EventBus links the steps. getData builds the
 * list URL from page and slug and sends a GET with request code 0 on a new thread. The ASYNC
 * CommonResponse handler parses the reply and merges the articles on the main thread, then posts
 * the batch size as an Integer, whose handler updates the tip text and the footer. A ProgressBar
 * event asks for the next page and a CommonError event reports a failure. The handlers share
 * isLoading, isRefresh and page, and onActivityCreated binds the views and creates the bus, list
 * and adapter they rely on.
 */
package com.braratia.lite2019.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.ArticalDetailActivity;
import com.braratia.lite2019.Adapter.ArticleAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Articles;
import com.braratia.lite2019.Model.ArticlesList;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.ParamList;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends Fragment {

    /**
     * These four fields are filled by NewsListFragment_ViewBinding when ButterKnife.bind runs in
     * onActivityCreated, so they are null before that.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.LoadingImage)
    ImageView loadingImage;
    @BindView(R.id.TipShow)
    TextView tipShow;

    /**
     * This is a private bus rather than the default one; this fragment is its subscriber, and it
     * is handed to the adapter and to AccessRequest so their results come back here.
     */
    public EventBus eventBus;
    private View rootView;
    /**
     * Prevents overlapping fetches: set before a fetch starts and cleared only when the fetch's
     * response or error event arrives.
     */
    private boolean isLoading = false;
    /**
     * Page number sent to the server. It starts at 1, goes up before each fetch and goes back down
     * by one when a fetch fails or returns no articles.
     */
    private int page = 1;
    private int refreshPage = 1;
    /**
     * The same list instance is held by the adapter, so merges change it in place on the main
     * thread; onDestroy sets it to null, which the merge runnable checks.
     */
    private ArrayList<Articles> articleList;
    /**
     * Scratch copy used during a refresh merge so that new articles can be put ahead of the
     * existing ones.
     */
    private ArrayList<Articles> tempArticleList;
    private boolean isRefresh = true; //true refresh false loadmore
    private WrapContentLinearLayoutManager layoutManager;
    private ArticleAdapter articleAdapter;
    /**
     * Holds one entry per article of category 3 or 4. The key is the article's index as a string
     * and the value is "1" when it counts as selected; the list is rebuilt after each merge and
     * updated by ParamList events.
     */
    private ArrayList<ParamList> positionParamList = new ArrayList<>();
    /**
     * The last response body is kept in a field so the catch block of the response handler can
     * include it in the report.
     */
    private String name, slug, resultJson;
    private Context context;
    private boolean tempFirstFlag = true;//避免首次加载数据走2次
    /**
     * Always equals the number of positionParamList entries whose value is "1", recounted after
     * every merge and every ParamList event.
     */
    private int selectedCount = 0;//选中的数目

    /**
     * Touches bound views, so it may only run after ButterKnife.bind.
     */
    private void initView() {
        swipeRefreshLayout.setRefreshing(false);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull also increases page, so it asks the server for the next page number and
                // the results are put in front of the list. While a fetch is running, isLoading
                // makes the pull do nothing.
                if (!isLoading) {
                    isLoading = true;
                    isRefresh = true;
                    page = page + 1;
                    refreshPage = page;
                    getData();
                }
            }
        });
        tempArticleList = new ArrayList<>();
        articleList = new ArrayList<>();
        articleAdapter = new ArticleAdapter(articleList, context, eventBus);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(articleAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        articleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks for a position outside the current list are ignored.
                if (position >= 0 && position < articleList.size()) {
                    // The category picks the action. 1 or 2 open the item's URL in
                    // AddValueActivity and report the click; 3, 4 and 7 do nothing; 5 and 6 ask
                    // for a reward ad; any other value opens the article detail.
                    if (articleList.get(position).getCategory() == 1 || articleList.get(position).getCategory() == 2) {//点击广告
                        //上传数据
                        String url = articleList.get(position).getUrl();
                        if (!CommonUtil.isBlank(url)) {
                            Intent intent = new Intent(context, AddValueActivity.class);
                            intent.putExtra("Url", url);
                            intent.putExtra("isShow", true);
                            startActivity(intent);
                        }
                        // The click is reported even when the URL is blank and nothing was opened.
                        reportAdClick(articleList.get(position).getAid());
                    } else if (articleList.get(position).getCategory() == 3 || articleList.get(position).getCategory() == 4 || articleList.get(position).getCategory() == 7) {//只做展示，无任何点击效果
                    } else if (articleList.get(position).getCategory() == 5 || articleList.get(position).getCategory() == 6) {//点击要弹出广告的
                        // Posted on the app-wide default bus, so it reaches that bus's subscribers
                        // and not this fragment's private bus.
                        EventBus.getDefault().post(new GotoClass.googleRewardAd());
                    } else {
                        Intent intent = new Intent(context, ArticalDetailActivity.class);
                        intent.putExtra("Aid", articleList.get(position).getAid());
                        intent.putExtra("Duration", articleList.get(position).getDuration());
                        intent.putExtra("Title", articleList.get(position).getTitle());
                        intent.putExtra("Popup", articleList.get(position).getPopup());
                        intent.putExtra("PopupTime", articleList.get(position).getPopup_time());
                        // Only the first image is passed, and only when the list of images is not
                        // empty.
                        if (articleList.get(position).getImages() != null && articleList.get(position).getImages().size() > 0) {
                            intent.putExtra("ImageUri", articleList.get(position).getImages().get(0));
                        }
                        startActivity(intent);
                    }
                }
            }
        });

    }

    //上传广告的点击数据
    private void reportAdClick(String adId) {
        String url = CommonUtil.getBaseUrl(context) + "/api/ad/statistic";
        Map<String, String> params = new HashMap<>();// 请求参数
        String content = new SharedPrefsStore(context, "LoginInfo").getContent();
        String token = "";
        if (!CommonUtil.isBlank(content)) {
            Gson gson = new Gson();
            Login sUser = gson.fromJson(content, Login.class);
            token = sUser.getToken();
            params.put("token", token);
        } else {
            // With no saved login, an empty token is sent both as a form field and to doPostForm.
            params.put("token", "");
        }
        params.put("ad_id", adId);
        AccessRequest.doPostForm(context, url, params, token, 1, eventBus);
    }

    /**
     * 获取数据
     */
    private void getData() {
        //列表空闲时刷新适配器，并通知末尾位置
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout() && articleAdapter != null) {
            // RecyclerView throws if the adapter is notified during a layout pass, which is why
            // this waits for the list to be idle and not computing layout.
            articleAdapter.notifyDataSetChanged();
            articleAdapter.notifyItemRemoved(articleAdapter.getItemCount());
        }
        // If the package lookup fails, version stays empty and the request goes out with an empty
        // version parameter.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("NewsListFragment getData 异常:", e.toString());
            ExceptionLogger.reportException("NewsListFragment getData 异常:" + e.toString(), context);
        }

        // Example: page 3 with slug "tech" gives
        // ".../api/article/list?page=3&category=tech&version=" followed by the version name. If
        // the arguments had no Slug, the text "null" is sent as the category.
        final String url = CommonUtil.getBaseUrl(context) + "/api/article/list?page=" + page + "&category=" + slug + "&version=" + version;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The saved login is read on the worker thread; when it is blank, the request
                    // carries an empty token.
                    String content = new SharedPrefsStore(context, "LoginInfo").getContent();
                    String token = "";
                    if (!CommonUtil.isBlank(content)) {
                        Gson gson = new Gson();
                        Login sUser = gson.fromJson(content, Login.class);
                        token = sUser.getToken();
                    }
                    AccessRequest.doGet(context, url, token, 0, eventBus);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.reportException("NewsListFragment getData 异常:" + e.toString(), context);
                }
            }
        }).start();
    }

    /**
     * Called from outside with the tab's arguments and a context to start the first load. It does
     * nothing until the fragment's view exists, and it creates and registers a bus only when none
     * exists yet. It fetches only while page is 1 and the first-load flag is set, so repeated
     * calls fetch once. Because isRefresh starts out true, the first page is merged as a refresh
     * into the empty list.
     */
    public void getFirst(Bundle bundle, Context context) {
        this.context = context;
        if (getView() != null) {
            if (bundle != null) {
                name = bundle.getString("Name");
                slug = bundle.getString("Slug");
            }

            if (eventBus == null) {
                eventBus = new EventBus();
                eventBus.register(this);
            }

            LogUtil.log("NewsListFragment getFirst tempFirstFlag====", tempFirstFlag + ",page=" + page + ",name=" + name + ",slug=" + slug);
            if (page == 1 && tempFirstFlag) {
                getData();
                tempFirstFlag = false;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("Name");
            slug = bundle.getString("Slug");
        }
        tempFirstFlag = true;

        LogUtil.log("NewsListFragment onCreateView name=", name + ",slug=" + slug + ",tempFirstFlag=" + tempFirstFlag);

        eventBus = new EventBus();
        eventBus.register(this);
        page = 1;
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated here but bound in onActivityCreated, so the bound fields stay null
        // until then.
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        articleList.clear();
        articleList = null;
        articleAdapter = null;
    }

    //custom EventBus begin******************************************************************************************************************************************************

    // 停止下拉刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
        loadingImage.setVisibility(View.GONE);
        CommonUtil.recycleDrawingCache(loadingImage);
    }

    //加载更多
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressBar progressBar) {
        if (!isLoading && !swipeRefreshLayout.isRefreshing()) {
            isLoading = true;
            isRefresh = false;
            page = page + 1;
            getData();
        }
    }

    // 刷新适配器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleAdapter articleAdapter) {
        articleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> exception) {
        // Only a failed list fetch (request code 0) clears isLoading, which lets the next refresh
        // or load-more start, and rolls page back so that the failed page is asked for again.
        LogUtil.showToast(context, R.string.network_exception);
        if (exception.getCode() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            page -= 1;
        }
        LogUtil.log("HomeNewsFragment 异常：", exception.getE().toString());
        ExceptionLogger.reportException("NewsListFragment onEvent CommonError 接口编号:" + exception.getCode() + ",uri=" + exception.getUri() + ",异常:" + exception.getE().toString(), context);
    }

    /**
     * Runs on a background thread, so the body is read off the main thread. All UI changes, and
     * the changes of the adapter's list, are handed back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CommonResponse<Response> commonResponse) {
        try {
            // Only a list fetch (request code 0) clears isLoading, before its body is read and
            // parsed, so a failed read or parse still allows the next fetch.
            if (commonResponse.getCode() == 0) {
                isLoading = false;
                eventBus.post(swipeRefreshLayout);
            }
            // The body is read for every request code, including the ad report's code 1, but only
            // code 0 is parsed.
            resultJson = commonResponse.getResponse().body().string();
            switch (commonResponse.getCode()) {
                case 0:
                    // When the status code is not "200", nothing is posted, so the tip and footer
                    // stay as they were.
                    CommonResultData<ArticlesList> newsListCommonResultData = new Gson().fromJson(resultJson, new TypeToken<CommonResultData<ArticlesList>>() {
                    }.getType());
                    if (newsListCommonResultData.getStatus().getCode().equals("200")) {
                        if (newsListCommonResultData.getData().getArticles() != null && newsListCommonResultData.getData().getArticles().size() > 0) {
                            // The merge is posted to the main thread because the adapter's list
                            // may only change there.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (articleList == null) return; // 页面已销毁
                                    // Example: with the list [A,B] and new articles [C,D], a
                                    // refresh gives [C,D,A,B], while a load-more gives [A,B,C,D].
                                    if (isRefresh) {
                                        //下拉刷新的话，把之前的数据放在后面
                                        tempArticleList.clear();
                                        tempArticleList.addAll(articleList);
                                        articleList.clear();
                                        articleList.addAll(newsListCommonResultData.getData().getArticles());
                                        articleList.addAll(tempArticleList);
                                    } else {
                                        articleList.addAll(newsListCommonResultData.getData().getArticles());
                                    }
                                    selectedCount = 0;
                                    positionParamList.clear();
                                    // Indices are recomputed over the whole merged list because
                                    // prepending shifts every old position. Each entry starts
                                    // again at "1", so changes made by earlier ParamList events
                                    // are reset.
                                    for (int i = 0; i < articleList.size(); i++) {//记录类别3和4的位置
                                        if (articleList.get(i).getCategory() == 3 || articleList.get(i).getCategory() == 4) {
                                            ParamList paramList = new ParamList();
                                            paramList.setKey(i + "");
                                            paramList.setValue("1");
                                            positionParamList.add(paramList);
                                            selectedCount++;
                                        }
                                    }
                                    // Posts the size of this batch, not the total, which drives
                                    // the "new articles" tip.
                                    eventBus.post(newsListCommonResultData.getData().getArticles().size());
                                }
                            });
                        } else {
                            // Zero is posted from this background thread and handled on the main
                            // thread by the Integer subscriber.
                            eventBus.post(0);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("NewsListFragment onEvent 异常:", e.toString());
            ExceptionLogger.reportException("NewsListFragment onEvent 接口编号：" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + ",后台返回结果:" + resultJson + ",异常:" + e.toString(), context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.clickComment clickComment) {
        Intent intent = new Intent(context, ArticalDetailActivity.class);
        intent.putExtra("Aid", articleList.get(clickComment.getPosition()).getAid());
        intent.putExtra("Duration", articleList.get(clickComment.getPosition()).getDuration());
        intent.putExtra("Title", articleList.get(clickComment.getPosition()).getTitle());
        intent.putExtra("Popup", articleList.get(clickComment.getPosition()).getPopup());
        intent.putExtra("PopupTime", articleList.get(clickComment.getPosition()).getPopup_time());
        if (articleList.get(clickComment.getPosition()).getImages() != null && articleList.get(clickComment.getPosition()).getImages().size() > 0) {
            intent.putExtra("ImageUri", articleList.get(clickComment.getPosition()).getImages().get(0));
        }
        intent.putExtra("WebViewBottom", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoClass.clickLike clickLick) {
        LogUtil.log("NewsListFragment onEvent clickLick position=", clickLick.getPosition() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParamList paramList) {
        selectedCount = 0;
        for (int i = 0; i < positionParamList.size(); i++) {
            if (paramList.getKey().equals(positionParamList.get(i).getKey())) {
                positionParamList.get(i).setValue(paramList.getValue());
            }
            if (positionParamList.get(i).getValue().equals("1")) {
                selectedCount++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer integer) {
        if (integer > 0) {
            if (isRefresh) {
                tipShow.setVisibility(View.VISIBLE);
                tipShow.setText(String.format(context.getString(R.string.news_list1), integer + ""));
            } else {
                tipShow.setVisibility(View.GONE);
            }
            articleAdapter.setFooterState(false, page);
            articleAdapter.notifyDataSetChanged();
        } else {
            if (isRefresh) {
                tipShow.setVisibility(View.VISIBLE);
                tipShow.setText(getResources().getString(R.string.no_news));
            } else {
                tipShow.setVisibility(View.GONE);
            }
            // Example: a load-more from page 2 to page 3 that returns nothing puts page back to 2,
            // so the next load-more asks for page 3 again.
            page -= 1;
            articleAdapter.setFooterState(true, page);
            articleAdapter.notifyDataSetChanged();
        }
        // The Handler is created on the main thread, since this handler runs in MAIN mode, so the
        // delayed hide also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipShow.setVisibility(View.GONE);
            }
        }, 2000);

    }

    //custom EventBus end  ********************************************************************************************************************************************************

    @Override
    public void onStop() {
        super.onStop();
    }
}
