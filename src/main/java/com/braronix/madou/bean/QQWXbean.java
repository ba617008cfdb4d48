package com.braronix.madou.bean;

/**
 * EventBus message: the user whose contact of this type ("wx" or "qq") was unlocked.
 */
public class QQWXbean {
    private String user_id;
    private String types;

    public String getUser_id() {
        return user_id;
    }

    public String getTypes() {
        return types;
    }
}
