package com.braronix.madou.bean.activity;

public class ServerBeam {
    private String name;
    private String content;

    public ServerBeam(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
