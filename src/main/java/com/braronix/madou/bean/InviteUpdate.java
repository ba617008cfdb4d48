package com.braronix.madou.bean;

import java.util.List;

/**
 * The INVITEUPDATE answer: whether the user may sign up to a need (verified, has the skill, today's
 * count against the limit) and the remark tags to pick from.
 */
public class InviteUpdate {
    private int is_real;
    private int hasSkill;
    private int num;
    private int needSignNum;
    /** The kind of skill the user has: 0 none, 2 offline, other values online. */
    private int type;
    private List<String> tags;

    public int getIs_real() {
        return is_real;
    }

    public int getHasSkill() {
        return hasSkill;
    }

    public int getNum() {
        return num;
    }

    public int getNeedSignNum() {
        return needSignNum;
    }

    public int getType() {
        return type;
    }

    public List<String> getTags() {
        return tags;
    }
}
