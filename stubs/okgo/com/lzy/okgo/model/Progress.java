// Stand-in for OkGo 3's transfer progress (see OkGo.java).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
