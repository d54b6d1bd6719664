/*
 * Exposes methods to JavaScript running in a WebView so page scripts can read the stored login
 * token, edit the cached login profile, share text to other apps and open native screens. Most
 * screen-opening methods first read the "LoginInfo" SharedPrefsStore and, when its JSON is blank,
 * call loginApp instead of opening anything. Tab switches, sharing with a picture and ad requests
 * are not carried out here: they post GotoClass event objects on the default EventBus for a
 * subscriber to handle, some after ClientApplication.finishActivities. The photo methods delegate
 * to a PhotoCapture that must be handed in through setSelectImage first.
 */
package com.braratia.lite2019.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.CustomFeedbackActivity;
import com.braratia.lite2019.Activity.ExchangeCash2Activity;
import com.braratia.lite2019.Activity.ExchangeCashRecordActivity;
import com.braratia.lite2019.Activity.ExchangeGoldActivity;
import com.braratia.lite2019.Activity.IncomeRankingActivity;
import com.braratia.lite2019.Activity.LatestActivity;
import com.braratia.lite2019.Activity.MyIncomeActivity;
import com.braratia.lite2019.Activity.MyTreasureActivity;
import com.braratia.lite2019.Activity.TotalBalanceActivity;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;

import org.greenrobot.eventbus.EventBus;

public class JsInterface {
    /**
     * Null until setSelectImage is called; while it is null, doTakePhoto and
     * doPickPhotoFromGallery only log and return.
     */
    private PhotoCapture photoCapture;
    /**
     * Shared by every method for SharedPrefsStore access, package lookups and startActivity calls.
     */
    private Context mContext;

    public  JsInterface(Context context){
        mContext=context;
    }

    /**
     * A null launch intent for packageName means the app is not installed or has no launcher
     * entry, so urlLink (a store page in shareWhatsApp) is opened with ACTION_VIEW. Otherwise a
     * text/plain ACTION_SEND is pinned to that package, and its text is built by
     * CommonUtil.getShareTip from title and link.
     */
    @JavascriptInterface
    private void shareWhatsOrFacebook(String packageName,String urlLink,String title,String link){
        if(mContext.getPackageManager().getLaunchIntentForPackage(packageName)==null){
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(urlLink);
            intent.setData(content_url);
            mContext.startActivity(intent);
        }else{
            Intent share=new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage(packageName);
            share.putExtra(Intent.EXTRA_SUBJECT,"分享");
            share.putExtra(Intent.EXTRA_TEXT,CommonUtil.getShareTip(mContext,title,link));
            mContext.startActivity(share);
        }
    }

    /**
     * Yields the cached Login token encoded by Base64Utils, or an empty string when no login JSON
     * is stored, so the page can test for an empty result rather than null.
     */
    @JavascriptInterface
    public String getAppToken(){
        LogUtil.log("JsInterface getAppToken 进入开始","");
        String result="";
        SharedPrefsStore store2=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store2.getContent();
        if(!CommonUtil.isBlank(loginJson)){
            Login login=new Gson().fromJson(loginJson,Login.class);
            result=Base64Utils.encodeBase64(login.getToken(),mContext);
        }
        LogUtil.log("JsInterface getAppToken result=",result);
        return result;
    }

    @JavascriptInterface
    public void closeActivities(){
        ClientApplication.finishActivities();
    }

    /**
     * Read-modify-write of the cached Login JSON. It deserialises the record, overwrites avatar,
     * mobile and nickname, also copies mobile into username, then serialises the record back. When
     * nothing is stored the values are dropped; no new record is created. setMobile, setName and
     * setPhoto repeat this pattern for a subset of the fields.
     */
    @JavascriptInterface
    public void setParams(String mobile,String name,String pic){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(!CommonUtil.isBlank(loginJson)){
            Login login=new Gson().fromJson(loginJson,Login.class);
            login.setAvatar(pic);
            login.setMobile(mobile);
            login.setUsername(mobile);
            login.setNickname(name);
            store.setContent(new Gson().toJson(login));
        }
    }

