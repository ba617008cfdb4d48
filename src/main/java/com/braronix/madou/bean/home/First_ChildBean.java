package com.braronix.madou.bean.home;

import java.util.List;

/**
 * A CATE_SCREEN page: the users shown in the same-city list and whether another page follows.
 */
public class First_ChildBean {
    private boolean hasNext;
    private List<DataBean> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String nick_name;
        /** The contact types already unlocked: "wx", "qq". */
        private List<String> gets;
        private SkillBean skill;
        /** The user's open need that others may sign up to; null when there is none. */
        private NeedBean need;

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public List<String> getGets() {
            return gets;
        }

        public SkillBean getSkill() {
            return skill;
        }

        public NeedBean getNeed() {
            return need;
        }

        public static class SkillBean {
            private String voice;
            private String skill_name;
            private int type;

            public String getVoice() {
                return voice;
            }

            public String getSkill_name() {
                return skill_name;
            }

            public int getType() {
                return type;
            }
        }

        public static class NeedBean {
            private int skill_id;
            private int id;
            private String user_id;
            private int skill_type;
            private String skill_name;

            public int getSkill_id() {
                return skill_id;
            }

            public int getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public int getSkill_type() {
                return skill_type;
            }

            public String getSkill_name() {
                return skill_name;
            }
        }
    }
}
