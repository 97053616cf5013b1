package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * The answer of the SMS-code login (appraiserApp.loginByVerifyCode): resultCode, resultMsg and
 * the account in result, its password included.
 */
public class User extends UserBean {
}
