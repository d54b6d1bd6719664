/*
 * Carries a signed-in user's session and profile: the token and login flag, several balance and
 * gold figures, popup and guide settings, personal details and an interest list. Fields and their
 * accessors are interleaved rather than grouped, but each field has a matching getter and setter.
 * Almost every value is a String, even those that act as flags or amounts. The exceptions are the
 * boolean login flag, the int isNewUser and the interest list, so a caller has to treat these
 * types differently.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Login implements Serializable {


    private String nickname;

    public String getIs_ad_guide() {
        return is_ad_guide;
    }

    public void setIs_ad_guide(String is_ad_guide) {
        this.is_ad_guide = is_ad_guide;
    }

    public String getGuide_mage() {
        return guide_mage;
    }

    public void setGuide_mage(String guide_mage) {
        this.guide_mage = guide_mage;
    }

    /**
     * Both values are plain strings, so is_ad_guide acts as a flag only through whatever text it
     * holds. A caller must compare it as text rather than test a boolean.
     */
    private String  is_ad_guide;
    private String  guide_mage;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getActivityBalance() {
        return activityBalance;
    }

    public void setActivityBalance(String activityBalance) {
        this.activityBalance = activityBalance;
    }

    /**
     * activityBalance, balance and changeBalance (declared near the end) are separate string
     * amounts. Nothing here sums or checks them against each other.
     */
    private String activityBalance;
    private String token;
    private String balance;
    private String username;
    private String mobile;
    /**
     * The accessors are isLogin() and setLogin(boolean), so JavaBeans introspection reports this
     * as a property named "login", not "isLogin". An unset instance reads false.
     */
    private boolean isLogin;
    /**
     * Unlike the string flags around it, this is an int and reads 0 when never set. A caller
     * cannot tell a missing value from an explicit 0.
     */
    private int isNewUser;
    /**
     * Kept as text alongside popInfo, popupImg and popupType (declared below), which together
     * describe the popup.
     */
    private String isPopup;

    public String getPopInfo() {
        return popInfo;
    }

    public void setPopInfo(String popInfo) {
        this.popInfo = popInfo;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    private String popInfo;
    private String popupImg;
    private String popupType;

    public String getPersonal_url() {
        return personal_url;
    }

    public void setPersonal_url(String personal_url) {
        this.personal_url = personal_url;
    }

    private String personal_url;
    private String birthdate;
    private String education;
    private String gender;


    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Declared apart from its accessors, which appear further down as getIs_perfect and
     * setIs_perfect.
     */
    private String is_perfect;
    private String profession;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String avatar;

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this object. The value is null until setInterest is called.
     */
    public ArrayList<String> getInterest() {
        return interest;
    }

    public String getNewbie_task_reward() {
        return newbie_task_reward;
    }

    public void setNewbie_task_reward(String newbie_task_reward) {
        this.newbie_task_reward = newbie_task_reward;
    }

    private String newbie_task_reward;

    /**
     * Stores the caller's list reference as is, so later changes to that list are visible through
     * getInterest.
     */
    public void setInterest(ArrayList<String> interest) {
        this.interest = interest;
    }

    private ArrayList<String> interest;

    public String getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(String is_perfect) {
        this.is_perfect = is_perfect;
    }

    /**
     * The names of this pair are used exactly as spelled. A mapper that matches keys to field
     * names needs the incoming keys spelled the same way.
     */
    public String getOlduser_first_loin_newapp_pop() {
        return olduser_first_loin_newapp_pop;
    }

    public void setOlduser_first_loin_newapp_pop(String olduser_first_loin_newapp_pop) {
        this.olduser_first_loin_newapp_pop = olduser_first_loin_newapp_pop;
    }

    public String getOlduser_first_loin_newapp_img() {
        return olduser_first_loin_newapp_img;
    }

    public void setOlduser_first_loin_newapp_img(String olduser_first_loin_newapp_img) {
        this.olduser_first_loin_newapp_img = olduser_first_loin_newapp_img;
    }

    private String olduser_first_loin_newapp_pop;
    private String olduser_first_loin_newapp_img;

    public String getIsPopup() {
        return isPopup;

    }

    public void setIsPopup(String isPopup) {
        this.isPopup = isPopup;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public void setChangeBalance(String changeBalance) {
        this.changeBalance = changeBalance;
    }

    /**
     * Both are strings, like the other balance fields. Any totals across balances have to be
     * parsed and added by the caller.
     */
    private String changeBalance;
    private String gold;
}
