/*
 * Background job that uploads the favorite report list through the page's resource helper and then
 * clears it; the list is the one FavoriteClickListener built for this job.
 */
package com.calvario.core;

import java.util.List;

class FavoriteSaveThread extends Thread {
	FavoriteClickListener owner;
	List collection;
	FavoriteSaveThread(FavoriteClickListener o,List c){
		owner=o;
		collection=c;
	}
	@Override
	public void run(){
		owner.page.resourceHelper.uploadList(owner.page.activity.getApplicationContext(), collection);
		collection.clear();
	}
}
