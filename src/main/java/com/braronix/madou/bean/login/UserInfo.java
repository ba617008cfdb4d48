package com.braronix.madou.bean.login;

public class UserInfo {
    private int sex;
    private String job;
    private String age;
    private String wish_object;
    private String nick_name;
    private int coin_sort;
    private int free_nums;
    private int free_num;
    private String share;
    private Config config;
    private String is_real;
    private String header_img;

    public int getSex() {
        return sex;
    }

    public String getJob() {
        return job;
    }

    public String getAge() {
        return age;
    }

    public String getWish_object() {
        return wish_object;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getCoin_sort() {
        return coin_sort;
    }

    public int getFree_nums() {
        return free_nums;
    }

    public int getFree_num() {
        return free_num;
    }

    public String getShare() {
        return share;
    }

    public Config getConfig() {
        return config;
    }

    public String getIs_real() {
        return is_real;
    }

    public String getHeader_img() {
        return header_img;
    }

    public static class Config {
        private String unlock_money;
        private String unlock_money_line;

        public String getUnlock_money() {
            return unlock_money;
        }

        public String getUnlock_money_line() {
            return unlock_money_line;
        }
    }
}