    /**
     * As in setParams, the mobile number doubles as the username, so both fields always change
     * together.
     */
    @JavascriptInterface
    public void setMobile(String mobile){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(!CommonUtil.isBlank(loginJson)){
            Login login=new Gson().fromJson(loginJson,Login.class);
            login.setMobile(mobile);
            login.setUsername(mobile);
            store.setContent(new Gson().toJson(login));
        }
    }

    @JavascriptInterface
    public void setName(String name){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(!CommonUtil.isBlank(loginJson)){
            Login login=new Gson().fromJson(loginJson,Login.class);
            login.setNickname(name);
            store.setContent(new Gson().toJson(login));
        }
    }

    /**
     * Stores only the picture string the page passes; no image is fetched or checked here.
     */
    @JavascriptInterface
    public void setPhoto(String pic){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(!CommonUtil.isBlank(loginJson)){
            Login login=new Gson().fromJson(loginJson,Login.class);
            login.setAvatar(pic);
            store.setContent(new Gson().toJson(login));
        }
    }

    @JavascriptInterface
    public void showContent(String content){
        LogUtil.showToast(mContext,content);
    }

    /**
     * Fixed target package plus its store page, so a device without the app is sent to the store
     * instead of a share sheet.
     */
    @JavascriptInterface
    public  void shareWhatsApp(String title,String link){
        shareWhatsOrFacebook("com.whatsapp","https://play.google.com/store/apps/details?id=com.whatsapp",title,link);
    }

    /**
     * Does not share directly. It packs the image URI, title and link into a
     * GotoClass.shareWhatsAppPic event so that the subscriber can do the work on its side.
     */
    @JavascriptInterface
    public void shareWhatsAppWithPic(String darkTheme,String imageUri,String title,String link){
        LogUtil.log("JsInterface shareWhatsAppWithPic ","imageUri="+imageUri+",title="+title+",link="+link);
        GotoClass.shareWhatsAppPic shareWhatsAppPic=new GotoClass.shareWhatsAppPic();
        shareWhatsAppPic.setImageUri(imageUri);
        shareWhatsAppPic.setLink(link);
        shareWhatsAppPic.setTitle(title);
        EventBus.getDefault().post(shareWhatsAppPic);
    }

    @JavascriptInterface
    public void clearWhatAppCurrentPic(){
        LogUtil.log("","JsInterface clearWhatAppCurrentPic");
        // Only a signal: the event carries no data, and the subscriber decides which cached
        // picture to delete.
        EventBus.getDefault().post(new GotoClass.deleteCachePic());
    }

