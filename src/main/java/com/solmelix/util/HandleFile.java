/*
 * Reads and writes files on external storage. It creates the W/File and W/image folders, copies
 * streams and bitmaps into files under W/File, and takes a screenshot without the status bar. It
 * also appends and reads text files under Android/data/<package>/new and /card, and reshapes loose
 * text into JSON. Paths are built by plain string joining of the storage root, a fixed folder and
 * the caller's name. Many methods catch and print their own exceptions and report failure through
 * a null, false or empty-string result instead of throwing.
 */
package com.solmelix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalBitmap;

public class HandleFile {

	/**
	 * Overwritten by each getinstance call, so it holds the most recently built instance.
	 */
	public static HandleFile handlefile=null;
	/**
	 * Storage root with a trailing slash; createSDDir joins folder names straight onto it.
	 */
	public String SDPath= Environment.getExternalStorageDirectory() + "/";
	/**
	 * Folder that relative names are resolved into; names are appended directly after it, with no
	 * separator.
	 */
	public  static String SDFIREDIR="W/File";
	public static String SDCACHEFILE="W/image";
	
	private PopupWindow dialog;
	
	private RelativeLayout RelativieView;
	LinearLayout ToolBar;
	
	
	private FinalBitmap bitmapUtils;
	
	
	/**
	 * Builds a new HandleFile on every call rather than reusing handlefile, so each call reruns
	 * the constructor's folder creation.
	 */
	public static HandleFile getinstance(){
		handlefile=new HandleFile();
		return handlefile;
	}

	public HandleFile(){
		// Folders are created only while storage is mounted; otherwise the instance is still
		// returned, but the folders may be absent.
		if(isSdCard()){
			this.SDPath= Environment.getExternalStorageDirectory() + "/";
			
			createSDDir(SDFIREDIR);
			createSDDir(SDCACHEFILE);
		}
	}
	
	/** 
     * @param dirName 
     */ 
    public File createSDDir(String dirName){ 
        // mkdirs creates any missing parents; its result is ignored, so the returned File may not
        // exist.
        File dir = new File(SDPath + dirName); 
        dir.mkdirs();
        return dir; 
    }
	
	 /** 
     * 在SD卡上创建文件 
     * @throws IOException 
     */ 
    public  File createSDImageFile(String fileName) throws IOException{ 
       File file =null; 
        try{
        	// fileName is appended directly after SDFIREDIR: "/a.png" gives <root>/W/File/a.png,
        	// while "a.png" gives <root>/W/Filea.png. Failures are swallowed, so the caller gets a
        	// File whether or not it was created, and the declared IOException never escapes.
        	file = new File(Environment.getExternalStorageDirectory()+"/"+SDFIREDIR+fileName); 
        	
        	if (!file.exists()) {
				file.createNewFile(); 
			}
        }
        catch(Exception e){
        	
        }


        return file; 
    }
    

    /** 
     * 判断SD卡是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡] 
     * @return 
     */ 
    public  boolean isSdCard(){ 
       String status = Environment.getExternalStorageState(); 
       // Only MEDIA_MOUNTED counts; a read-only mount returns false.
       return Environment.MEDIA_MOUNTED.equals(status);
    }
    
    
    
