package com.braronix.madou.bean.login;

public class LoginBean {
    private String token;
    private String r_token;
    private String uuid;
    private String nick_name;
    private String room_id;
    private int is_register;

    public String getToken() {
        return token;
    }

    public String getR_token() {
        return r_token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getIs_register() {
        return is_register;
    }
}
