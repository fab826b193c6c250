package com.zk.xg.huawei.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtil {
    public static final int PHONE_NUMBER = 1;
    public static final int EMAIL = 2;
    public static final int CUSTOM_NAME = 3;
    public static final int ONE_CLICK = 4;
    public static final int INVALID_NAME = -1;
    /**
     * 6–12 letters or digits, not all digits and not all letters.
     */
    private static final String regexCustomName = "^(?!\\d+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";

    private static final String emailRegex = "^[a-zA-Z0-9]*([-_\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,})$";
    /**
     * 11 digits starting 13x, 15x or 18x; this pattern is not used by validatePhoneNum below.
     */
    private static final Pattern phoneNumPattern = Pattern.compile("^((13[0-9])|(15[^4, 0-9])|(18[0,5-9]))[0-9]{8}$");
    private static final Pattern emailPattern = Pattern.compile(emailRegex);

    private static final Pattern customPattern = Pattern.compile(regexCustomName);


    /**
     * <p>@param userName
     * @return PHONE_NUMBER: phone number<br>
     * CUSTOM_NAME: custom name<br>
     * INVALID_NAME: invalid name<br>
     * </p>
     */
    public static int validateUserNameType(String userName) {

        if (validatePhoneNum(userName)) {
            return PHONE_NUMBER;
        } else if (validateEmail(userName)) {
            return EMAIL;
        } else if (validateCustomUserName(userName)) {
            return CUSTOM_NAME;
        } else if (validateOneClickName(userName)) {
            return ONE_CLICK;
        } else {
            return INVALID_NAME;
        }
    }

    /**
     * Check the user name is a valid one click user name Valid one click user name
     * consists only numbers and the total length is 10
     * 
     * @param userName
     * @return
     */
    public static boolean validateOneClickName(String userName) {
        // Exactly 10 characters that parse as a long; a leading '+' or '-' also parses, and a null
        // name throws.
        if (userName.length() != 10) {
            return false;
        }
        try {
            Long.parseLong(userName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("validateOneClickName: " + userName + ", is not a valid one_click_user name");
            return false;
        }

    }
    /**
     * Check the user name is valid Valid user name consists only letters & numbers
     * and not less than 6 characters
     * 
     * @param userName
     * @return
     */
    public static boolean validateUserName(String userName) {
        // 6–32 letters or digits; a null name throws.
        return Pattern.matches("[0-9a-zA-Z]{6,32}", userName);
    }

    /**
     * Check the password is valid Valid password is not less than 6 characters
     * 
     * @param password
     * @return
     */
    public static boolean validatePassword(String password) {
        if (password == null) {
            return false;
        }
        if (password.length() < 6) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Check the email input is an email pattern
     * 
     * @param email
     * @return
     */
    public static boolean validateEmail(String email) {
        if (email == null) {
            return false;
        }
        // Cheap pre-check so strings without '@' skip the full pattern.
        if (!Pattern.matches(".*@.*", email)) {
            return false;
        }

        Matcher m = emailPattern.matcher(email);
        boolean result = m.matches();
        LogUtil.d("validateEmail: " + email + ", is " + result);
        return result;
    }

    /**
     * 判断是否电话号码
     * 
     * @param phoneNum
     * @return
     */
    public static boolean validatePhoneNum(String phoneNum) {
        // Accepts any 11 digits starting with 1; parseLong rejects letters, though a sign after
        // the first digit is still rejected only by parseLong.
        if (phoneNum != null && phoneNum.length() == 11) {
            try {
                int begin = Integer.valueOf(phoneNum.substring(0, 1));
                LogUtil.d("begin: " + begin);
                if (begin != 1) {
                    return false;
                }
                Long.parseLong(phoneNum);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("validatePhoneNum: " + phoneNum + ", is not number");
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Check if the user name consists of only letters & numbers And begins with a
     * letter and not less than 6 characters
     * 
     * @param customName
     * @return
     */
    public static boolean validateCustomUserName(String customName) {
        if (customName == null) {
            return false;
        }

        int length = customName.length();
        if (length >= 6 && length <= 12) {
            String charBegin = "[a-zA-Z]";
            // Requires a leading letter on top of customPattern, so digit-first names fail.
            if (!Pattern.matches(charBegin, customName.substring(0, 1))) {
                return false;
            } else {
                Matcher m = customPattern.matcher(customName);
                return m.matches();
            }
        } else {
            return false;
        }
    }

    /**
     * Check if the input contains space or not If contains space, return false
     * 
     * @param input
     * @return
     */
    public static boolean isNotContainSpace(String input) {

        // Compiled on every call; null input throws, and an empty string does not match.
        Pattern p = Pattern.compile("^[^\\s]+$");
        Matcher m = p.matcher(input);
        return m.matches();

    }
    /**
     * Check if smsCode is 6 number
     * @param smsCode
     * @return
     */
    public static boolean validateSMSCode(String smsCode) {
        // Requires exactly 6 digits, unlike validateSmsCode in UiUtil, which expects 4.
        if (smsCode == null || smsCode.isEmpty() || smsCode.trim().isEmpty()) {
            return false;
        } else {
            String onlyNum = "^([0-9]{6})$";
            Pattern p = Pattern.compile(onlyNum);
            Matcher m = p.matcher(smsCode);
            return m.matches();
        }
    }
    /**
     * 将手机号码以****省略显示
     * 保留前三位和末四位
     */
    public static String ellipsesTel(String tel) {
        String newTel = "";
        // Keeps the first 3 and last 4 characters, e.g. "13812345678" becomes "138****5678"; 7 or
        // fewer characters give "".
        if (!TextUtils.isEmpty(tel) && tel.length() > 7) {
            newTel = tel.substring(0, 3) + "****"
                    + tel.substring(tel.length() - 4, tel.length());
        }
        return newTel;
    }

    /**
     * 验证身份证
     * @param idCard
     * @return
     */
    public static boolean isIDCard(String idCard){
        // 15 digits, or 17 digits and then a digit or uppercase X; null throws.
        String idRegex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return Pattern.matches(idRegex, idCard);
    }

}
