/*
 * Describes one row of a multi-layout list: getItemType tells the adapter which layout to use and
 * getSpanSize how many grid columns the row takes. The constants mix two kinds of values, item
 * types (YOU, IMG, IMG_TEXT, MY, YOU_IMG, MY_IMG) and span sizes, so a value such as 3 means
 * IMG_TEXT as a type but TEXT_SPAN_SIZE as a span.
 */
package com.fenvevo.basicwork.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局列表的条目
 */
public class MultipleItem implements MultiItemEntity {
    public static final int TEXT_SPAN_SIZE = 3;
    public static final int IMG = 2;
    public static final int IMG_SPAN_SIZE = 1;
    public static final int YOU = 1;

    public static final int MY = 5;
    public static final int IMG_TEXT_SPAN_SIZE = 4;
    public static final int IMG_TEXT_SPAN_SIZE_MIN = 2;
    public static final int IMG_TEXT = 3;

    /**
     * 后续自定义布局
     */
    public static final int YOU_IMG = 6;
    public static final int MY_IMG = 7;

    private int itemType;//类型
    private int spanSize;//跨度数量
    private String content;//要显示的一些内容
    /**
     * Starts as an empty list so items built with the two-argument constructor return a non-null
     * list; the five-argument constructor and setImageUrl replace it with whatever is passed, null
     * included.
     */
    private java.util.List<String> imageUrl = new ArrayList<String>();//要显示的图片地址
    public interflow getInterflow() {
        return interflow;
    }

    public void setInterflow(interflow interflow) {
        this.interflow = interflow;
    }

    private interflow interflow;
    public MultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }
    public MultipleItem(int itemType, int spanSize, String content,interflow interflow,java.util.List<String> imageUrl) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
        this.interflow = interflow;
        this.imageUrl = imageUrl;
    }
    public String getContent() {
        return content;
    }
    public java.util.List<String> getImageUrl() {
        return imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(java.util.List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
