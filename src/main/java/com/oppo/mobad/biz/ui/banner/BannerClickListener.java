package com.oppo.mobad.biz.ui.banner;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * banner添加点击监听事件处理， 将添加给广告创意的点击监听跳转到广告层进行处理
 *
 */
final class BannerClickListener implements View.OnClickListener {

    final BannerCreative owner;
    final AdItemData itemData;

    BannerClickListener(BannerCreative owner, AdItemData itemData) {
        this.owner = owner;
        this.itemData = itemData;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Passes the owner's shared array rather than a copy, so a later touch overwrites these
        // values. A banner click goes to onItemClickEnd.
        owner.listener.onItemClickEnd(view, owner.touchPoints, itemData);
    }
}
