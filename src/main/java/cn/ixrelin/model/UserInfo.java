/*
 * Serializable user profile with identity, contact, balance, level and score fields, plus a
 * signature built from name, password and the device IMEI. Name and phone getters turn null into
 * an empty string, while the other getters return raw values. Gender can be set either from the
 * enum or from its name string.
 */
package cn.ixrelin.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.UrlSafeBase64;

public class UserInfo implements Serializable {
    private int age;
    private String name;
    public String nickName;
    public int level;
    public int score;
    private String city;
    private int balance;
    private String email;
    private String phone;
    private String password;
    private String avatar;
    /**
     * Boxed, so it stays null until setUserId is called.
     */
    private Integer userId;
    /**
     * Defaults to FEMALE, the same value setGender(String) falls back to.
     */
    private Gender gender = Gender.FEMALE;

    public static enum Gender {
        MALE,FEMALE
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Gender getGender() {
        return gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar(){
        return avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return (this.name == null ? "" : this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone == null ? "" : this.phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setGender(String gender) {
        // Only the exact, case-sensitive "MALE" selects MALE; null, "male" or any other text gives
        // FEMALE.
        if(gender != null && gender.equals(Gender.MALE.name())) {
            this.gender = Gender.MALE;
        } else {
            this.gender = Gender.FEMALE;
        }
    }

    public String getEmail() {
        return this.email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean hasAvatar() {
        // Null and empty strings both count as no avatar; whitespace-only text counts as an
        // avatar.
        if (TextUtils.isEmpty(this.avatar)) {
            return false;
        } else {
            return true;
        }
    }

    public Integer getUserId() {
        return this.userId;
    }

    public int getBalance() {
        return this.balance;
    }

    public int getAge() {
       return this.age;
    }

    public String getCity() {
        return this.city;
    }

    /**
     * 生成签名
     * @param context  environment
     */
    public String buildSignature(Context context) {
        String base64EncodedString;
        // The IMEI comes from the PersonalPreference instance obtained for this context.
        String imei = PersonalPreference.getInstance(context).getImei();
        // Reads the fields directly, so a null name or password becomes the text "null"; name a,
        // password b and IMEI c give the bytes of a_b_c, encoded with the platform default
        // charset.
        byte[] signByte = (name + "_" + password + "_" + imei).getBytes();
        // The URL-safe Base64 output bytes are turned into the returned String.
        base64EncodedString = new String(UrlSafeBase64.encode(signByte));

        return base64EncodedString;
    }
}