    /** 
     * 在SD卡上创建文件 
     */ 
    public  File inputSD(int type,String FileKey,InputStream is) { 
    	File file = null;
    	OutputStream output = null;
		try {
			// FileKey is resolved as in createSDImageFile, so it needs a leading slash to land
			// inside W/File.
			file = createSDImageFile(FileKey);
			
			output = new FileOutputStream(file); 

			 // Copies in 1 KB chunks until read returns -1, writing only the temp bytes actually
			 // read so that a short last chunk is not padded.
			 byte[] buffer = new byte[1024]; 

	     while(true){ 
	         int temp = is.read(buffer); 
	         if(temp == -1){ 
	            output.flush(); 
	            break;
	         } 
	         output.write(buffer, 0, temp);
	     }
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy leaves no partial file and returns null.
			file.delete();
			file = null;
		}finally {
			// Both streams are closed here, including the caller's input stream, so the caller
			// must not reuse is after this call.
			try {
				if (output!=null) {
					output.close();
				}
				if (is!=null) {
					is.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
        return file;
    }
    
    
    /** 
     * 判断图片是否存在 
     */ 
    public  boolean isImageExist(String imapath){
    	boolean isimageexist=false;
    	File fileimage=null;
    	// Null, empty and the literal text "null" all count as missing and return false.
    	if (imapath!=null&&!imapath.equals("")&&!imapath.equals("null")) {
    		
    		// A path that already contains SDFIREDIR is taken as complete; any other is appended
    		// after <root>/W/File, e.g. "/a.png" checks <root>/W/File/a.png.
    		if (imapath.contains(SDFIREDIR)) {
				fileimage=new File(imapath);
			}else {
				fileimage=new File(Environment.getExternalStorageDirectory()+"/"+SDFIREDIR+imapath);
			}
    		isimageexist=fileimage.exists();
		}
		
    	
    	return isimageexist;
    }
    /**
     * 获取图片路径
     * @param imapath
     * @return
     */
    public String Getimagepath(String imapath){
    	
    	File fileimage=null;
    	// Same resolution as isImageExist but without its guard, so imapath must be non-null.
    	if (!imapath.contains(SDFIREDIR)) {
    		fileimage=new File(Environment.getExternalStorageDirectory()+"/"+SDFIREDIR+imapath);
		}else {
			fileimage=new File(imapath);
		}
    	
    	return fileimage.getAbsolutePath();
    }
    
    /**
     * 获取文件所在的路径
     * @param filename
     * @return
     */
    public String filepath(String filename){
    	
    	// Always prepends the W/File prefix, even when filename already contains it.
    	return Environment.getExternalStorageDirectory()+"/"+SDFIREDIR+filename;
    }
    
    /**
     * 删除文件
     * @param filename
     */
    public void DeleteFile(String filename){
    	// Takes a full path; the delete result is ignored, so a failed delete is silent.
    	File file=new File(filename);
    	if (file.exists()) {
			file.delete();
		}
    }

    /***
     * 将bitmap保存为文件并返回文件路径
     * @param bitmap
     * @return
     */
    public String storeImageToFile(Bitmap bitmap) {
        String bitmapabspath = null;
        File dir = null;
        if (null == bitmap) {
            return bitmapabspath;
        }
        // Tries up to 15 times to obtain an existing file, stopping as soon as dir.exists() is
        // true.
        int times = 15;
        do {
            try {
                 // Fixed name, so each call overwrites the same file; createSDImageFile's joining
                 // resolves it as <root>/W/File2codebitmap.png.
                 dir = createSDImageFile( "2codebitmap.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            times--;
        } while (!dir.exists() && times > 0);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();
        RandomAccessFile ro = null;
        try {
            ro = new RandomAccessFile(dir, "rw");
            // Truncating first keeps bytes from a longer earlier image from trailing after the new
            // one.
            ro.setLength(0);
            ro.write(buffer);
        } catch (Exception e) {
            // A failed write closes the file and returns null.
            try {
                if (ro != null) ro.close();
            } catch (IOException ioe) {
            }
            return bitmapabspath;
        }
        // Streams are closed before the path is returned; close failures are ignored and do not
        // change the result.
        try {
            baos.close();
            ro.close();
        } catch (IOException ioe) {
        }
        bitmapabspath = dir.getAbsolutePath();
        return bitmapabspath;
    }
    
    /***
     * 截取当前界面（不含状态栏）
     * @param act
     * @return
     */
    public Bitmap TakeScreenShot(Activity act) {
        // 获取根视图
        View view = act.getWindow().getDecorView();
        
        // 开启绘图缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        act.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height and cut from the
        // capture.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        int width = act.getWindowManager().getDefaultDisplay().getWidth();

        // The crop below keeps height - statusBarHeight rows starting at row statusBarHeight: with
        // 1920 and 72 it keeps rows 72 to 1919.
        int height = act.getWindowManager().getDefaultDisplay().getHeight();

        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
                - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }
    
    public void SaveHostSreecn(Bitmap b, String strFileName) {
        try {
            // Writes a PNG to the full path given; a missing folder or write error is only
            // printed.
            FileOutputStream fos = new FileOutputStream(strFileName);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public String getFromAssertstring(String fileName,Activity act){  
        String Result = "";  
        try {  
             InputStreamReader inputReader = new InputStreamReader( act.getResources().getAssets().open(fileName) ); 
             BufferedReader bufReader = new BufferedReader(inputReader);  
             String line = "";  
             
             // Lines are joined with no separator, so asset text "a\nb" comes back as "ab"; a read
             // error gives "" or whatever was read before it.
             while((line = bufReader.readLine()) != null)  
                 Result += line;  
             bufReader.close();
             inputReader.close();
        } catch (IOException e) {      
            e.printStackTrace();  
        }  
        return Result;  
    } 
    /**
     * 将文本追加写入 Android/data/包名/new 目录下的文件
     * @param act
     * @param text
     * @param fileName
     */
    public void decodefilecache(Activity act,String text,String fileName){
	      // Does nothing when storage is not mounted.
	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	         try {
	            File sdCardDir = Environment.getExternalStorageDirectory();
	            // Folder <root>/Android/data/<package>/new, the same one isfileexsit and
	            // readnewfile look in.
	            File sdFile = new File(sdCardDir.getAbsolutePath() + "/Android/data/"+act.getPackageName()+"/new");
	            if (!sdFile.exists()) {
	               sdFile.mkdirs();
	               }
	            File myFile = new File(sdFile + File.separator + fileName);
	            if (!myFile.exists()) {
	               myFile.createNewFile();
	               }
	            // true opens the file in append mode, so repeated calls add to its end; text is
	            // encoded with the platform default charset.
	            FileOutputStream outputStream = new FileOutputStream(myFile,true);
	            try {
	               outputStream.write(text.getBytes());
	            } finally {
	               outputStream.close();
	            }
	            }catch (Exception e) {
	               e.printStackTrace();
	            }
	       }
    }
  
    /**
     * 判断文件是否存在
     * @param act
     * @param filename
     * @return
     */
    public  boolean isfileexsit(Activity act,String filename){
    	boolean isimageexist=false;
    	File fileimage=null;
    	// Null, empty or "null" names return false without touching storage.
    	if (filename!=null&&!filename.equals("")&&!filename.equals("null")) {
    		
			fileimage=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+act.getPackageName()+"/new/"+filename);
    		isimageexist=fileimage.exists();
		}
		
    	
    	return isimageexist;
    }
    
    public String readnewfile(Activity  act,String flietag){
    	  // A file that cannot be read gives "".
    	  StringBuffer strBufferlistStr=new StringBuffer();
    	  File myFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+act.getPackageName()+"/new/"+flietag);
    	  
    	  try {
    		  // Reads as UTF-8 from the folder decodefilecache writes to and joins lines with no
    		  // separator; the content is also logged under tag "aa".
    		  InputStreamReader read = new InputStreamReader(//考虑到编码格式
                      new FileInputStream(myFile), "utf-8");
              BufferedReader bufferedReader = new BufferedReader(read);
              String lineTxt = null;
              strBufferlistStr = new StringBuffer();
              while ((lineTxt = bufferedReader.readLine()) != null) {
            	  strBufferlistStr.append(lineTxt);
              }
              read.close();
              Log.i("aa", strBufferlistStr.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	  catch (Exception e) {  
			e.printStackTrace();
			} 
    	return strBufferlistStr.toString();
    }



    /**
     * MacherStr returns this when no two adjacent characters differ; the only value shown code
     * gives it is false.
     */
    private boolean ischar=false;
    /**
     * 判断字符串中是否含有不同的字符
     * @param inputstr
     * @return
     */
    public boolean MacherStr(String inputstr){
    	if (inputstr!=null&&!inputstr.equals("")) {
    		int i=inputstr.length();
    		// Stops at the first adjacent pair that differs: "aab" returns true at j = 1, while
    		// "aaa", a single character, "" and null return false.
    		for (int j = 0; j+1<i; j++) {
				
    			char ch=inputstr.charAt(j);
    			char cha=inputstr.charAt(j+1);
    			
    			if (ch!=cha) {
    				
    				return true;
				}
				else {
					ischar=false;
				}
			}	
		}
    	return ischar;
    	
    }
    
    /**
     * 写入卡片数据
     * @param act
     * @param textname
     * @param cardinfo
     */
    public void writecardinfo(Context act,String textname,String cardinfo){
    	
    	      // Like decodefilecache, but takes any Context and appends under the card folder that
    	      // readCardinfo reads.
    	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
    	         try {  
    	            File sdCardDir = Environment.getExternalStorageDirectory(); 
    	            File sdFile = new File(sdCardDir.getAbsolutePath() + "/Android/data/"+act.getPackageName()+"/card");  
    	            if (!sdFile.exists()) {    
    	               sdFile.mkdirs();  
    	               }  
    	            File myFile = new File(sdFile + File.separator + textname);  
    	            if (!myFile.exists()) {  
    	               myFile.createNewFile();  
    	               }  
    	            FileOutputStream outputStream = new FileOutputStream(myFile,true);  
    	            try {
    	               outputStream.write(cardinfo.getBytes());  
    	            } finally {
    	               outputStream.close();  
    	            }
    	            }catch (Exception e) {  
    	               e.printStackTrace();  
    	            }         
    	       }  	
    	}
    /**
     * 读取卡片数据
     * @param act
     * @param flietag
     * @return
     */
    public String readCardinfo(Activity  act,String flietag){
   	  // A file that cannot be read gives "".
   	  StringBuffer strBufferlistStr=new StringBuffer();
   	  File myFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+act.getPackageName()+"/card/"+flietag);
   	  
   	  try {
   		  // Reads the card folder as UTF-8 and joins lines with no separator; unlike readnewfile
   		  // it does not log.
   		  InputStreamReader read = new InputStreamReader(//考虑到编码格式
                 new FileInputStream(myFile), "utf-8");
         BufferedReader bufferedReader = new BufferedReader(read);
         String lineTxt = null;
         strBufferlistStr = new StringBuffer();
         while ((lineTxt = bufferedReader.readLine()) != null) {
       	  strBufferlistStr.append(lineTxt);
         }
         read.close();
			
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {  
				e.printStackTrace();
			} 
   	return strBufferlistStr.toString();
   }
    
	/**
	 * 将InputStream转换成String
	 * 
	 * @param is
	 *            InputStream
	 * @return String
	 * @throws IOException
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		// Reads one byte at a time and decodes with the platform default charset; the stream is
		// left open for the caller to close.
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}

	public String JarraychangeJson(String jcparray, String key) {

		// Strips colons from key for the quoted form, then replaces every occurrence of key: with
		// key "name:", {name:'x'} becomes {"name":'x'}.
		String Nkey = key.replace(":", "");
		return jcparray.replace(key, "\"" + Nkey + "\":");
	}

	public String JscpchangeJson(String jcparray) {
		// Turns every single quote into a double quote; after JarraychangeJson, {"name":'x'}
		// becomes {"name":"x"}.
		return jcparray.replace("'", "\"");
	}
    
}
