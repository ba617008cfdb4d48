package com.braronix.madou.bean;

import java.util.List;

public class SensitiveBean {
    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }
}
