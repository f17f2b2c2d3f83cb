package com.calvario.core;

/**
 * 页面切换事件监听器
 * 
 */
class PageChangeListener implements ValueListener {

	final LockScreenController owner;

	PageChangeListener(LockScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void onValueChanged(int value) {
		
		// save cur index
		this.owner.loginPrefs.edit().putInt("curPosition", value).commit();
		
		// get current selected item
		if (this.owner.lockImages != null) {
			// value is a pager position. getRealIndex maps it to an index in lockImages.
			this.owner.selectedItem = (LockMenuBean)this.owner.lockImages.get(
					this.owner.screenPager.getRealIndex(value));
		}
		
		// save selected item
		this.owner.saveSelectedItemPrefs();
		
		// ignoreSelect skips one report and is cleared straight after, so only this change is
		// skipped.
		if (this.owner.selectedItem != null && !this.owner.ignoreSelect) {
			ResourceHelper.getInstance().startTask(
					this.owner.context, 
					this.owner.selectedItem.getName(), 
					1, 
					TypeCodes.first);
		} else {
			this.owner.ignoreSelect = false;
		}
		
	}

}
