/*
 * Sets the star label to a short verdict for each whole rating from 0 to 5. The rating is cast to
 * int, and any other value leaves the label unchanged.
 */
package com.calvario.core;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	final CommentListView owner;
	
	RatingChangeListener(CommentListView owner)
	{
		this.owner=owner;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		switch((int)rating)
		{
		case 0:
			owner.starText.setText("请评分！");
			break;

		case 1:
			owner.starText.setText("弱爆了！");
			break;

		case 2:
			owner.starText.setText("没感觉！");
			break;

		case 3:
			owner.starText.setText("一般般！");
			break;

		case 4:
			owner.starText.setText("很强大！");
			break;

		case 5:
			owner.starText.setText("太棒了！");
			break;
			
		default:
			break;
		}
	}
}
