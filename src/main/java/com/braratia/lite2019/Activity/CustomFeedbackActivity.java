/*
 * Lets a signed-in user compose a customer feedback entry and send it to the server: a category, a
 * description, up to three uploaded pictures and a contact method. A picked photo comes back
 * through onActivityResult, then is decoded, rotated and uploaded. Server replies arrive on the
 * activity's private EventBus as a CommonResponse, with code 0 for an upload and code 1 for the
 * submission. A successful upload moves currentBitmap into bitmaps and the returned address into
 * imageUrls, two index-aligned lists shown through PictureAdapter. Submitting sends imageUrls as a
 * JSON array, together with the token from the stored login.
 */
package com.braratia.lite2019.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.ImageUtils;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.PermissionList;
import com.braratia.lite2019.Controller.PhotoCapture;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.UriUtil;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客服反馈
 */
public class CustomFeedbackActivity extends BaseActivity {
    /**
     * A private bus rather than the default one, so request results posted through it reach only
     * this activity's onEvent methods; it is registered in onCreate and unregistered in onDestroy.
     */
    private EventBus eventBus; //事件管理器
    private SharedPrefsStore loginStore;
    private Login login;
    /**
     * Created in onCreate with this activity, used by AddPhoto clicks and asked to delete its
     * photo file in onDestroy.
     */
    private PhotoCapture photoPicker;
    /**
     * Bitmaps of successfully uploaded pictures, held to at most three by the AddPhoto check;
     * entry i always pairs with imageUrls entry i, and the delete button removes both together.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Addresses returned by the upload endpoint, sent with Gson as one JSON array string in the
     * images form field on submit.
     */
    private List<String> imageUrls = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    /**
     * Bitmap of the upload in flight: on a 200 reply it is handed to bitmaps and the field is
     * nulled, on an error it is recycled and nulled, so recycling never touches a bitmap the grid
     * still shows.
     */
    private Bitmap currentBitmap;
    /**
     * Text of the checked HelpType radio button, sent as the category field.
     */
    private String category = "";
    /**
     * Text of the checked ContactType radio button, sent as the contact_type field.
     */
    private String contactTypeText = "";

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Phone)
    TextView phone;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.PicCount)
    TextView picCount;
    @BindView(R.id.Content)
    EditText content;
    @BindView(R.id.ContentCount)
    TextView contentCount;
    @BindView(R.id.AddPhoto)
    ImageView addPhoto;
    @BindView(R.id.PicRLayout)
    RelativeLayout picRLayout;
    @BindView(R.id.HelpType)
    RadioGroup helpType;
    @BindView(R.id.ContactType)
    RadioGroup contactType;
    @BindView(R.id.ContactContent)
    EditText contactContent;
    @BindView(R.id.OK)
    Button ok;

    /**
     * One handler for the five bound views; RightContent opens the feedback list and closes this
     * screen, OK starts the submission.
     */
    @OnClick({R.id.Back, R.id.Phone, R.id.RightContent, R.id.AddPhoto, R.id.OK})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Phone:
                showHotlineDialog();
                break;
            case R.id.RightContent:
                startActivity(new Intent(CustomFeedbackActivity.this, FeedBackListActivity.class));
                finish();
                break;
            case R.id.AddPhoto:
                // With three pictures already held, a toast replaces the picker, so the list never
                // grows past three.
                if (bitmaps.size() >= 3) {
                    LogUtil.showToast(CustomFeedbackActivity.this, R.string.custom_feedback14);
                } else {
                    photoPicker.pickPhoto();
                }
                break;
            case R.id.OK:
                submitFeedback();
                break;
        }
    }

    /**
     * 显示拨号对话框
     */
    private void showHotlineDialog() {
        final View contentView = View.inflate(this, R.layout.dialog_hotline, null);
        // Sizes the dialog content to 70% of screen width and 30% of height, e.g. 756 by 576
        // pixels on a 1080 by 1920 screen.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(((int) (getResources().getDisplayMetrics().widthPixels * 0.7f)), ((int) (getResources().getDisplayMetrics().heightPixels * 0.3f))));
        final Dialog dialog = DialogHelper.showDialog(CustomFeedbackActivity.this, contentView, false);
        dialog.show();
        TextView tvHotlineText = contentView.findViewById(R.id.tv_hotline_text);
        // Fills the show_dial_hotline format with the same number that the Phone label and the
        // dial intent use.
        tvHotlineText.setText(String.format(getString(R.string.show_dial_hotline),"6280000000000"));
        //dismiss对话框
        contentView.findViewById(R.id.btn_hotline_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        //调用系统拨号器,拨打电话号码
        contentView.findViewById(R.id.btn_hotline_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //启用系统拨号
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "6280000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    /**
     * 提交反馈信息到服务器
     */
    private void submitFeedback() {
        // Posts every form field as strings; with no stored login the token is an empty string,
        // and request code 1 routes the reply to case 1 of onEvent.
        String url = CommonUtil.getBaseUrl(CustomFeedbackActivity.this) + "/api/feedback";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("description", content.getText().toString());
        params.put("category", category);
        params.put("images", new Gson().toJson(imageUrls));
        params.put("contact_type", contactTypeText);
        params.put("contact", contactContent.getText().toString());
        AccessRequest.doPostForm(CustomFeedbackActivity.this, url, params, token, 1, eventBus);
        // Stays disabled until a reply or an error re-enables it, so repeated taps cannot send
        // duplicate submissions while one is pending.
        ok.setEnabled(false);
    }

    /**
     * 用户上传照片接口
     */
    private void uploadPhoto(Bitmap bitmap) {
        // Request code 0 sends the reply to case 0 of onEvent, which adopts currentBitmap, so the
        // caller must set that field before calling.
        AccessRequest.uploadImage(CustomFeedbackActivity.this, bitmap, (login != null ? login.getToken() : ""), CommonUtil.getBaseUrl(CustomFeedbackActivity.this) + "/api/feedback/upload", 0, eventBus);

        // The loading dialog is closed by whichever onEvent handles the outcome.
        showLoadingDialog();
    }

    /**
     * 加载照片
     */
    private void loadPhoto(String path) {
        // Any failure, such as an unreadable path, is only printed: no upload starts and the user
        // sees no message.
        try {
            // The rotation read from the file is applied after a decode at a requested 300 by 300
            // size, so the uploaded picture keeps the orientation reported for the file.
            int reverseDegree = ImageUtils.getRotationDegree(path);
            currentBitmap = ImageUtils.decodeSampledBitmap(path, 300, 300);
            currentBitmap = ImageUtils.rotateBitmap(currentBitmap, reverseDegree);
            uploadPhoto(currentBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 136 is handled and resultCode is not checked; a missing Intent or Uri
        // simply ends the handling.
        switch (requestCode) {
            case 136: // 选择图片返回
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = UriUtil.getFilePath(CustomFeedbackActivity.this, uri);
                        loadPhoto(path);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_feedback);
        StatusBarCompat.setStatusBarColor(CustomFeedbackActivity.this, getResources().getColor(R.color.white), true);
        ClientApplication.addActivity(CustomFeedbackActivity.this);

        // Asks for every permission in PermissionList.PERMISSIONS under code 120; the answer is
        // not acted on, since onRequestPermissionsResult only calls super.
        ActivityCompat.requestPermissions(CustomFeedbackActivity.this, PermissionList.PERMISSIONS, 120);

        // Must run before any bound field is touched below.
        ButterKnife.bind(CustomFeedbackActivity.this);

        // Registration happens before any request can post a result to this bus.
        eventBus = new EventBus();
        eventBus.register(CustomFeedbackActivity.this);

        loginStore = new SharedPrefsStore(CustomFeedbackActivity.this, "LoginInfo");
        String loginString = loginStore.getContent();
        Gson gson = new Gson();
        // Gson yields null for a null or empty string, so login may be null; the token lookups
        // handle this by sending an empty token.
        login = gson.fromJson(loginString, Login.class);

        title.setText(getResources().getString(R.string.custom_feedback));
        phone.setText("6280000000000");

        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.custom_feedback13));

        photoPicker = new PhotoCapture(this);

        pictureAdapter = new PictureAdapter();
        gridview.setAdapter(pictureAdapter);

        // These defaults are overwritten when the first radio button of each group is checked
        // below.
        category = getResources().getString(R.string.custom_feedback2);
        contactTypeText = getResources().getString(R.string.custom_feedback7);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 1000, e.g. 25 characters display as "25/1000"; the
                // limit itself is not enforced here.
                int length = content.getText().toString().length();
                contentCount.setText(length + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The listener is set before the first child is checked, so that setChecked fires it and
        // category takes that button's text.
        helpType.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(helpType.getCheckedRadioButtonId());
            category = radioButton.getText().toString();
        });
        ((RadioButton) helpType.getChildAt(0)).setChecked(true);

        contactType.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(contactType.getCheckedRadioButtonId());
            contactTypeText = radioButton.getText().toString();
        });
        ((RadioButton) contactType.getChildAt(0)).setChecked(true);

        ok.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that replies arriving after destruction do not reach this activity's
        // views.
        eventBus.unregister(this);

        // Recycles only the uploaded bitmaps the list owns.
        if (bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.get(i).recycle();
            }
        }
        photoPicker.deletePhotoFile();
    }

    /**
     * CommonError错误事件的回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // Handles a failure of either request: closes the loading dialog, re-enables OK and drops
        // the pending upload bitmap before reporting the code and uri.
        dismissLoadingDialog();

        ok.setEnabled(true);
        /* 异常时回收图片 */
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        /* 上报异常 */
        ExceptionLogger.reportException("CustomFeedbackActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), CustomFeedbackActivity.this);
    }

    /**
     * CommonResponse成功事件的回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        // Declared outside the try so that the catch block can report whatever body text was read.
        String result = "";

        try {
            //请求返回,关闭加载动画
            dismissLoadingDialog();

            // The body is read once into result, which is also used in the error report below.
            result = commonResponse.getResponse().body().string();
            LogUtil.log("CustomFeedbackActivity code=" + commonResponse.getCode() + ",result===", result);

            // Code 0 is a photo upload reply and code 1 a feedback submission reply.
            switch (commonResponse.getCode()) {
                case 0:
                    Gson gson = new Gson();
                    // The data field of an upload reply is the stored image address, appended to
                    // imageUrls below.
                    CommonResultData<String> resultData = gson.fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    // Status codes are compared as strings: "200" is success and "401" means the
                    // login is no longer accepted.
                    if (resultData.getStatus().getCode().equals("200")) {
                        bitmaps.add(currentBitmap);
                        // 已加入列表的图片由列表管理,不再随后续异常回收
                        currentBitmap = null;
                        imageUrls.add(resultData.getData());
                        pictureAdapter.notifyDataSetChanged();
                        picCount.setText(bitmaps.size() + "/3");

                        // AddPhoto is hidden at three pictures, and the picture area is shown once
                        // at least one exists.
                        if (bitmaps.size() >= 3) {
                            addPhoto.setVisibility(View.GONE);
                        }
                        if (bitmaps.size() > 0) {
                            picRLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (resultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(CustomFeedbackActivity.this, resultData.getStatus().getMessage());
                        // On 401, the activities listed in ClientApplication are finished and a
                        // Login is posted on the default bus, not on the private one.
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        //默认处理:回调接口返回的提示文字
                        LogUtil.showToast(CustomFeedbackActivity.this, resultData.getStatus().getMessage());
                    }
                    break;
                case 1:
                    // Re-enabled first, so the button is usable again whatever the outcome of the
                    // submission.
                    ok.setEnabled(true);
                    gson = new Gson();
                    CommonResultData<Object> resultData1 = gson.fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (resultData1.getStatus().getCode().equals("200")) {
                        LogUtil.showToast(CustomFeedbackActivity.this, R.string.custom_feedback15);
                        // On success the user is taken to the feedback list and this screen
                        // closes.
                        startActivity(new Intent(CustomFeedbackActivity.this, FeedBackListActivity.class));
                        finish();
                    } else if (resultData1.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(CustomFeedbackActivity.this, resultData1.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        //默认处理:回调接口返回的提示文字
                        LogUtil.showToast(CustomFeedbackActivity.this, resultData1.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            /* 异常时回收图片 */
            if (currentBitmap != null) {
                // Reached on a parse failure or missing status; the pending bitmap has not been
                // adopted, so it is recycled here.
                currentBitmap.recycle();
                currentBitmap = null;
            }

            ok.setEnabled(true);
            /* 上报异常 */
            ExceptionLogger.reportException("CustomFeedbackActivity onEvent 接口编号:" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), CustomFeedbackActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super; the outcome of the permission request made in onCreate is
        // ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads bitmaps directly, so every change to that list is followed by notifyDataSetChanged.
     */
    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item on each call and never reuses convertView.
            View view = View.inflate(CustomFeedbackActivity.this, R.layout.item_picture, null);
            ImageView Pic = view.findViewById(R.id.Pic);
            ImageView Delete = view.findViewById(R.id.Delete);

            Pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Pic.setImageBitmap(bitmaps.get(position));

            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recycles and then removes the same index from both lists, keeping them
                    // aligned; e.g. deleting position 1 of three shifts the third picture and its
                    // address to index 1.
                    bitmaps.get(position).recycle();
                    bitmaps.remove(position);
                    imageUrls.remove(position);
                    pictureAdapter.notifyDataSetChanged();

                    // Below three pictures AddPhoto returns, and the picture area is hidden again
                    // when none remain.
                    if (bitmaps.size() < 3) {
                        addPhoto.setVisibility(View.VISIBLE);
                    }
                    if (bitmaps.size() == 0) {
                        picRLayout.setVisibility(View.GONE);
                    }

                    picCount.setText(bitmaps.size() + "/3");
                }
            });

            return view;
        }
    }
}
