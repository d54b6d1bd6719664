/*
 * Lets a signed-in user write or edit a text comment with up to three photos for an item and send
 * it to the server. onCreate reads the item details and an optional share id from the Intent, and
 * if a share id is present loadShare fetches the stored text and images. Photos come from the
 * camera or gallery through onActivityResult; each is decoded and uploaded, and on success it is
 * added to both pictures (bitmaps shown in the grid) and imagePaths (server paths). Every request
 * replies on the private eventBus with a numeric code, and onEvent switches on that code. Pressing
 * OK adds a new share when ifShare is blank and updates the existing one otherwise.
 */
package com.braratia.lite2019.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.ImageUtils;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.PhotoCapture;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.UriUtil;
import com.braratia.lite2019.Model.Comment;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.PicCount)
    TextView picCount;
    @BindView(R.id.TreasureIcon)
    ImageView treasureIcon;
    @BindView(R.id.TreasureTitle)
    TextView treasureTitle;
    @BindView(R.id.Description)
    EditText description;
    @BindView(R.id.OK)
    Button ok;
    @BindView(R.id.ContentCount)
    TextView contentCount;
    private EventBus eventBus;
    /**
     * Tiles shown in the grid. Photos come first, followed by addItem as the last tile while fewer
     * than three photos are held. With three photos addItem is dropped, so the list then holds
     * only the three photos.
     */
    private ArrayList<PhotoItem> pictures;
    private PhotoAdapter photoAdapter;
    private Bitmap addPhotoBitmap;
    private Bitmap selectedBitmap;
    /**
     * The single add-photo tile. Its selected flag is false, which is how the adapter and the
     * delete logic tell it apart from photos.
     */
    private PhotoItem addItem;
    private PhotoCapture photoPicker;
    /**
     * Server-side paths of the photos, kept in the same order as the photo tiles in pictures, so a
     * tile's grid position also indexes its path. The list is sent as a JSON array in the imgs
     * field.
     */
    private List<String> imagePaths = new ArrayList<>();
    private SharedPrefsStore loginStore;
    private Login login;
    private String treasureTitleText = "";
    private String imageUrl = "";
    private String betProductId = "";
    private String productId = "";
    /**
     * Id of an existing share. A blank value means none yet, so OK posts to the add endpoint;
     * otherwise it posts to update. It is set from the Intent and replaced by the id returned
     * after a successful add or update.
     */
    private String ifShare = "";// 是否已分享
    private String betResultsId="";

    /**
     * Posts the typed text and the uploaded image paths as a new share. The 1 passed to
     * AccessRequest is the code handled by case 1 of onEvent. Without a login record an empty
     * token is sent.
     */
    private void submitShare() {
        String description = this.description.getText().toString();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        String url = CommonUtil.getBaseUrl(this) + "/bet/share/add";
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("betResultsId", betResultsId);
        param.put("description", description);
        param.put("imgs", new Gson().toJson(imagePaths));
        AccessRequest.doPostForm(MyCommentActivity.this, url, param, token, 1, eventBus);
        showLoadingDialog();
    }

    /**
     * Sends the bitmap to the upload endpoint under code 0. The data string in the reply is the
     * server path that onEvent adds to imagePaths.
     */
    private void uploadImage(Bitmap bitmap) {
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        final String url = CommonUtil.getBaseUrl(this) + "/api/feedback/upload";
        AccessRequest.uploadImage(this, bitmap, token, url, 0, eventBus);
        showLoadingDialog();
    }

    /**
     * Reads the rotation of the file at path, decodes a sampled copy bounded by 350 by 350,
     * rotates it upright and uploads it. The result stays in selectedBitmap because case 0 of
     * onEvent puts that bitmap into the grid once the upload succeeds. Any exception here is only
     * printed, and the grid stays unchanged.
     */
    private void processPicture(String path) {
        try {
            int degree = ImageUtils.getRotationDegree(path);
            selectedBitmap = ImageUtils.decodeSampledBitmap(path, 350, 350);
            selectedBitmap = ImageUtils.rotateBitmap(selectedBitmap, degree);
            uploadImage(selectedBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same form as submitShare, but keyed by the existing share id in ifShare and sent under code
     * 2, which onEvent handles together with code 1.
     */
    private void updateShare() {
        String description = this.description.getText().toString();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        String url = CommonUtil.getBaseUrl(this) + "/bet/share/update";
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("betShareId", ifShare);
        param.put("description", description);
        param.put("imgs", new Gson().toJson(imagePaths));
        AccessRequest.doPostForm(MyCommentActivity.this, url, param, token, 2, eventBus);
        showLoadingDialog();
    }

    /**
     * Fetches the existing share by the id in ifShare under code 3. onEvent then fills in the
     * description and loads each stored image into the grid.
     */
    private void loadShare() {
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        String url = CommonUtil.getBaseUrl(this) + "/bet/share/find";
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("betShareId", ifShare);
        AccessRequest.doPostForm(MyCommentActivity.this, url, param, token, 3, eventBus);
        showLoadingDialog();
    }

    /**
     * Shows a sheet anchored to the bottom of the screen, sized to 90% of screen width and 30% of
     * screen height, with camera, gallery and cancel choices. Each choice dismisses the sheet
     * first. Camera and gallery picks return through onActivityResult.
     */
    private void showPhotoDialog() {
        View contentView = View.inflate(MyCommentActivity.this, R.layout.dialog_photo, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.3f));
        contentView.setLayoutParams(params);
        final Dialog dialog = DialogHelper.showDialog(MyCommentActivity.this, contentView, false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        contentView.findViewById(R.id.TakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                photoPicker.takePhoto();
            }
        });
        contentView.findViewById(R.id.Galary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                photoPicker.pickPhoto();
            }
        });
        contentView.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 119: {// photo taken with the camera
                File photoFile = photoPicker.getPhotoFile();
                // resultCode is not checked here. Whether the capture file exists decides if
                // anything is processed.
                if (photoFile != null && photoFile.exists()) {
                    processPicture(photoFile.getAbsolutePath());
                }
                break;
            }
            case 136: {// photo picked from the gallery
                // A gallery result with no Intent or no Uri is skipped.
                if (data == null) {
                    break;
                }

                Uri u = data.getData();
                if (u == null) {
                    break;
                }

                processPicture(UriUtil.getFilePath(this, u));
                break;
            }
        }
    }

    /**
     * OK chooses the endpoint by ifShare: a blank value adds a new share, and a non-blank value
     * updates the existing one.
     */
    @OnClick({R.id.Back, R.id.OK})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.OK:
                if(CommonUtil.isBlank(ifShare)){
                    submitShare();
                }else{
                    updateShare();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is used. eventBus must be registered
        // before loadShare so that its reply reaches onEvent. The grid starts with only the add
        // tile, and the login record is parsed from the JSON kept in the LoginInfo preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        pictures = new ArrayList<>();
        eventBus = new EventBus();
        eventBus.register(this);
        title.setText(getResources().getString(R.string.my_comment));
        addPhotoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_photo);
        addItem = new PhotoItem();
        addItem.setBitmap(addPhotoBitmap);
        addItem.setSelected(false);
        pictures.add(addItem);
        photoAdapter = new PhotoAdapter();
        gridView.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        photoPicker = new PhotoCapture(MyCommentActivity.this);
        loginStore = new SharedPrefsStore(this, "LoginInfo");
        login = new Gson().fromJson(loginStore.getContent(), Login.class);
        imageUrl = getIntent().getStringExtra("ImageUrl");
        treasureTitleText = getIntent().getStringExtra("TreasureTitle");
        betProductId = getIntent().getStringExtra("BetProductId");
        productId = getIntent().getStringExtra("ProductId");
        betResultsId = getIntent().getStringExtra("BetResultsId");
        ifShare = getIntent().getStringExtra("IfShare");
        // The item image skips the disk cache and shows a placeholder until it loads.
        Glide.with(this)
                .load(imageUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(treasureIcon);
        treasureTitle.setText(treasureTitleText);
        // Only an existing share is fetched. A new share starts empty.
        if(!CommonUtil.isBlank(ifShare)){
            loadShare();
        }
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the text length against 1000 and enables OK only for non-empty text. For
                // example, 12 characters show 12/1000 and a highlighted, enabled button. Setting
                // the loaded description in onEvent also fires this, so an edited share starts
                // with OK enabled.
                int size = description.getText().toString().length();
                contentCount.setText(size + "/1000");
                if (size > 0) {
                    ok.setBackgroundColor(getResources().getColor(R.color.my_invite_tip));
                    ok.setEnabled(true);
                } else {
                    ok.setBackgroundColor(getResources().getColor(R.color.custom_feedback3));
                    ok.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no late reply reaches onEvent after pictures is cleared. It
        // then releases the held bitmaps and deletes the camera's photo file.
        super.onDestroy();
        eventBus.unregister(this);
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).getBitmap().isRecycled()) {
                pictures.get(i).getBitmap().recycle();
            }
        }
        pictures.clear();
        pictures = null;
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (addPhotoBitmap != null && !addPhotoBitmap.isRecycled()) {
            addPhotoBitmap.recycle();
            addPhotoBitmap = null;
        }
        photoPicker.deletePhotoFile();
    }

    /**
     * Handles a failed request. It closes the loading dialog, shows a network error toast, and
     * reports the request code, URI and exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        dismissLoadingDialog();
        LogUtil.showToast(MyCommentActivity.this, R.string.network_exception);
        LogUtil.log("MyCommentActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("MyCommentActivity onEvent CommonError " +
                "接口编号：" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), MyCommentActivity.this);
    }

    /**
     * Dispatches a reply by the code its request was sent with. In each branch, status 200 means
     * success and 401 means an expired login: it shows a toast, closes every tracked activity and
     * posts a Login on the default bus. Any other status is shown as a toast message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The dialog is closed before parsing, so it disappears even if parsing throws.
            dismissLoadingDialog();
            // A response body can be read only once, so the text is kept in result for the log and
            // for the exception report below.
            result = response.getResponse().body().string();
            LogUtil.log("MyCommentActivity result===", result);
            switch (response.getCode()) {
                case 0:
                    CommonResultData<String> uploadImageSuc = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    if (uploadImageSuc.getStatus().getCode().equals("200")) {
                        PhotoItem newItem = new PhotoItem();
                        newItem.setBitmap(selectedBitmap);
                        newItem.setSelected(true);
                        // Moves the add tile after the new photo. For example, [p1, add] becomes
                        // [p1, p2, add] and shows 2/3. On the third photo the list reaches [p1,
                        // p2, p3, add] and shows 3/3, and the size check then drops the add tile.
                        pictures.remove(pictures.size() - 1);
                        pictures.add(newItem);
                        pictures.add(addItem);
                        imagePaths.add(uploadImageSuc.getData());
                        photoAdapter.notifyDataSetChanged();
                        picCount.setText((pictures.size() - 1) + "/3");
                        if (pictures.size() > 3) {
                            pictures.remove(pictures.size() - 1);
                        }
                    }else if(uploadImageSuc.getStatus().getCode().equals("401")){
                        LogUtil.showToast(MyCommentActivity.this,uploadImageSuc.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(MyCommentActivity.this, uploadImageSuc.getStatus().getMessage());
                    }
                    break;
                case 1:
                case 2:
                    CommonResultData<String> shareResult = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    if(shareResult.getStatus().getCode().equals("200")){
                        // Keeps the returned id, so another OK press in this activity updates that
                        // share instead of adding a new one. The activity stays open when the
                        // comment list starts.
                        ifShare = shareResult.getData();
                        Intent intent = new Intent(this, AllCommentActivity.class);
                        startActivity(intent);
                    }else if(shareResult.getStatus().getCode().equals("401")){
                        LogUtil.showToast(MyCommentActivity.this,shareResult.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }else {
                        LogUtil.showToast(MyCommentActivity.this, shareResult.getStatus().getMessage());
                    }


                    break;
                case 3:
                    CommonResultData<Comment> loadShare=new Gson().fromJson(result,new TypeToken<CommonResultData<Comment>>(){}.getType());
                    if(loadShare.getStatus().getCode().equals("200")){
                        description.setText(loadShare.getData().getDescription());
                        // Places the cursor after the loaded text so that editing continues at its
                        // end.
                        description.setSelection(description.getText().length());
                        // imgs arrives as a JSON array string and is parsed into a list of paths.
                        // A null or empty list leaves only the add tile.
                        List<String> list=new Gson().fromJson(loadShare.getData().getImgs(),new TypeToken<ArrayList<String>>(){}.getType());
                        if (list!=null&&list.size()>0) {
                            for (int i=0;i<list.size();i++){
                                final String path = list.get(i);
                                // Each image is fetched as a center-cropped bitmap asynchronously,
                                // so tiles and paths are appended in the order the loads finish,
                                // which need not match the list order.
                                Glide.with(this)
                                        .load(path)
                                        .asBitmap()
                                        .centerCrop()
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                                PhotoItem newItem = new PhotoItem();
                                                newItem.setBitmap(resource);
                                                newItem.setSelected(true);
                                                // Each loaded image is inserted in front of the add
                                                // tile, and its path joins imagePaths at the same
                                                // index, with the same three-photo cap and count rule
                                                // as an upload.
                                                pictures.remove(pictures.size() - 1);
                                                pictures.add(newItem);
                                                pictures.add(addItem);
                                                imagePaths.add(path);
                                                photoAdapter.notifyDataSetChanged();
                                                picCount.setText((pictures.size() - 1) + "/3");
                                                if (pictures.size() > 3) {
                                                    pictures.remove(pictures.size() - 1);
                                                }
                                            }


                                        });

                            }

                        }
                    }else if(loadShare.getStatus().getCode().equals("401")){
                        LogUtil.showToast(MyCommentActivity.this,loadShare.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }else {
                        LogUtil.showToast(MyCommentActivity.this,loadShare.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MyCommentActivity onEvent " +
                    "接口编号：" + response.getCode() + ",uri=" + response.getUri() + "," +
                    "后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * Builds one tile per entry in pictures and inflates a fresh view on every call. Photo tiles
     * show a delete button. The add tile hides that button and opens the photo dialog when tapped.
     */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View contentView = View.inflate(MyCommentActivity.this, R.layout.item_picture1, null);
            ImageView imgPic = (ImageView) contentView.findViewById(R.id.Pic);
            ImageView imgDelete = (ImageView) contentView.findViewById(R.id.Delete);
            imgPic.setImageBitmap(pictures.get(position).getBitmap());
            if (pictures.get(position).isSelected()) {
                imgDelete.setVisibility(View.VISIBLE);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With three entries, the flag records whether the last one is the add
                        // tile (1) or a photo (2). Only case 2, three photos with the add tile
                        // dropped, needs the tile re-appended. For example, deleting p2 from [p1,
                        // p2, p3] gives [p1, p3, add] with 2/3, and deleting p1 from [p1, p2, add]
                        // gives [p2, add] with 1/3.
                        int isAddInTheLast = 0;// 1表示最后一个为添加按钮，2表示最后一个为图片
                        if (pictures.size() == 3 && !pictures.get(pictures.size() - 1).isSelected()) {
                            isAddInTheLast = 1;
                        } else if (pictures.size() == 3 && pictures.get(pictures.size() - 1).isSelected()) {
                            isAddInTheLast = 2;
                        }
                        Bitmap bitmap = pictures.get(position).getBitmap();
                        if (bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        pictures.remove(position);
                        // Photos always come before the add tile, so a tile's position is also its
                        // index in imagePaths.
                        imagePaths.remove(position);
                        if (isAddInTheLast == 2) {
                            pictures.add(addItem);
                        }
                        picCount.setText((pictures.size() - 1) + "/3");
                        photoAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                imgDelete.setVisibility(View.GONE);
                imgPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhotoDialog();
                    }
                });
            }

            return contentView;
        }
    }

    /**
     * Pairs a tile bitmap with the flag that marks it as a photo (true) or as the add tile
     * (false).
     */
    private class PhotoItem {
        private Bitmap bitmap;
        private boolean selected;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setSelected(boolean b) {
            selected = b;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
