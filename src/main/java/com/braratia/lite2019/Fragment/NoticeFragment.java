/*
 * Shows a paged list of private notifications, lets the user open each one, marks unread ones read
 * on the server first, and can clear them all. Every request goes through AccessRequest.doPostForm
 * with a request code (0 load, 1 mark read, 2 clear) and this fragment's own EventBus, and replies
 * come back on the main thread to one of the two onEvent methods, which switch on that code. The
 * fields page, refreshing and position are shared between the refresh and scroll listeners, the
 * click handler and the reply handlers. onCreateView must bind the views and read the login before
 * initViews runs, because the first load needs both.
 */
package com.braratia.lite2019.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.CustomFeedbackActivity;
import com.braratia.lite2019.Activity.MyIncomeActivity;
import com.braratia.lite2019.Adapter.NoticeAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Listener.OnItemClickListener;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.Notice;
import com.braratia.lite2019.Model.NoticeList;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends Fragment {
    private NoticeAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    private View rootView;
    /**
     * A new EventBus instance rather than the default one, so the onEvent methods receive only
     * what is posted to this bus; the default bus is used only for navigation and re-login events.
     */
    private EventBus eventBus;
    private AlertDialog loadingDialog;
    private SharedPrefsStore loginStore;
    private Login login;
    /**
     * True while a page load is in flight; both the pull-to-refresh and the scroll listener check
     * it so that a second load cannot start, and both onEvent handlers reset it whatever the
     * request code.
     */
    private boolean refreshing = false;
    /**
     * Page number sent in the load URL, starting at 1. It is reset to 1 on pull-to-refresh and
     * increased when scrolling reaches the end. It is stepped back by one when a load of a later
     * page fails.
     */
    private int page = 1;
    /**
     * Index into notices of the last tapped item; openNotice and onActivityResult read it later,
     * after the click handler has returned.
     */
    private int position = 0;
    private ArrayList<Notice> notices;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoMessage)
    LinearLayout noMessage;

    private void markRead(String id) {
        // Uses request code 1, and its success reply calls openNotice for the saved position. With
        // no saved login the token is sent as an empty string. The loading dialog stays up until
        // hideLoading runs in either onEvent.
        String url = CommonUtil.getBaseUrl(getActivity()) + "/api/set/notification/read/" + id;
        Map<String, String> bodyParams = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        bodyParams.put("token", token);
        AccessRequest.doPostForm(getActivity(), url, bodyParams, token, 1, eventBus);
        showLoading();
    }

    private void initViews() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a load is running; otherwise it restarts from page 1, so the reply
                // handler clears the list before adding the new rows.
                if (!refreshing) {
                    refreshing = true;
                    page = 1;
                    loadNotices();
                }
            }
        });

        notices = new ArrayList<>();
        adapter = new NoticeAdapter(notices, getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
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
                // Loads the next page when scrolling down with the last item visible. For example,
                // 20 items with last visible position 19 gives 20 <= 20. The dy > 0 check keeps
                // upward scrolls from triggering it, and the refresh checks stop it during a
                // pull-to-refresh.
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.findLastVisibleItemPosition() + 1;
                if (!refreshing && dy > 0 && !swipeRefreshLayout.isRefreshing() && totalItemCount <= visibleItemCount) {
                    refreshing = true;
                    page++;
                    loadNotices();
                }
            }
        });
        // First load of page 1; it relies on login having been read in onCreateView to supply the
        // token.
        loadNotices();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Saved before branching because openNotice reads it, either now or after the
                // mark-read reply arrives.
                position = pos;
                // Only an is_read of exactly "0" goes to the server first; any other value,
                // including null, opens the notice at once.
                if ("0".equals(notices.get(pos).getIs_read())) {
                    markRead(notices.get(pos).getId());
                } else {
                    openNotice();
                }
            }
        });
    }

    private void openNotice() {
        // Routes by open_type. Types 1, 3 and 5 start an activity with request code 1, so
        // onActivityResult can mark the notice read locally. Types 2 and 4 finish the host
        // activity and post a navigation event on the default bus. Any other type, and type 5 with
        // a blank url, does nothing.
        if ("1".equals(notices.get(position).getOpen_type())) {
            //资产
            startActivityForResult(new Intent(getActivity(), MyIncomeActivity.class), 1);
        } else if ("2".equals(notices.get(position).getOpen_type())) {
            //我的
            getActivity().finish();
            EventBus.getDefault().post(new GotoClass.gotoMe());
        } else if ("3".equals(notices.get(position).getOpen_type())) {
            //联系我们
            startActivityForResult(new Intent(getActivity(), CustomFeedbackActivity.class), 1);
        } else if ("4".equals(notices.get(position).getOpen_type())) {
            //任务
            getActivity().finish();
            EventBus.getDefault().post(new GotoClass.gotoTask());
        } else if ("5".equals(notices.get(position).getOpen_type())) {
            //webView
            String url = notices.get(position).getUrl();
            if (!CommonUtil.isBlank(url)) {
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                // The url and the isShow flag are handed to AddValueActivity as extras.
                intent.putExtra("Url", url);
                intent.putExtra("isShow", true);
                startActivityForResult(intent, 1);
            }
        }
    }

    private void clearAll() {
        // Request code 2 empties private notifications on the server; the local list is cleared
        // only once the 200 reply arrives.
        String url = CommonUtil.getBaseUrl(getActivity()) + "/api/empty/notification";
        Map<String, String> bodyParams = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        bodyParams.put("token", token);
        bodyParams.put("type", "private");
        AccessRequest.doPostForm(getActivity(), url, bodyParams, token, 2, eventBus);
        showLoading();
    }

    private void loadNotices() {
        // The page goes in the query string while the token goes in the form body and as its own
        // argument. Unlike the other two requests, no loading dialog is shown here.
        String url = CommonUtil.getBaseUrl(getActivity()) + "/api/get/private/notification?page=" + page;
        Map<String, String> bodyParams = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        bodyParams.put("token", token);
        AccessRequest.doPostForm(getActivity(), url, bodyParams, token, 0, eventBus);
    }

    /***
     * 删除提示
     */
    public void showDeleteDialog() {
        // Asks for confirmation before clearAll. Only OK sends the request, and both buttons
        // dismiss the dialog first.
        View view = View.inflate(getActivity(), R.layout.dialog_delete_all, null);
        final Dialog dialog = DialogHelper.showDialog(getActivity(), view, true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The cast truncates, so a screen 1080 pixels wide gives a dialog 864 pixels wide.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的80%
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                clearAll();
            }
        });

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    public void showLoading() {
        // The dialog is created once and reused, and the isShowing check keeps a second request
        // from showing it twice. Back can cancel it, but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity that openNotice starts uses request code 1, so returning from any of them
        // marks the tapped notice read locally. The bounds check covers a list that was cleared or
        // reloaded in the meantime.
        if (requestCode == 1) {
            if (position >= 0 && position < notices.size()) {
                notices.get(position).setIs_read("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notice, container, false);
        // Views must be bound before initViews uses them. The login is read before the first
        // request; if Gson yields null, every request sends an empty token.
        ButterKnife.bind(this, rootView);
        eventBus = new EventBus();
        eventBus.register(this);
        loginStore = new SharedPrefsStore(getActivity(), "LoginInfo");
        login = new Gson().fromJson(loginStore.getContent(), Login.class);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * 接口访问结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> response) {
        String result = "";
        try {
            // Reset for every reply before any parsing, so a parse failure below cannot leave the
            // list stuck in the loading state.
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
            // An OkHttp body can be read only once; result keeps it so the exception report can
            // include it.
            result = response.getResponse().body().string();
            LogUtil.log("NoticeFragment result===", result);

            switch (response.getCode()) {
                case 0:
                    /**get all message*/
                    CommonResultData<NoticeList> MessagesResult = new Gson().fromJson(result, new TypeToken<CommonResultData<NoticeList>>() {
                    }.getType());
                    // The status code is compared as a string. 200 is success, 401 means the
                    // session is no longer valid, and anything else shows the server's message.
                    if (MessagesResult.getStatus().getCode().equals("200")) {
                        // On page 1 the old rows are dropped before adding, so a pull-to-refresh
                        // replaces the list while later pages append. An empty later page leaves
                        // the list unchanged.
                        if(page == 1) notices.clear();
                        if (MessagesResult.getData().getList() != null && MessagesResult.getData().getList().size() > 0) {
                            notices.addAll(MessagesResult.getData().getList());
                            adapter.notifyDataSetChanged();
                        }

                        // The empty placeholder follows the whole list, not just this page.
                        if (notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if(MessagesResult.getStatus().getCode().equals("401")) {
                        /**登录失效*/
                        LogUtil.showToast(getActivity(), MessagesResult.getStatus().getMessage());
                        // 关闭之前所有的activity
                        ClientApplication.finishActivities();
                        // After all activities are finished, an empty Login event on the default
                        // bus is posted for whatever handles logging in again.
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), MessagesResult.getStatus().getMessage());
                    }
                    break;
                case 1:
                    /**make message read.*/
                    hideLoading();
                    CommonResultData<Object> MRResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (MRResult.getStatus().getCode().equals("200")) {
                        // Opens the notice at the position saved in the click handler. Its local
                        // is_read flag changes only when openNotice starts an activity and that
                        // activity returns.
                        openNotice();
                    } else if(MRResult.getStatus().getCode().equals("401")) {
                        /**登录失效*/
                        LogUtil.showToast(getActivity(), MRResult.getStatus().getMessage());
                        // 关闭之前所有的activity
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), MRResult.getStatus().getMessage());
                    }
                    break;
                case 2:
                    /**clear all Messages*/
                    hideLoading();
                    CommonResultData<Object> CAResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (CAResult.getStatus().getCode().equals("200")) {
                        // Cleared only after the server reports success, so the placeholder always
                        // becomes visible here.
                        notices.clear();
                        adapter.notifyDataSetChanged();
                        if (notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if(CAResult.getStatus().getCode().equals("401")) {
                        /**登录失效*/
                        LogUtil.showToast(getActivity(), CAResult.getStatus().getMessage());
                        // 关闭之前所有的activity
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), CAResult.getStatus().getMessage());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as a null body or status or JSON that does not match, ends up
            // here. It is reported with the request code, the uri and the raw body.
            e.printStackTrace();
            ExceptionLogger.reportException("NoticeFragment onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果：" + result + ",异常:" + e.toString(), getActivity());
        }
    }

    /**
     * 接口访问异常
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonError<Exception> response) {
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
        // Runs on a network failure of any request. Only a failed load (code 0) of a later page
        // steps page back, so the next scroll asks for the same page again; for example, a failure
        // while fetching page 3 leaves page at 2.
        if (response.getCode() == 0 && page > 1) {
            page--;
        }
        hideLoading();
        LogUtil.showToast(getActivity(), R.string.network_exception);
        LogUtil.log("NoticeFragment 异常：", response.getE().toString());
        ExceptionLogger.reportException("NoticeFragment onEvent CommonError 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",异常:" + response.getE().toString(), getActivity());
    }
}
