package com.oppo.mobad.biz.ui.banner;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * banner添加点击监听事件处理， 将添加给广告创意的点击监听跳转到广告层进行处理
 *
 */
final class LogoClickListener implements View.OnClickListener {

    final BannerCreative owner;
    final AdItemData itemData;

    LogoClickListener(BannerCreative owner, AdItemData itemData) {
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
        // A logo click goes to onItemClick, unlike a banner click, which goes to onItemClickEnd.
        // Both share one touchPoints array.
        owner.listener.onItemClick(view, owner.touchPoints, itemData);
    }
}
