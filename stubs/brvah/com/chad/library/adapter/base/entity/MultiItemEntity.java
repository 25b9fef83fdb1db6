// Stand-in for BaseRecyclerViewAdapterHelper 2.x's multi-type item (not served): the row's layout type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
