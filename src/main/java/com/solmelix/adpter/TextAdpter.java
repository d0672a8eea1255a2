/*
 * Lists exam papers from J_x_bean items, putting each bean's content in textView1 and its title in
 * the title view. Rows and their holders are recycled when the list passes a view back. Both text
 * views are therefore rewritten on every call, replacing the old row's text.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.FileCache;
import com.solmelix.util.J_x_bean;
import com.solmelix.wangwanshare.com.R;

import java.io.InputStream;

/**
 * 试卷列表adpter
 *
 */
public class TextAdpter extends PAdapter implements View.OnClickListener{
	private CacheView cacheView;
	private int type;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=activity.getLayoutInflater().inflate(R.layout.exam_item_ui, null);
			cacheView=new CacheView();
			cacheView.textview1=(TextView)convertView.findViewById(R.id.textView1);
			cacheView.textview2=(TextView)convertView.findViewById(R.id.title);
			convertView.setTag(cacheView);
		}else{
			cacheView=(CacheView) convertView.getTag();
		}
		// Items must be J_x_bean, and because the cast sits outside the try block, a wrong type is
		// not caught.
		J_x_bean bean=(J_x_bean) data.get(position);
		// Any exception while setting the text is printed, and the row is returned as it stands,
		// possibly with only part of its text updated.
		try {
			cacheView.textview1.setText(bean.content);
			cacheView.textview2.setText(bean.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	private String pinghtml(String content) {
		StringBuffer sb = new StringBuffer();
		String html = creathtml();
		sb.append(html);
		sb.append(content);
		sb.append("</body></html>");
		return sb.toString();
	}

	private String creathtml() {
		String html = "";
		// 读取assets目录下的res.html文件，组装为一个String
		try {
			InputStream input = activity.getApplicationContext().getAssets()
					.open("res.html");
			html = FileCache.inputStream2String(input);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;

	}
	@Override
	public void onClick(View v) {
		
		
	}
	
}
