/*
 * Plain holder for a user's id, user name, sex, e-mail and real name. email and realName can be
 * set but not read back through this class, while the other three have both a getter and a setter.
 */
package com.robot.ihardy.model;

public class UserInfo {

    private String userId;
    private String userName;
    private String sex;
    private String email;
    private String realName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
