package com.braronix.madou.bean.activity;

/** EventBus message about the voice room: show state, or the room left ("-1"). */
public class MicEvent {
    private int show;
    private String outroom;

    public void setShow(int show) {
        this.show = show;
    }

    public void setOutroom(String outroom) {
        this.outroom = outroom;
    }
}
