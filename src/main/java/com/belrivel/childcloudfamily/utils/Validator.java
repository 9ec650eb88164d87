package com.belrivel.childcloudfamily.utils;

/**
 * Input rules of the login, register and password screens.
 */
public class Validator {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * A password of 6 to 12 English letters or digits ("请输入6-12位英文、数字").
     */
    public static boolean isPassword2(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,12}");
    }
}
