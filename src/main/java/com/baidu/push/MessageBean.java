/*
 * Serializable holder for one push message; time holds a "yyyy-MM-dd HH:mm" string stamped when
 * the message is parsed.
 */
package com.baidu.push;

import java.io.Serializable;

public class MessageBean implements Serializable{
	private static final long serialVersionUID = 1L;
public int id;
   public int type;
   public String title;
   public String message;
   public String url;
   public String imagepath;
   public String time;

}
