/*
 * Card ad callback contract: beyond the base AdCallback events it adds showing ad data, dismissing
 * an item, showing extra material, a visibility query and the end of a click.
 */
package com.oppo.mobad.biz.ui.wrapper.card;

import android.view.View;

import com.oppo.mobad.biz.ui.AdCallback;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdExtraData;
import com.oppo.mobad.biz.ui.data.AdItemData;

public interface CardCallback extends AdCallback {
	abstract void showAd(AdData ad);

	abstract void onItemDismissed(AdItemData item);

	abstract void showMaterial(AdExtraData item);

	abstract boolean isShowing();

	abstract void onItemClickEnd(View view, int[] pos, AdItemData item);
}
