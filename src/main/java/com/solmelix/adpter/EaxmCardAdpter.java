/*
 * Draws the answer card for an exam: one cell per question, held as ContentValues with type,
 * options and answer keys. Choice questions show a correct, wrong or unanswered state by comparing
 * options with answer, while other types always show a fixed label. Tapping a cell either opens
 * PriseActivity with that question or, for an unanswered choice question, hands it back to the
 * calling activity and closes this screen.
 */
package com.solmelix.adpter;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.exam.ui.PriseActivity;
import com.solmelix.father.PAdapter;
import com.solmelix.wangwanshare.com.R;

/**
 * 试卷答题卡Adpter
 *
 */
public class EaxmCardAdpter extends PAdapter implements View.OnClickListener{
	private CacheView cacheView;
	private int type;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=activity.getLayoutInflater().inflate(R.layout.examcard_item_ui, null);
			cacheView=new CacheView();
			cacheView.textview1=(TextView)convertView.findViewById(R.id.tx1);
			convertView.setTag(cacheView);
		}else{
			cacheView=(CacheView) convertView.getTag();
		}
		ContentValues bean=(ContentValues) data.get(position);
		
		// Only the type matching exam_type_chioce gets graded styling. For example, options "B"
		// with answer "B" gives the true icon and white text, and options "C" gives the false icon
		// and red text.
		if (bean.getAsString("type").equals(activity.getResources().getString(R.string.exam_type_chioce))) {
			if(bean.getAsString("options")!=null&&!bean.getAsString("options").equals("")){
				if(bean.getAsString("options").equals(bean.getAsString("answer"))){
					cacheView.textview1.setBackgroundResource(R.drawable.choice_true_icon);	
					cacheView.textview1.setTextColor(activity.getResources().getColor(R.color.white));
					cacheView.textview1.setText(bean.getAsString("options"));
				}else{
					cacheView.textview1.setBackgroundResource(R.drawable.choice_flase_icon);
					cacheView.textview1.setTextColor(activity.getResources().getColor(R.color.red));
					cacheView.textview1.setText(bean.getAsString("options"));
				}
			}else{
				// Null or empty options count as unanswered and show check_str in place of a
				// letter.
				cacheView.textview1.setBackgroundResource(R.drawable.choice_un_icon);
				cacheView.textview1.setText(R.string.check_str);
				cacheView.textview1.setTextColor(activity.getResources().getColor(R.color.back_2));
			}
		}else{
			// Non-choice questions get the same look as a correct answer, but with the
			// exam_type_other text.
			cacheView.textview1.setBackgroundResource(R.drawable.choice_true_icon);
			cacheView.textview1.setTextColor(activity.getResources().getColor(R.color.white));
			cacheView.textview1.setText(activity.getResources().getString(R.string.exam_type_other));
		}
		// The bean rides on the tag so onClick can recover which question was tapped.
		cacheView.textview1.setTag(bean);
		cacheView.textview1.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx1:
			ContentValues bean=(ContentValues)v.getTag();
			Intent intent=new Intent();
			// Non-choice questions and answered choice questions both go to PriseActivity under
			// the K_J_1 extra.
			if (!bean.getAsString("type").equals(activity.getResources().getString(R.string.exam_type_chioce))) {
				intent.setClass(activity, PriseActivity.class);
				intent.putExtra("K_J_1", bean);
				activity.startActivity(intent);
				break;
			}
			if(bean.getAsString("options")!=null&&!bean.getAsString("options").equals("")){
				intent.setClass(activity, PriseActivity.class);
				intent.putExtra("K_J_1", bean);
				activity.startActivity(intent);
				break;
			}
			// An unanswered choice question is sent back with result code 2000 and the same K_J_1
			// extra, and then this activity finishes.
			intent.putExtra("K_J_1", bean);
			activity.setResult(2000, intent);
			activity.finish();
			break;

		default:
			break;
		}
	}
}
