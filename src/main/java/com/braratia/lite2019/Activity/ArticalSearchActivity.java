/*
 * Runs a keyword article search and shows the results page by page in a RecyclerView.
 * searchArticles reads the login token from the "LoginInfo" store and sends a GET to
 * /api/article/search with the encoded keyword and the current page through AccessRequest. Replies
 * come back on this activity's own EventBus as ProgressBar, CommonError or CommonResponse events,
 * handled on the main thread. A keyboard search, a pull-to-refresh and scrolling to the end share
 * the fields page, loading and articles: the first two reset page to 1 and clear the list, and the
 * last increments page. Successful pages are appended to articles, and the no-result and
 * has-result tips follow the list size.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.ArticleAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Articles;
import com.braratia.lite2019.Model.ArticlesList;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;
import com.braratia.lite2019.Listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticalSearchActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.etSearchContent)
    EditText etSearchContent;
    @BindView(R.id.HasResultTip)
    TextView hasResultTip;
    @BindView(R.id.SearchName)
    TextView searchName;
    @BindView(R.id.NoDataTip)
    LinearLayout noDataTip;
    @BindView(R.id.Tip)
    TextView tip;

    /**
     * Kept as a field so the scroll listener can read item positions and counts.
     */
    private WrapContentLinearLayoutManager layoutManager;
    private ArticleAdapter adapter;
    /**
     * Passed to the adapter when it is built. This class only changes it by clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Articles> articles;
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    private EventBus eventBus;
    /**
     * True while a refresh or load-more request is pending, so a second one is not started. Both
     * reply handlers clear it.
     */
    private boolean loading = false;

    /**
     * Must run after ButterKnife.bind and after eventBus is created, because the adapter is given
     * eventBus.
     */
    private void initViews() {
        // IME "done" with blank text only shows a toast. Otherwise the list is emptied and the
        // new search starts at page 1, and true consumes the key action.
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //      输入法回车键监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        LogUtil.log("11111", "点击-->DOWN");
                        if (CommonUtil.isBlank(etSearchContent.getText().toString())) {
                            LogUtil.showToast(ArticalSearchActivity.this, R.string.search_not_empty);
                        } else {
                            articles.clear();
                            page = 1;
                            searchArticles();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The refresh spinner starts hidden, so the first scroll check is not blocked by
        // isRefreshing.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is pending does nothing, so two requests for page 1
                // cannot run at once.
                if (!loading) {
                    loading = true;
                    page = 1;
                    articles.clear();
                    searchArticles();
                }
            }
        });
        // The listeners above read articles only when they fire, which is after this assignment.
        articles = new ArrayList<>();
        adapter = new ArticleAdapter(articles, this, eventBus, true);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) check whether more results are needed.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    // The next page loads once the last visible row reaches the end. For example,
                    // first visible 7 with 4 rows on screen and 11 items gives 7 + 4 = 11 >= 11,
                    // so page goes from 1 to 2. The check is skipped while the refresh spinner
                    // shows or a request is pending.
                    if (!loading && !swipeRefreshLayout.isRefreshing() && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
                        loading = true;
                        page = page + 1;
                        searchArticles();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside 0 to size-1 opens nothing.
                if (position >= 0 && position < articles.size()) {
                    Intent intent = new Intent(ArticalSearchActivity.this, ArticalDetailActivity.class);
                    intent.putExtra("Aid", articles.get(position).getAid());
                    intent.putExtra("Duration", articles.get(position).getDuration());
                    intent.putExtra("Title", articles.get(position).getTitle());
                    // An image URI is passed only when the article has more than one image, and
                    // then it is the first one.
                    if (articles.get(position).getImages().size() > 1) {
                        intent.putExtra("ImageUri", articles.get(position).getImages().get(0));
                    }
                    ArticalSearchActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * An empty token is sent when no login is stored. The 0 argument matches case 0 in the
     * CommonResponse handler below.
     */
    private void searchArticles() {
        SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(this, "LoginInfo");
        String loginInfo = sharedPrefsStore.getContent();
        Gson gson = new Gson();
        Login login = gson.fromJson(loginInfo, Login.class);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        // Uri.encode escapes the keyword so the query string stays valid; for example, a space
        // becomes %20.
        AccessRequest.doGet(this, CommonUtil.getBaseUrl(this) + "/api/article/search?keyword=" + Uri.encode(etSearchContent.getText().toString()) + "&page=" + page, token, 0, eventBus);
    }

    @OnClick(R.id.textCancer)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textCancer:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_search);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        // A private EventBus rather than the default one, so replies to this screen's requests
        // reach only this activity.
        eventBus = new EventBus();
        eventBus.register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus holds no reference to this activity after
        // it is destroyed.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressBar progressBar) {
        adapter.setFooterState(true, page);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        swipeRefreshLayout.setRefreshing(false);
        LogUtil.showToast(this, R.string.network_exception);
        loading = false;
        // page goes back, so the next scroll asks for the failed page again.
        page -= 1;
        LogUtil.log("HomeFragment 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("ArticalSearchActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        String result = "";
        try {
            // Cleared before the body is read and parsed, so a failed read or parse does not block
            // later loads.
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            // body().string() reads the whole body in one go, and the text is kept in result so
            // the catch block can report it.
            result = commonResponse.getResponse().body().string();
            LogUtil.logChunked("ArticalSearchActivity result===", result);
            switch (commonResponse.getCode()) {
                case 0:
                    Gson gson = new Gson();
                    Type type = new TypeToken<CommonResultData<ArticlesList>>() {
                    }.getType();
                    CommonResultData<ArticlesList> commonResultData = gson.fromJson(result, type);
                    // Only status "200" updates the list. On "401" the message is shown, every
                    // registered activity is finished and a Login event is posted on the default
                    // bus. Any other status is ignored.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        if (commonResultData.getData() != null) {
                            // A non-empty page is added after the rows already shown (a new
                            // search or a refresh has emptied the list first). An empty page
                            // leaves the current entries.
                            if (commonResultData.getData().getArticles() != null && commonResultData.getData().getArticles().size() > 0) {
                                articles.addAll(commonResultData.getData().getArticles());
                            }
                            adapter.notifyDataSetChanged();
                            tip.setVisibility(View.GONE);
                            // With no results, the keyword is shown in quotes, for example
                            // "phone", and the has-results tip is hidden.
                            if (articles.size() == 0) {
                                noDataTip.setVisibility(View.VISIBLE);
                                searchName.setText("\"" + etSearchContent.getText().toString() + "\"");
                                hasResultTip.setVisibility(View.GONE);
                            } else {
                                noDataTip.setVisibility(View.GONE);
                                hasResultTip.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (commonResultData.getStatus().getCode().equals("401")) {
                            LogUtil.showToast(this, commonResultData.getStatus().getMessage());
                            ClientApplication.finishActivities();
                            EventBus.getDefault().post(new Login());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("ArticalSearchActivity onEvent 接口编号:" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page-end and pause calls pair with the page-start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd("ArticalSearchActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArticalSearchActivity");
        MobclickAgent.onResume(this);
    }
}
