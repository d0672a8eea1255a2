/*
 * Computes answer statistics over a list of question records. baseMath sorts each record into
 * blank, right or wrong by comparing its "options" value with its "answer" value, and the public
 * methods turn those counts into percentages or a started flag. The three lists are static and
 * refilled on every call, so all callers share them.
 */
package com.solmelix.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class J_Uitl {

	static List<ContentValues> nulllistdata=new ArrayList<ContentValues>();
	static List<ContentValues> rightdata=new ArrayList<ContentValues>();
	static List<ContentValues> wrongtdata=new ArrayList<ContentValues>();
	
	private static void  baseMath(List<ContentValues> datas){
		nulllistdata.clear();
		rightdata.clear();
		wrongtdata.clear();
		
		for(ContentValues bean:datas){
			// A record whose options is null or "" counts as blank; one with options but no answer
			// counts as wrong, since equals(null) is false.
			if (bean.getAsString("options")!=null&&!bean.getAsString("options").equals("")) {
				if (bean.getAsString("options").equals(bean.getAsString("answer"))) {
					rightdata.add(bean);
				}
				else {
					wrongtdata.add(bean);
				}
			}	
			else {
				nulllistdata.add(bean);
			}
		}
	}
	
	/**
	 * 正确率
	 * @param datas
	 * @return
	 */
	public static float rightAnswar(List<ContentValues> datas){
		
		baseMath(datas);
		// Share of answered records that were right: 3 right, 1 wrong and 2 blank give 300/4 =
		// 75.0; with none answered it is 0/0, which is NaN in float.
		return rightdata.size()*100f/(rightdata.size()+wrongtdata.size());
	}
	/**
	 * 错误率
	 * @param datas
	 * @return
	 */
	public static float wrongAnswar(List<ContentValues> datas){
		baseMath(datas);
		return wrongtdata.size()*100f/(rightdata.size()+wrongtdata.size());
	}
	/**
	 * 完成率
	 * @param datas
	 * @return
	 */
	public static float finshiAnswar(List<ContentValues> datas){
		baseMath(datas);
		// Blanks count in the total: 4 answered of 6 gives 66.67; an empty list gives NaN.
		return (rightdata.size()+wrongtdata.size())*100f/datas.size();
	}
	
	public static boolean isstart(List<ContentValues> datas){
		baseMath(datas);
		// True once any record has an answer; an empty list gives false.
		return nulllistdata.size()!=datas.size();
	}
}
