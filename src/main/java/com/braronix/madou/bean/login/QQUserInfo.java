package com.braronix.madou.bean.login;

public class QQUserInfo {
    private String nickname;
    private String gender;
    private String figureurl_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }
}
