/*
 * Shows and edits the signed-in user's profile: on create it reads the saved login from shared
 * preferences and asks the server for the profile, then fills the fields and the option lists. The
 * user edits the fields through bottom dialogs, two wheel pickers, a date picker, a hobby screen
 * and a camera or gallery pick that uploads the new avatar at once. Each network call goes through
 * AccessRequest with a code (0 load, 1 avatar upload, 2 submit) and this activity's private
 * EventBus. Replies come back to the two onEvent handlers on the main thread, which branch on that
 * code. The shared login object is updated from the replies and written back to the store, and a
 * single loading dialog is shown per request and hidden on each reply.
 */
package com.braratia.lite2019.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.CustomDatePicker;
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
import com.braratia.lite2019.View.CircleImageView;
import com.braratia.lite2019.View.LoadingDialog;
import com.braratia.lite2019.View.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalSettingActivity extends AppCompatActivity {
    @BindView(R.id.Photo)
    CircleImageView photo;
    @BindView(R.id.Name)
    TextView name;
    @BindView(R.id.Sex)
    TextView sex;
    @BindView(R.id.Birthday)
    TextView birthday;
    @BindView(R.id.Education)
    TextView education;
    @BindView(R.id.Profession)
    TextView profession;
    @BindView(R.id.Interests)
    TextView interests;
    @BindView(R.id.Title)
    TextView title;
    /**
     * Built once by showLoading and reused; shown after each request and dismissed at the start of
     * either onEvent handler.
     */
    private AlertDialog loadingDialog;
    /**
     * A private bus created in onCreate, not the default bus; it is handed to every AccessRequest
     * call, so replies for this screen reach only this activity's onEvent methods.
     */
    private EventBus eventBus;

    /**
     * Choice lists that are empty until the first successful load reply refills them; education
     * and profession feed showWheelPicker, and interests are passed to HobbyActivity.
     */
    private ArrayList<String> educationOptions = new ArrayList<>();
    private ArrayList<String> professionOptions = new ArrayList<>();
    private ArrayList<String> interestOptions = new ArrayList<>();
    /**
     * The interest list that submitProfile sends; the load reply and the hobby screen result keep
     * it in step with the interests label, and it must be non-empty to submit.
     */
    private ArrayList<String> selectedInterests = new ArrayList<>();

    private PhotoCapture photoPicker;
    /**
     * Session data parsed from the "LoginInfo" store; its token goes with every request, and its
     * avatar field is what submitProfile sends, so the load and upload replies update it and save
     * it back.
     */
    private Login login;
    private SharedPrefsStore loginStore;
    /**
     * Date part of the current time, used as the date picker's starting position.
     */
    private String today;
    private CustomDatePicker datePicker;
    /**
     * Same pattern as the picker's date-time strings, so splitting on the space leaves only the
     * yyyy-MM-dd part.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Last text reported by a wheel listener; both wheel pickers share it, and their OK buttons
     * read it.
     */
    private String selectedValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        // 更改状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        title.setText(getResources().getString(R.string.message_center8));

        eventBus = new EventBus();
        // Registration is matched by the unregister in onDestroy; without it the onEvent handlers
        // would never receive replies.
        eventBus.register(this);

        loginStore = new SharedPrefsStore(PersonalSettingActivity.this, "LoginInfo");
        String result = loginStore.getContent();
        // If the store holds no content, Gson returns null here, and the token lookups below then
        // fall back to an empty string.
        login = new Gson().fromJson(result, Login.class);

        // 图片选择器
        photoPicker = new PhotoCapture(this);

        String now = dateFormat.format(new Date());
        today = now.split(" ")[0];
        // The picker range runs from a fixed lower bound up to the current minute; the callback
        // keeps only the text before the space, so birthday always holds a bare date.
        datePicker = new CustomDatePicker(PersonalSettingActivity.this, "", new CustomDatePicker.OnDatePickListener() {
            @Override
            public void onDatePicked(String timestamp) {
                birthday.setText(timestamp.split(" ")[0]);
            }
        }, "1870-01-01 00:00", now);
        datePicker.setIsLoop(false);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(true);
        datePicker.setCanShowAnim(true);    //允许动画

        // 读取个人数据
        loadPersonalInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);

        // Frees only the bitmap from the latest photo pick, if there was one.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }

        // Removes the capture file that PhotoCapture keeps for the camera.
        photoPicker.deletePhotoFile();
    }

    /**
     * 单击
     */
    @OnClick({R.id.Back, R.id.NameRLayout, R.id.SexRLayout, R.id.BirthdayRLayout, R.id.EducationRLayout, R.id.ProfessionRLayout, R.id.HobbyRLayout, R.id.PhotoLLayout, R.id.Commit})
    public void onClick(View v) {
        // ButterKnife sends every id in the annotation here.
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.NameRLayout:
                showNameDialog();
                break;
            case R.id.SexRLayout:
                showSexDialog();
                break;
            case R.id.BirthdayRLayout:
                datePicker.show(today);
                break;
            case R.id.EducationRLayout:
                // 0 selects the education list and label, 1 the profession list and label.
                showWheelPicker(0);
                break;
            case R.id.ProfessionRLayout:
                showWheelPicker(1);
                break;
            case R.id.HobbyRLayout:
                Intent intent = new Intent(PersonalSettingActivity.this, HobbyActivity.class);
                // The hobby screen gets the full option list as a JSON array and the current
                // comma-joined selection; its answer comes back through onActivityResult under
                // request code 1.
                intent.putExtra("Interests", new Gson().toJson(interestOptions));
                intent.putExtra("SelectInterests", interests.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.PhotoLLayout:
                showPhotoDialog();
                break;
            case R.id.Commit://提交
                submitProfile();
                break;
        }
    }

    private void showWheelPicker(final int type) {
        View view = View.inflate(this, R.layout.item_wheel_view, null);
        WheelView wheelView = view.findViewById(R.id.WV);
        // The offset and starting selection use WheelView's own meaning for these numbers; both
        // pickers share them.
        wheelView.setOffset(2);
        if (type == 0) {
            wheelView.setItems(educationOptions);
        } else if (type == 1) {
            wheelView.setItems(professionOptions);
        }
        wheelView.setSeletion(2);
        // Only this listener writes selectedValue, so OK applies whatever was last reported by
        // either picker.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                selectedValue = text;
            }
        });

        // The dialog is widened to the display width and placed at the bottom before it is shown.
        final Dialog dialog = DialogHelper.showDialog(this, view, false);
        Window window = dialog.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        view.findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.OK).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The same type that chose the list decides which label receives the value.
                if (type == 0) {
                    education.setText(selectedValue);
                } else if (type == 1) {
                    profession.setText(selectedValue);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("PersonalSettingActivity requestCode=", requestCode + ",resultCode=" + resultCode);
        // Request codes: 1 is the hobby screen, 2 the popup image opened after a successful
        // submit, 119 and 136 the two photo sources.
        switch (requestCode) {
            case 1:
                // Only result code 16 is treated as a new selection; any other result leaves the
                // interests unchanged.
                if (resultCode == 16) {
                    selectedInterests.clear();

                    // 所选兴趣
                    String content = data.getStringExtra("Content");
                    Gson gson = new Gson();
                    ArrayList<String> list = gson.fromJson(content, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    selectedInterests.addAll(list);
                    if (list != null) {
                        // Strips the brackets from List.toString, e.g. [music, sport] becomes
                        // "music, sport".
                        interests.setText(list.toString().substring(1, list.toString().length() - 1));
                    }
                }
                break;
            case 2:
                // The popup opened after submit has closed, so the screen ends the same way as a
                // submit without a popup.
                finish();
                break;
            case 119:
                // 拍照
                File photoFile = photoPicker.getPhotoFile();
                if (photoFile != null && photoFile.exists()) {
                    String filePath = photoFile.getAbsolutePath();
                    processAvatarPath(filePath);
                }
                break;
            case 136:
                // 选择照片
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The gallery returns a content Uri, which UriUtil turns into a file path
                        // for the decoder.
                        String filePath = UriUtil.getFilePath(this, uri);
                        processAvatarPath(filePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    private Bitmap avatarBitmap;

    /**
     * 处理图片路径
     *
     * @param filePath
     */
    private void processAvatarPath(String filePath) {
        try {
            int degree = ImageUtils.getRotationDegree(filePath);
            avatarBitmap = ImageUtils.decodeSampledBitmap(filePath, 350, 350);

            // The field holds the turned bitmap, and that is the one onDestroy recycles.
            avatarBitmap = ImageUtils.rotateBitmap(avatarBitmap, degree);// 图像旋转
            uploadAvatar(avatarBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bmp的头像
     *
     * @param bmp
     */
    private void uploadAvatar(Bitmap bmp) {
        // 上传头像
        AccessRequest.uploadImage(PersonalSettingActivity.this, bmp, login != null ? login.getToken() : "", CommonUtil.getBaseUrl(PersonalSettingActivity.this) + "/api/feedback/upload", 1, eventBus);
        showLoading();
    }

    /**
     * Posts the token as a form field and also passes it separately to doPostForm; code 0 routes
     * the reply to the load branch.
     */
    private void loadPersonalInfo() {
        String url = CommonUtil.getBaseUrl(PersonalSettingActivity.this) + "/api/personal/info";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        AccessRequest.doPostForm(PersonalSettingActivity.this, url, params, token, 0, eventBus);
        showLoading();
    }

    private void submitProfile() {
        // Checks run in this order, and the first blank field shows its toast and stops the
        // submit.
        if (CommonUtil.isBlank(login.getAvatar())) {
            LogUtil.showToast(this, "Pilih profil");
        } else if (CommonUtil.isBlank(name.getText().toString())) {
            LogUtil.showToast(this, "Ketik nama");
        } else if (CommonUtil.isBlank(sex.getText().toString())) {
            LogUtil.showToast(this, "Pilih kelamin");
        } else if (CommonUtil.isBlank(birthday.getText().toString())) {
            LogUtil.showToast(this, "Pilih tanggal lahir");
        } else if (CommonUtil.isBlank(education.getText().toString())) {
            LogUtil.showToast(this, "Pilih pendidikan");
        } else if (CommonUtil.isBlank(profession.getText().toString())) {
            LogUtil.showToast(this, "Pilih pekerjaan");
        } else if (selectedInterests.size() == 0) {
            LogUtil.showToast(this, "Pilih hobi");
        } else {
            // 提交
            String url = CommonUtil.getBaseUrl(this) + "/api/personal/info/perfect";
            String token = "";
            if (login != null) {
                token = login.getToken();
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", token);
                jsonObject.put("nickname", name.getText().toString());
                // The avatar comes from login, not from the image view, so a new photo counts only
                // after its upload reply has saved the URL.
                jsonObject.put("avatar", login.getAvatar());
                jsonObject.put("gender", sex.getText().toString());
                jsonObject.put("birthdate", birthday.getText().toString());
                jsonObject.put("education", education.getText().toString());
                jsonObject.put("profession", profession.getText().toString());
                // Interests are sent as a JSON array built from selectedInterests, not from the
                // label text.
                jsonObject.put("interest", new JSONArray(selectedInterests));
                // Code 2 routes the reply to the submit branch of onEvent, which may open a popup
                // or close the screen.
                AccessRequest.doPostJson(PersonalSettingActivity.this, url, jsonObject.toString(), token, 2, eventBus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLoading();
        }
    }

    /**
     * Bottom dialog that edits the nickname; it is prefilled with the current label.
     */
    private void showNameDialog() {
        View view = View.inflate(this, R.layout.dialog_name, null);
        final EditText content = view.findViewById(R.id.Content);
        content.setText(name.getText().toString());
        // Puts the cursor at the end of the prefilled text.
        content.setSelection(content.getText().toString().length());
        final Dialog dialog = DialogHelper.showDialog(this, view, false);
        Window window = dialog.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        view.findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.OK).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                String value = content.getText().toString();
                // Accepts 5 to 50 characters: "abcd" (4) shows the error toast and "abcdef" (6) is
                // set; either way the dialog has already closed.
                if (value.length() < 5 || value.length() > 50) {
                    LogUtil.showToast(PersonalSettingActivity.this, "Format tidak benar");
                } else {
                    name.setText(value);
                }
            }
        });
    }

    /**
     * Reuses the photo dialog layout, relabeling its two buttons with the two gender strings; the
     * chosen button's string is written to the label and later sent as gender.
     */
    private void showSexDialog() {
        View view = View.inflate(PersonalSettingActivity.this, R.layout.dialog_photo, null);
        final TextView takePhoto = view.findViewById(R.id.TakePhoto);
        final TextView galary = view.findViewById(R.id.Galary);
        takePhoto.setText(getResources().getString(R.string.personal_setting7));
        galary.setText(getResources().getString(R.string.personal_setting8));
        // The view is 90% of the screen width and 30% of its height, e.g. 972 by 576 pixels on a
        // 1080 by 1920 screen.
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), (int) (getResources().getDisplayMetrics().heightPixels * 0.3f)));
        final Dialog dialog = DialogHelper.showDialog(PersonalSettingActivity.this, view, false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        view.findViewById(R.id.TakePhoto).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                sex.setText(getResources().getString(R.string.personal_setting7));
            }
        });
        view.findViewById(R.id.Galary).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                sex.setText(getResources().getString(R.string.personal_setting8));
            }
        });
        view.findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Lets the user choose camera or gallery; PhotoCapture starts that choice, and its result
     * returns to onActivityResult as 119 or 136.
     */
    private void showPhotoDialog() {
        View view = View.inflate(PersonalSettingActivity.this, R.layout.dialog_photo, null);
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), (int) (getResources().getDisplayMetrics().heightPixels * 0.3f)));
        final Dialog dialog = DialogHelper.showDialog(PersonalSettingActivity.this, view, false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        view.findViewById(R.id.TakePhoto).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                photoPicker.takePhoto();
            }
        });
        view.findViewById(R.id.Galary).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                photoPicker.pickPhoto();
            }
        });
        view.findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PersonalSettingActivity.this, R.layout.dialog_loading, LayoutParams.MATCH_PARENT);
            // The back key can close the dialog, but a touch outside it cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        hideLoading();

        LogUtil.log("PersonalSettingActivity 异常：", error.getE().toString());
        ExceptionLogger.reportException("PersonalSettingActivity onEvent CommonError 接口编号：" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), PersonalSettingActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";

        try {
            hideLoading();
            // The body is read once into result so that the catch block can report it.
            result = response.getResponse().body().string();
            LogUtil.log("PersonalSettingActivity code===", response.getCode() + ",result=" + result);
            switch (response.getCode()) {
                case 0:
                    CommonResultData<Login> infoResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Login>>() {
                    }.getType());
                    // Status "200" copies each profile field into login and saves it before
                    // updating the views.
                    if (infoResult.getStatus().getCode().equals("200")) {
                        login.setAvatar(infoResult.getData().getAvatar());
                        login.setNickname(infoResult.getData().getNickname());
                        login.setGender(infoResult.getData().getGender());
                        login.setBirthdate(infoResult.getData().getBirthdate());
                        login.setEducation(infoResult.getData().getEducation());
                        login.setProfession(infoResult.getData().getProfession());
                        login.setInterest(infoResult.getData().getInterest());
                        loginStore.setContent(new Gson().toJson(login));

                        // Disk caching is off so the avatar URL is fetched again, and the default
                        // picture shows until it loads.
                        Glide.with(PersonalSettingActivity.this).load(infoResult.getData().getAvatar()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.default_photo).dontAnimate().into(photo);
                        name.setText(infoResult.getData().getNickname());
                        sex.setText(infoResult.getData().getGender());
                        birthday.setText(infoResult.getData().getBirthdate());
                        education.setText(infoResult.getData().getEducation());
                        profession.setText(infoResult.getData().getProfession());
                        if (infoResult.getData().getInterest() != null) {
                            String interestsStr = infoResult.getData().getInterest().toString();
                            // Same bracket stripping as the hobby result, so the label format
                            // matches what HobbyActivity receives.
                            interests.setText(interestsStr.substring(1, interestsStr.length() - 1));
                            selectedInterests.clear();
                            selectedInterests.addAll(infoResult.getData().getInterest());
                        }
                        // The lists are cleared even when a reply leaves a list out, so a missing
                        // list leaves its picker empty.
                        interestOptions.clear();
                        professionOptions.clear();
                        educationOptions.clear();
                        if (infoResult != null && infoResult.getDataArr() != null && infoResult.getDataArr().getInterests() != null) {
                            interestOptions.addAll(infoResult.getDataArr().getInterests());
                        }
                        if (infoResult != null && infoResult.getDataArr() != null && infoResult.getDataArr().getProfessions() != null) {
                            professionOptions.addAll(infoResult.getDataArr().getProfessions());
                        }
                        if (infoResult != null && infoResult.getDataArr() != null && infoResult.getDataArr().getEducations() != null) {
                            educationOptions.addAll(infoResult.getDataArr().getEducations());
                        }
                    } else if (infoResult.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(PersonalSettingActivity.this, infoResult.getStatus().getMessage());

                        ClientApplication.finishActivities();

                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(PersonalSettingActivity.this, infoResult.getStatus().getMessage());
                    }

                    // Runs after every parsed load reply, whatever its status.
                    ActivityCompat.requestPermissions(PersonalSettingActivity.this, PermissionList.PERMISSIONS, 120);
                    break;
                case 1:
                    // On success the data is the new avatar URL, which is saved in login so
                    // submitProfile can send it.
                    CommonResultData<String> avatarResult = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    if (avatarResult.getStatus().getCode().equals("200")) {
                        login.setAvatar(avatarResult.getData());
                        loginStore.setContent(new Gson().toJson(login));
                        Glide.with(PersonalSettingActivity.this).load(avatarResult.getData()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.default_photo).dontAnimate().into(photo);
                    } else if (avatarResult.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(PersonalSettingActivity.this, avatarResult.getStatus().getMessage());

                        ClientApplication.finishActivities();

                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(PersonalSettingActivity.this, avatarResult.getStatus().getMessage());
                    }
                    break;
                case 2:
                    CommonResultData<Login> profileResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Login>>() {
                    }.getType());
                    if (profileResult.getStatus().getCode().equals("200")) {
                        // When isPopup is "1", the popup image opens with request code 2 and the
                        // screen closes only after it returns; otherwise it closes now.
                        if ("1".equals(profileResult.getData().getIsPopup())) {
                            Intent intent = new Intent(this, ScanPictureActivity.class);
                            intent.putExtra("Url", profileResult.getData().getPopupImg());
                            intent.putExtra("Type", 0);
                            startActivityForResult(intent, 2);
                        } else {
                            finish();
                        }
                    } else if (profileResult.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(PersonalSettingActivity.this, profileResult.getStatus().getMessage());

                        ClientApplication.finishActivities();

                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(PersonalSettingActivity.this, profileResult.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any parse or null failure ends up here; the report includes the raw body, and the
            // loading dialog was already hidden.
            e.printStackTrace();
            LogUtil.log("PersonalSettingActivity 异常：", e.toString());
            ExceptionLogger.reportException("PersonalSettingActivity onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), PersonalSettingActivity.this);
        }
    }
}
