package com.braronix.madou.view.fragment.main.fristchild;

public class Fragment_Frist_Child {
    /** Set after a payment so that the home list reloads. */
    public static boolean refresh;
}
