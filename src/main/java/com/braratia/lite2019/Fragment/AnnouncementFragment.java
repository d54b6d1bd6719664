/*
 * Shows a paged list of public notices with pull-to-refresh and load-on-scroll, and lets the user
 * open one notice or clear them all. onCreateView binds the views, creates a private EventBus
 * registered to this fragment and reads the saved login; initViews then wires the list and sends
 * the first request. Each request goes out through AccessRequest with a numeric code and that
 * private bus, and the reply comes back to one of the two onEvent handlers on the main thread,
 * which branch on the code. The requesting flag and page number are shared by the listeners and
 * the handlers, and only the handlers reset them.
 */
package com.braratia.lite2019.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns the notice list, its paging state and the replies to its own network
 * requests.
 */
public class AnnouncementFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoMessage)
    LinearLayout noMessage;

    private View rootView;
    /**
     * List handed to the adapter in initViews; rows are changed here and notifyDataSetChanged is
     * called afterwards.
     */
    private ArrayList<Notice> notices;
    private NoticeAdapter noticeAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private SharedPrefsStore loginStore;
    private Login login;
    /**
     * True while a page request is out; refresh and scroll loads are ignored until an onEvent
     * handler sets it back to false.
     */
    private boolean requesting = false;
    private EventBus eventBus;
    /**
     * Page number sent to the server, starting at 1: refresh sets it to 1, reaching the list end
     * adds 1, and a failed page request above 1 takes the 1 back.
     */
    private int page = 1;
    private AlertDialog loadingDialog;
    /**
     * Index into notices of the last tapped row, read by openNotice and onActivityResult.
     */
    private int selectedPosition = 0;

    private void initViews() {
        swipeRefreshLayout.setRefreshing(false);
        // A pull while a request is out is ignored, so refreshes never overlap with page loads.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!requesting) {
                    requesting = true;
                    // Going back to page 1 makes the reply handler replace the list instead of
                    // appending to it.
                    page = 1;
                    requestNotices();
                }
            }
        });

        notices = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(notices, getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.findLastVisibleItemPosition() + 1;//items up to the last visible one
                // Loads more only on a downward scroll, when no request or refresh is running, and
                // when the last item is on screen. Example: 10 items and last visible position 9
                // give 10 <= 10, so page 2 is requested.
                if (!requesting && dy > 0 && !swipeRefreshLayout.isRefreshing() && totalItemCount <= visibleItemCount) {
                    requesting = true;
                    page++;
                    requestNotices();
                }
            }
        });

        // Page 1 is loaded as soon as the list is ready, without setting requesting.
        requestNotices();

        noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped position is stored before opening, because onActivityResult later
                // uses it to mark that row as read.
                selectedPosition = position;
                openNotice();
            }
        });
    }

    /**
     * Routes the selected notice by its open_type: "1" opens income, "3" opens feedback, "5" opens
     * its URL when one is set, "2" and "4" finish the host and post a navigation event; any other
     * value does nothing. Screens opened here use request code 1, which onActivityResult treats as
     * "notice seen".
     */
    private void openNotice() {
        if("1".equals(notices.get(selectedPosition).getOpen_type())) {
            startActivityForResult(new Intent(getActivity(), MyIncomeActivity.class), 1);
        } else if("2".equals(notices.get(selectedPosition).getOpen_type())) {
            getActivity().finish();  //关闭当前Activity
            // The host is finished first. The event goes to the
            // default bus, so a subscriber outside this screen handles the navigation.
            EventBus.getDefault().post(new GotoClass.gotoMe());
        } else if("3".equals(notices.get(selectedPosition).getOpen_type())) {
            startActivityForResult(new Intent(getActivity(), CustomFeedbackActivity.class), 1);
        } else if("4".equals(notices.get(selectedPosition).getOpen_type())) {
            getActivity().finish();  //关闭当前Activity
            EventBus.getDefault().post(new GotoClass.gotoTask());
        } else if("5".equals(notices.get(selectedPosition).getOpen_type())) {
            String url = notices.get(selectedPosition).getUrl();
            if(!CommonUtil.isBlank(url)) {
                Intent intent = new Intent(getActivity(), AddValueActivity.class);
                intent.putExtra("Url", url);
                intent.putExtra("isShow", true);
                startActivityForResult(intent, 1);
            }
        }
    }

    private void requestNotices() {
        // The page is a query parameter, e.g. page 3 gives "/api/get/public/notification?page=3".
        String url = CommonUtil.getBaseUrl(getActivity()) + "/api/get/public/notification?page=" +page;
        Map<String, String> map = new HashMap<>();
        String token = "";
        // Without a stored login the token stays an empty string and is still sent.
        if(login != null)
            token = login.getToken();
        map.put("token", token);
        // Code 0 makes the reply land in case 0 of the response handler, and the private bus means
        // only this fragment receives it.
        AccessRequest.doPostForm(getActivity(), url, map, token, 0, eventBus);

    }

    private void requestClearNotices() {
        String url = CommonUtil.getBaseUrl(getActivity()) + "/api/empty/notification";
        Map<String, String> map = new HashMap<>();
        String token = "";
        if(login != null)
            token = login.getToken();
        map.put("token", token);
        map.put("type", "public");
        // Code 2 routes the reply to case 2, which empties the local list on success.
        AccessRequest.doPostForm(getActivity(), url, map, token, 2, eventBus);
        // The loading dialog shown here is hidden by case 2 or by the error handler.
        showLoading();
    }

    /**
     * Asks for confirmation before clearing; only OK sends the clear request.
     */
    public void showClearDialog(){
        final View view = View.inflate(getActivity(), R.layout.dialog_delete_all, null);
        final Dialog dialog = DialogHelper.showDialog(getActivity(), view, true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 80% of the screen width, cast down to whole pixels: 1080 px gives 864.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels*0.80);
        window.setAttributes(lp);

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               if (dialog != null && dialog.isShowing()) {
                                                                   dialog.dismiss();
                                                               }

                                                               // The dialog is dismissed before the request so the
                                                               // loading dialog is not stacked on top of it.
                                                               requestClearNotices();
                                                           }
                                                       }
        );

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 if (dialog != null && dialog.isShowing()) {
                                                                     dialog.dismiss();
                                                                 }
                                                             }
                                                         }
        );
    }

    /**
     * One loading dialog is created lazily and reused; back can cancel it, a touch outside cannot.
     */
    public void showLoading() {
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
        // resultCode is not checked, so returning from the opened screen in any way marks the
        // notice as read.
        if (requestCode == 1) {
            // The list may have been refreshed or cleared while the other screen was open, so the
            // index is checked before use.
            if(selectedPosition >= 0 && selectedPosition < notices.size()) {
                notices.get(selectedPosition).setIs_read("1");
                noticeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_announcement, container, false);
        ButterKnife.bind(this, rootView);

        // A fresh bus rather than the default one keeps replies to these requests local to this
        // fragment; it is registered before initViews because initViews already sends a request.
        eventBus = new EventBus();
        eventBus.register(this);

        loginStore = new SharedPrefsStore(getActivity(), "LoginInfo");
        // login can be null when nothing usable is stored; requests then carry an empty token.
        login = new Gson().fromJson(loginStore.getContent(), Login.class);

        initViews();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {

        swipeRefreshLayout.setRefreshing(false);
        requesting = false;
        // A failed next page is asked for again on the next scroll.
        if (commonError.getCode() == 0 && page > 1)
            page--;
        // The clear request's loading dialog is hidden here too.
        hideLoading();

        // A generic network error toast is shown whatever the failure was; the details go only to
        // the log and the exception report.
        LogUtil.showToast(getActivity(), R.string.network_exception);

        LogUtil.log("AnnouncementFragment 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("AnnouncementFragment onEvent CommonError 接口编号：" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(),getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        // Declared outside the try so the catch block can report the raw body.
        String result = "";
        try {
            Gson gson = new Gson();
            CommonResultData commonResultData;
            // Both flags are reset before reading and parsing, so a bad body still lets the next
            // refresh or page load through.
            swipeRefreshLayout.setRefreshing(false);
            requesting = false;
            // The body is read once as a string and reused for the log and for parsing.
            result = commonResponse.getResponse().body().string();
            LogUtil.log("AnnouncementFragment result===", result);
            switch (commonResponse.getCode()) {
                case 0:
                    commonResultData = gson.fromJson(result, new TypeToken<CommonResultData<NoticeList>>() {
                    }.getType());
                    // The server status code is compared as a string; only "200" counts as
                    // success.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        // Page 1 replaces the list; later pages append. Example: 10 notices plus a
                        // 10-item page 2 give 20.
                        if(page == 1)
                            notices.clear();
                        // An empty or null list changes nothing, so the next scroll at the end
                        // asks for the following page number.
                        if (((NoticeList)commonResultData.getData()).getList() != null && ((NoticeList)commonResultData.getData()).getList().size() > 0) {
                            notices.addAll(((NoticeList)commonResultData.getData()).getList());
                            noticeAdapter.notifyDataSetChanged();
                        }

                        // The empty-state view is shown only when no notices remain after the
                        // update.
                        if(notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        }
                        else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                    }
                    break;
                // On success the notice at selectedPosition is opened again through openNotice.
                case 1:
                    hideLoading();
                    commonResultData = gson.fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        openNotice();
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                    }
                    break;
                // Clearing succeeded on the server, so the local list is emptied and the
                // empty-state view shown.
                case 2:
                    hideLoading();
                    commonResultData = gson.fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        notices.clear();
                        noticeAdapter.notifyDataSetChanged();
                        if(notices.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        }
                        else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), commonResultData.getStatus().getMessage());
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            ExceptionLogger.reportException("AnnouncementFragment onEvent 接口编号：" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + ",后台返回结果:" + result +",异常:"  + e.toString(), getActivity());
        }
    }
}
