/*
 * Builds and runs a screen for rating and commenting on the ad item held by AdClickHolder.
 * createView inflates the layout, and initViews must follow it to find and wire the widgets inside
 * it. A submit click calls submit, which checks a per-ad cooldown, a nonzero rating and nonblank
 * text, then fills adData and hands sendCommentRequest to the shared executor. That request posts
 * 11 or -11 to the handler. onSubmitSuccess updates the locally stored count and average before
 * closing, while onSubmitFailed stores the comment with insertRecomment. release drops pending
 * messages and closes the database helper.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListView
{
	/**
	 * Reply from the last sendComment call, kept so release can clear it.
	 */
	private PushInfo pushInfo;

	/**
	 * The holder's current item itself, not a copy, so the setters in submit and onSubmitSuccess
	 * change that shared object.
	 */
	private AdData adData;
	
	TextView starText;
	
	/**
	 * Assigned only in submit; onSubmitSuccess relies on submit having run first.
	 */
	private SharedPreferences prefs;
	
	private LinearLayout rootLayout;

	EditText contentEdit;

	Button submitButton;

	private Button cancelButton;

	private TextView countView;
	
	private RatingBar ratingBar;
	
	Activity activity;

	private AdDbHelper dbHelper;

	private ResourceHelper resourceHelper=ResourceHelper.getInstance();

	private Handler handler=new CommentListHandler(this);

	public CommentListView(Activity activity)
	{
		this.activity=activity;

		this.dbHelper=new AdDbHelper(activity);
		
		this.adData=AdClickHolder.getInstance().currentItem;
	}

	/**
	 * Math.round on an int just widens it to long, so "abc" gives 3; this length is what the
	 * 200-character limit counts.
	 */
	long countChars(CharSequence input)
	{
		return Math.round(input.length());
	}

	void submit()
	{

		boolean isAllowSubmit=true;

		float rating=ratingBar.getRating();

		// "a\nb\n" becomes "a b": the trim runs first, then each remaining newline becomes a
		// space.
		String content=String.valueOf(contentEdit.getText()).trim().replaceAll("\\n", " ");

		//Prevent repeat comments within 3 minutes
		prefs=activity.getSharedPreferences("calvario_userComment", Context.MODE_PRIVATE);

		// Keyed by ad id; the empty default means this ad has no recorded comment time yet.
		String time=prefs.getString(adData.getAdid(), "");
		Date now=new Date();

		if(StringUtil.isNonEmptyString(time))
		{
			// A stored time of 12:00:00 gives 12:03:00; since after is strict, a tap at exactly
			// 12:03:00 is still refused.
			Date date=DateUtil.parseAndAddMillis(time, 3*60*1000);

			if(now.after(date))
			{
				isAllowSubmit=true;
			}
			else
			{
				isAllowSubmit=false;
				Toast.makeText(activity, "您的评论提交太频繁，请稍候再试!", Toast.LENGTH_SHORT).show();
			}
		}

		//Prevent no rating
		if(isAllowSubmit&&rating==0)
		{
			isAllowSubmit=false;
			Toast.makeText(activity, "请给予评分", Toast.LENGTH_SHORT).show();
		}

		//Prevent blank content
		if(isAllowSubmit&&!StringUtil.isNonEmptyString(content))
		{
			Toast.makeText(activity, "请给予评价内容", Toast.LENGTH_SHORT).show();
			isAllowSubmit=false;
		}

		// Each refusal falls to the else branch, which re-enables the button that
		// SubmitClickListener disabled.
		if(isAllowSubmit)
		{
			MobclickAgent.onEvent(activity, "click_recomment");

			try
			{
				// The score is ten times the stars, e.g. 4 stars gives "40.0".
				adData.setScore(10.0f*rating+"");

				if(StringUtil.isNonEmptyString(content))
				{
					// The comment is stored URL-encoded with the holder's encoding;
					// onSubmitSuccess decodes it again after saving.
					String encodedComment=URLEncoder.encode(content, AdClickHolder.getInstance().encoding);
					adData.setComment(encodedComment);
				}

				adData.setUserName("我");
				adData.setCreateTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss"));
			}
			catch(UnsupportedEncodingException e2)
			{
				e2.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// The executor calls SubmitThread.run, which calls sendCommentRequest off the UI
			// thread.
			MApplication.executor.execute(new SubmitThread(this));
		}
		else
		{
			submitButton.setClickable(true);
		}
	}

	void closeActivity()
	{
		activity.finish();
	}

	/**
	 * Runs off the UI thread. Code "100" posts 11; any other code or no reply posts -11. If
	 * sendComment throws, -11 is posted.
	 */
	void sendCommentRequest()
	{
		// Obtained before the try so the catch branch can reuse the same message for -11.
		Message msg=handler.obtainMessage();

		BaseApiRequest reporter=ReporterFactory.createApi(activity);

		try
		{
			pushInfo=reporter.sendComment(activity, adData);

			if(pushInfo!=null)
			{
				String code=pushInfo.getCode();

				if(code.equals("100"))
				{
					msg.what=11;
				}
				else
				{
					msg.what=-11;
				}
			}
			else
			{
				msg.what=-11;
			}

			handler.sendMessage(msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			msg.what=-11;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Saves the comment locally through insertRecomment, shows a failure toast and closes the
	 * screen.
	 */
	void onSubmitFailed()
	{
		dbHelper.insertRecomment(adData);

		Toast.makeText(activity, "评论提交失败，请稍后再试", Toast.LENGTH_LONG).show();

		activity.finish();
	}

	/**
	 * Recording the time starts the next cooldown. When a stored row exists, its count and average
	 * are merged with this score; otherwise this comment starts the statistics.
	 */
	void onSubmitSuccess()
	{
		List<AdData> comments=dbHelper.queryComments(adData.getAdid());

		try
		{
			//Record comment time
			prefs.edit().putString(adData.getAdid(), DateUtil.currentTimeString()).commit();

			if(comments!=null&&comments.size()>0)
			{
				//Update comment statistics count and score 
				AdData comment=comments.get(0);

				String oldScore=comment.getRating();

				String oldCount=comment.getCommentCount();

				String comcolor=comment.getCommentColor();
				String comstyle=comment.getCommentStyle();
				String comsize=comment.getCommentSize();
				String comshape=comment.getCommentShape();
				String comcurve=comment.getCommentCurve();

				float oldAverage=0;

				if(StringUtil.isNonEmptyString(oldScore))
					oldAverage=Float.parseFloat(oldScore);

				int oldCommentCount=0;

				if(StringUtil.isNonEmptyString(oldCount))
					oldCommentCount=Integer.parseInt(oldCount);

				String newScore=adData.getScore();

				float newRating=0;

				if(StringUtil.isNonEmptyString(newScore))
					newRating=Float.parseFloat(newScore);

				int newCommentCount=oldCommentCount+1;

				// With an average of 40.0 over 2 comments and a new score of 30.0, (30+2*40)/3 is
				// about 36.67, and ROUND_UP (away from zero) gives 36.7.
				BigDecimal newAverage=new BigDecimal((newRating+oldCommentCount*oldAverage)/newCommentCount).setScale(1, BigDecimal.ROUND_UP);

				adData.setCommentCount(newCommentCount+"");
				adData.setAverageScore(newAverage+"");

				// Copies the stored row's comment display fields onto adData so the writes below
				// keep them.
				adData.setCommentColor(comcolor);
				adData.setCommentStyle(comstyle);
				adData.setCommentSize(comsize);
				adData.setCommentShape(comshape);
				adData.setCommentCurve(comcurve);

				dbHelper.updateCommentStats(adData);
				List<AdData> adList=new ArrayList<AdData>();
				adList.add(adData);
				dbHelper.insertComments(adList);
			}
			else
			{
				// First comment: count 1, and the average is this comment's own score.
				adData.setCommentCount(1+"");
				adData.setAverageScore(adData.getScore());

				List<AdData> adList=new ArrayList<AdData>();
				adList.add(adData);

				dbHelper.insertComments(adList);
			}

			// Restores readable text on adData after the encoded form has been stored.
			String comment=URLDecoder.decode(adData.getComment(), AdClickHolder.getInstance().encoding);
			adData.setComment(comment);
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Shown and followed by finish even when an exception was caught above.
		Toast.makeText(activity, "评论成功，感谢您的参与!", Toast.LENGTH_SHORT).show();

		activity.finish();
	}

	/**
	 * Shows the remaining characters, e.g. 35 typed gives 165.
	 */
	void updateCount()
	{
		long count=200-getCharCount();

		countView.setText(String.valueOf(count));
	}

	private long getCharCount()
	{
		return countChars(contentEdit.getText().toString());
	}

	/**
	 * Removing 11 and -11 stops a reply that arrives late from being handled after release.
	 */
	public void release()
	{
		handler.removeMessages(11);

		handler.removeMessages(-11);

		if(pushInfo!=null)
		{
			pushInfo.clearAll();
		}

		if(dbHelper!=null)
		{
			dbHelper.close();
		}
	}

	/**
	 * Must run before initViews, which looks up every widget inside rootLayout.
	 */
	public View createView()
	{
		rootLayout=(LinearLayout)resourceHelper.inflateLayout(activity, "calvario_recomment");
		
		return rootLayout;
	}

	public void initViews()
	{
		TextView textView=(TextView)resourceHelper.findViewByName(activity, "calvario_TitleText", rootLayout);
		
		SharedPreferences logPrefs=activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
		// A saved button text overrides the default title, and an empty value keeps the default.
		String buttonText=logPrefs.getString("comment_button_text", "");
		if(StringUtil.isNonEmptyString(buttonText))
		{
			textView.setText(buttonText);
		}
		else
		{
			textView.setText("要有你的看法");
		}
		
		LinearLayout backButtonLayout=(LinearLayout)resourceHelper.findViewByName(activity, "calvario_TitleReturnButtonLayout", rootLayout);
		
		backButtonLayout.setOnClickListener(new BackClickListener(this));
		
		backButtonLayout.setVisibility(LinearLayout.VISIBLE);

		ratingBar=(RatingBar)resourceHelper.findViewByName(activity, "calvario_recomment_star", rootLayout);
		
		// Five whole-step stars give ratings 0 to 5, the values RatingChangeListener labels and
		// submit scales by ten.
		ratingBar.setNumStars(5);

		ratingBar.setStepSize(1.0f);
		
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

		contentEdit=(EditText)resourceHelper.findViewByName(activity, "calvario_recomment_content", rootLayout);
		
		// Attaches the same textWatcher instance that LimitTextWatcher detaches and re-attaches by
		// reference.
		contentEdit.addTextChangedListener(textWatcher);

		contentEdit.setSelection(contentEdit.length());

		contentEdit.setHint("我来说两句");

		countView=(TextView)resourceHelper.findViewByName(activity, "calvario_recomment_txt_count", rootLayout);
		
		starText=(TextView)resourceHelper.findViewByName(activity, "calvario_recomment_star_text", rootLayout);
		
		starText.setText("太棒了");
		
		submitButton=(Button)resourceHelper.findViewByName(activity, "calvario_recomment_submit", rootLayout);

		cancelButton=(Button)resourceHelper.findViewByName(activity, "calvario_recomment_cancel", rootLayout);
		
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// Gives the submit button separate drawables for its normal and pressed looks.
		StateListDrawable sub=resourceHelper.createStateDrawable(activity, resourceHelper.getDrawableId(activity, "calvario_button_orange"), resourceHelper.getDrawableId(activity, "calvario_button_orange_down"));
		
		submitButton.setBackgroundDrawable(sub);
		
		cancelButton.setOnClickListener(new CommentCancelClickListener(this));
		
		StateListDrawable can=resourceHelper.createStateDrawable(activity, resourceHelper.getDrawableId(activity, "calvario_button_gray"), resourceHelper.getDrawableId(activity, "calvario_button_gray_down"));
		
		cancelButton.setBackgroundDrawable(can);
	}

	/**
	 * A field initializer, so it is set during construction, before initViews registers it.
	 */
	TextWatcher textWatcher=new LimitTextWatcher(this);
}