    /**
     * Login gate shared by most show* methods. A blank LoginInfo JSON counts as logged out, so
     * loginApp is called and the return skips the screen.
     */
    @JavascriptInterface
    public void showLatest(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)){
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,LatestActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Posts a new, empty Login object; the gated methods here depend on some EventBus subscriber
     * treating this event type as a login request.
     */
    @JavascriptInterface
    public void loginApp(){
        EventBus.getDefault().post(new Login());
    }

    /**
     * Copies three balances from the cached Login into extras; note that TotalBalance comes from
     * getBalance.
     */
    @JavascriptInterface
    public void showTotalBalance(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(!CommonUtil.isBlank(loginJson)) {
            Login login = new Gson().fromJson(loginJson, Login.class);
            Intent intent = new Intent(mContext, TotalBalanceActivity.class);
            intent.putExtra("ActivityBalance", login.getActivityBalance());
            intent.putExtra("ChangeBalance", login.getChangeBalance());
            intent.putExtra("TotalBalance", login.getBalance());
            mContext.startActivity(intent);
        }else{
            loginApp();
        }
    }

    /**
     * All five values arrive as strings and are forwarded unparsed, so any number formatting or
     * validation happens in the subscriber.
     */
    @JavascriptInterface
    public void setVariantCount(String likeCount,String commentCount,String shareCount,String likeFlag,String focusFlag){
        LogUtil.log("JsInterface setVariantCount likeCount=",likeCount+",commentCount="+commentCount+",shareCount="+shareCount+",likeFlag="+likeFlag);
        GotoClass.variantCount variantCount=new GotoClass.variantCount();
        variantCount.setCommentCount(commentCount);
        variantCount.setLikeCount(likeCount);
        variantCount.setShareCount(shareCount);
        variantCount.setLikeFlag(likeFlag);
        variantCount.setFocusFlag(focusFlag);
        EventBus.getDefault().post(variantCount);
    }

    @JavascriptInterface
    public void doTakePhoto(){
        LogUtil.log("JsInterface doTakePoto Test","");
        if(photoCapture!=null)
            photoCapture.takePhoto();
    }

    @JavascriptInterface
    public void doPickPhotoFromGallery(){
        LogUtil.log("JsInterface doPickPhotoFromGallery Test","");
        if(photoCapture != null) {
            photoCapture.pickPhoto();
        }
    }

    /**
     * Calls ClientApplication.finishActivities before posting the event, so the switch happens
     * after those screens are finished. showNewsList, showMine and showTaskFirstPage follow the
     * same order.
     */
    @JavascriptInterface
    public void showGoldMall(){
        ClientApplication.finishActivities();
        GotoClass.gotoGoldMall goldMall=new GotoClass.gotoGoldMall();
        EventBus.getDefault().post(goldMall);
    }

    /**
     * Although named token, this is the whole login JSON; only its blankness is tested.
     */
    @JavascriptInterface
    public void inviteFriends(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String token=store.getContent();
        if(CommonUtil.isBlank(token)) {
            loginApp();
            return ;
        }
        SharedPrefsStore store1=new SharedPrefsStore(mContext,"ParamsConfig");
        String param=store1.getContent();
        Config config=new Gson().fromJson(param,Config.class);
        if(!CommonUtil.isBlank(config.getWi())){
            String url=CommonUtil.getBaseUrl(mContext)+ Base64Utils.decodeBase64(config.getWi(),mContext);
            Intent intent=new Intent(mContext,AddValueActivity.class);
            intent.putExtra("Url",url);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void showCustomFeedback(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,CustomFeedbackActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoTopics(){
        EventBus.getDefault().post(new GotoClass.gotoTopic());
    }

    @JavascriptInterface
    public void gotoTopicDetail(String topicID){

    }

    @JavascriptInterface
    public void openGoogleRewardAd(){
        EventBus.getDefault().post(new GotoClass.googleRewardAd());
    }

    @JavascriptInterface
    public void showNewsList(){
        ClientApplication.finishActivities();
        EventBus.getDefault().post(new GotoClass.gotoNewsList());
    }

    @JavascriptInterface
    public void showMine(){
        ClientApplication.finishActivities();
        EventBus.getDefault().post(new GotoClass.gotoMe());
    }

    @JavascriptInterface
    public void showCashRecord(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,ExchangeCashRecordActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens ExchangeCash2Activity with Index 1; exchangeGold opens the same screen with Index 0.
     */
    @JavascriptInterface
    public void showChange2Cash(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,ExchangeCash2Activity.class);
        intent.putExtra("Index",1);
        mContext.startActivity(intent);
    }

    /**
     * ExchangeGoldActivity takes two extras. Index is 0 here and in showRpc2Rp, and 1 in
     * showChangeRp2Rpc and showRp2Rpc. ActivityOrChangeBalance is 0 in the two showChange* methods
     * and 1 in showRpc2Rp and showRp2Rpc. Together they give the four combinations, so a new
     * caller must set both extras.
     */
    @JavascriptInterface
    public void showChangeRpc2Rp(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,ExchangeGoldActivity.class);
        intent.putExtra("Index",0);
        intent.putExtra("ActivityOrChangeBalance",0);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showChangeRp2Rpc(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,ExchangeGoldActivity.class);
        intent.putExtra("Index",1);
        intent.putExtra("ActivityOrChangeBalance",0);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showPersonalActivity(){
        EventBus.getDefault().post(new GotoClass.gotoPersonal());
    }

    /**
     * MyIncomeActivity is told what to show through the Type extra: 0 here, 1 in
     * showMyIncomeChange and 2 in showMyIncomeAB.
     */
    @JavascriptInterface
    public void showMyIncomeGold(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,MyIncomeActivity.class);
        intent.putExtra("Type",0);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showMyIncomeAB(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,MyIncomeActivity.class);
        intent.putExtra("Type",2);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showMyIncomeChange(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,MyIncomeActivity.class);
        intent.putExtra("Type",1);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showTaskFirstPage(){
        ClientApplication.finishActivities();
        EventBus.getDefault().post(new GotoClass.gotoTask());
    }

    /**
     * Opens AddValueActivity without a Url extra, unlike inviteFriends, which supplies one.
     */
    @JavascriptInterface
    public void showAddValue(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,AddValueActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showMyTreasure(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,MyTreasureActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showRpc2Rp(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,ExchangeGoldActivity.class);
        intent.putExtra("Index",0);
        intent.putExtra("ActivityOrChangeBalance",1);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showRp2Rpc(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,ExchangeGoldActivity.class);
        intent.putExtra("Index",1);
        intent.putExtra("ActivityOrChangeBalance",1);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showIncomeRank(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(CommonUtil.isBlank(loginJson)) {
            loginApp();
            return ;
        }
        Intent intent=new Intent(mContext,IncomeRankingActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Checks two package names. If neither has a launch intent, outsideWebLink is opened with
     * ACTION_VIEW. Otherwise the text share goes to whichever package is launchable.
     */
    @JavascriptInterface
    public void shareCommonFacebook(String packageName,String altPackageName,String outsideWebLink,String title,String link){
        //获取PackageManager，当前用这个APP的包管理器
        PackageManager packageManager = mContext.getPackageManager();

        Intent intent= packageManager.getLaunchIntentForPackage(packageName);
        Intent altIntent = packageManager.getLaunchIntentForPackage(altPackageName);
        if(intent==null&&altIntent==null){
            Intent intent_goolePlay=new Intent();
            intent_goolePlay.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(outsideWebLink);
            intent_goolePlay.setData(content_url);
            mContext.startActivity(intent_goolePlay);
        }else {
            // packageName wins when both are installed. For example, with only altPackageName
            // installed, intent is null and the share is pinned to altPackageName.
            String sharePackageName="";
            if(intent!=null)
                sharePackageName=packageName;
            else if(altIntent!=null)
                sharePackageName=altPackageName;
            Intent share=new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage(sharePackageName);
            share.putExtra(Intent.EXTRA_SUBJECT,"分享");
            share.putExtra(Intent.EXTRA_TEXT,CommonUtil.getShareTip(mContext,title,link));
            mContext.startActivity(share);
        }
    }

    /**
     * The first package is the primary target, the second is the alternative, and the store page
     * of the primary serves as the fallback.
     */
    @JavascriptInterface
    public void shareFacebook(String title,String link){
        LogUtil.log("JsInterface title=",title+",link="+link);
        shareCommonFacebook("com.facebook.katana","com.facebook.lite","https://play.google.com/store/apps/details?id=com.facebook.katana",title,link);
    }

    /**
     * The login check is inverted compared with the early-return gates, but the effect is the
     * same: loginApp runs when the stored JSON is blank.
     */
    @JavascriptInterface
    public void exchangeGold(){
        SharedPrefsStore store=new SharedPrefsStore(mContext,"LoginInfo");
        String loginJson=store.getContent();
        if(!CommonUtil.isBlank(loginJson)) {
            Intent intent = new Intent(mContext, ExchangeCash2Activity.class);
            intent.putExtra("Index", 0);
            mContext.startActivity(intent);
        }else{
            loginApp();
        }
    }

    /**
     * Must be called before the photo methods do anything; passing null makes them no-ops again.
     */
    public void setSelectImage(PhotoCapture photoCapture){
        this.photoCapture=photoCapture;
    }
}
