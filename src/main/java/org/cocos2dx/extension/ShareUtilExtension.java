/*
 * Builds Android share intents for plain text, for a link with an app image attached, or for one
 * or more images, and sends them through a chooser. When both a package and a class name are
 * given, the intent goes to that component, but only if the package is installed. Images come from
 * a screenshot file, a URL, the app icon or the assets, and are written to external storage and
 * registered with the media store. Their paths are queued in saveImagelist, and a background
 * thread deletes the queued files 20 seconds later. init must run first, because every share and
 * helper uses the static activity and share_pic_id.
 */
package org.cocos2dx.extension;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;

public class ShareUtilExtension{
	/**
	 * Set by init; every intent launch, resource lookup, content-resolver call and toast goes
	 * through this activity.
	 */
	private static Cocos2dxActivity instance;
	private static final int SHARE_TEXT = 101;
	private static final int SHARE_IMAGE = 102;
	/**
	 * -1 means use the installed application icon as the share image; any other value is decoded
	 * as a drawable resource id.
	 */
	public static int share_pic_id = -1;
	/**
	 * Copy-on-write, so a cleanup thread can iterate and remove entries while a later share adds
	 * new ones; each for-each sees a snapshot, so removing inside the loop does not throw.
	 */
	private static List<String> saveImagelist = new CopyOnWriteArrayList<String>();
	public static void init(Cocos2dxActivity cocos2dActivity,int pic_id) {
		instance = cocos2dActivity;
		share_pic_id=pic_id;
	}
	
	/**
	 * Either name empty means no target, so the chooser lists every app that accepts ACTION_SEND
	 * text/plain; a missing package shows a toast and returns without sharing.
	 */
	public static void shareText(String pck,String cls,String text) {
		Intent share_intent = new Intent();
		if(!pck.equals("")&&!cls.equals(""))
		{
			if(isApplicationAvailable(pck)){
				// Only a notice: the method does not return here, so the text is still sent to
				// that component.
				if(cls.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")){
					showToast("抱歉！暂只支持分享图片到朋友圈");
				}
	            ComponentName comp = new ComponentName(pck, cls);
	            share_intent.setComponent(comp);
			}
        	else
        	{
        		showToast("您还未安装该应用");
        		return;
        	}
		}
       
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_TEXT, text);
        instance.startActivity(Intent.createChooser(share_intent, "分享到……"));
	}
	
	/**
	 * The URL travels as EXTRA_TEXT and the title as EXTRA_SUBJECT, and the app bitmap is attached
	 * as a stream; desc is not put into the intent.
	 */
	public static void shareWebpage(String pck,String cls,String url,String title,String desc) {
		Intent share_intent = new Intent();
		if(!pck.equals("")&&!cls.equals(""))
		{
			if(isApplicationAvailable(pck)){
				if(cls.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")){
					showToast("抱歉！暂只支持分享图片到朋友圈");
				}
	            ComponentName comp = new ComponentName(pck, cls);
	            share_intent.setComponent(comp);
			}
        	else
        	{
        		showToast("您还未安装该应用");
        		return;
        	}
		}
       
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_TEXT, url);
        share_intent.putExtra(Intent.EXTRA_SUBJECT, title);
        Bitmap bmp = getApplicationBitmap(); 
		// saveImage returns "" on failure; new File("") does not exist, so that case only logs and
		// no chooser is shown.
		final String imagePath = saveImage(bmp);
        File imgFile = new File(imagePath);
        if(imgFile.exists()){ 
        	Uri uri;
			if(Build.VERSION.SDK_INT>=25){
				 uri = FileProvider.getUriForFile(
							AppActivity.getContext(), 
									AppActivity.getContext().getApplicationContext().getPackageName() + ".provider",
									imgFile);
        	}else{
        		  uri = Uri.fromFile(imgFile);
        	}
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            instance.startActivity(Intent.createChooser(share_intent, "分享到……"));
        }else{  
        	Log.e("imgFile", "图片不存在========"+imgFile.getAbsoluteFile());
        }
        // Queued even when the path is "" or the chooser was skipped.
        saveImagelist.add(imagePath);
  
		// Each share starts its own thread, and the thread clears the whole list when it wakes. An
		// image queued a few seconds before an earlier thread wakes can therefore be deleted well
		// before its own 20 seconds are up.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(20000);
					for (String p : saveImagelist) {
						File picpathFile = new File(p);
						if (picpathFile.exists()) {
							deleteImage(p);
						}
						saveImagelist.remove(p);
					}
				} catch (InterruptedException e) {

				}
			}
		}.start();
	}
	
	/**
	 * imageData must be a JSON array of path strings. An array whose length is not 1, including an
	 * empty one, takes the ACTION_SEND_MULTIPLE branch. Malformed JSON is only printed, and
	 * nothing is shared and no cleanup thread starts.
	 */
	public static void shareImage(String pck,String cls,String text,String imageData) {
		Intent intent = new Intent();
		intent.setType("image/*");
		try {
			JSONArray json = new JSONArray(imageData);
			if(json.length()!=1){
				 intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					if(!pck.equals("")&&!cls.equals(""))
					{
						if(isApplicationAvailable(pck)){
				            ComponentName comp = new ComponentName(pck, cls);
				            intent.setComponent(comp);
						}
			        	else
			        	{
			        		showToast("您还未安装该应用");
			        		return;
			        	}
					}
					ArrayList<Uri> imageUris = new ArrayList<Uri>();
					for (int i=0; i<json.length(); i++) {
						String picpath = json.getString(i);
						Bitmap bitmap = getImageBitmap(picpath);
						final String imagePath = saveImage(bitmap);
						File imgFile = new File(imagePath);
						if (imgFile.exists()) {
							imageUris.add(Uri.fromFile(imgFile));
						} else {
							Log.e("imgFile", "图片不存在========" + imgFile.getAbsoluteFile());
						}

						// The path is queued whether or not the file exists, so failed saves add
						// "" entries.
						saveImagelist.add(imagePath);
					}
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					// Restricts the intent to the named app's package; with none, every app may
					// take it.
					intent.setPackage(pck.equals("") ? null : pck);
					// The caption goes under the custom key "Kdescription", not EXTRA_TEXT.
					intent.putExtra("Kdescription",text);
					instance.startActivity(Intent.createChooser(intent, "分享到……"));
			}else{
				intent.setAction(Intent.ACTION_SEND);
				if(!pck.equals("")&&!cls.equals(""))
				{
					if(isApplicationAvailable(pck)){
			            ComponentName comp = new ComponentName(pck, cls);
			            intent.setComponent(comp);
					}
		        	else
		        	{
		        		showToast("您还未安装该应用");
		        		return;
		        	}
				}
				// Uses the only element, after the length check above.
				String picpath = json.getString(0);
				Bitmap bmp = getImageBitmap(picpath);
				final String imagePath = saveImage(bmp);
			    File imgFile = new File(imagePath);
		        if(imgFile.exists()){ 
		        	Uri uri;
					if(Build.VERSION.SDK_INT>=25){
						 uri = FileProvider.getUriForFile(
									AppActivity.getContext(), 
											AppActivity.getContext().getApplicationContext().getPackageName() + ".provider",
											imgFile);
		        	}else{
		        		  uri = Uri.fromFile(imgFile);
		        	}
		            intent.putExtra(Intent.EXTRA_STREAM, uri);
		            intent.putExtra("Kdescription",text);
		            instance.startActivity(Intent.createChooser(intent, "分享到"));
		        }else{  
		        	Log.e("imgFile", "图片不存在========"+imgFile.getAbsoluteFile());
		        }
		        saveImagelist.add(imagePath);
			}
	        
	        
	        // Deletes every queued image 20 seconds after sharing, including paths added by
	        // earlier shares, and takes each off the list.
	        new Thread(){
	        	public void run() {
	                try{
	                	Thread.sleep(20000);  
		                for(String p : saveImagelist){
		                	File picpathFile = new File(p);
		    				if(picpathFile.exists()){
		    					deleteImage(p);
		    				}
		    				saveImagelist.remove(p);
		    			}
	                }
	                catch(InterruptedException e){

	                }
	            }
	        }.start();
        } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The substring tests are checked in order and the first match wins. A URL that contains
	 * "screen" is therefore treated as a local file; such a file does not exist, so it falls back
	 * to the app bitmap. The result is null when a download or asset read fails.
	 */
	private static Bitmap getImageBitmap(String picpath) {
		Bitmap bmp = null;
		// Only a screenshot that exists is downscaled and recompressed; every other source is
		// returned at its decoded size.
		if(picpath.indexOf("screen") != -1){
			File file = new File(picpath);
			if(file.exists()){
				bmp = compressScreenshot(BitmapFactory.decodeFile(picpath));
			}else{
				bmp = getApplicationBitmap();
			}
		}else if (picpath.indexOf("http") != -1) {
			try {
				// Downloads on the calling thread.
				InputStream in = new URL(picpath).openStream();
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (picpath.indexOf("Icon-144.png") != -1){
			bmp = getApplicationBitmap();
		}else {
			// Any other path is taken relative to the APK assets, for example "share/pic.png".
			AssetManager assets = instance.getResources().getAssets();
			try {
				InputStream in = assets.open(picpath);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}
	
	/**
	 * Writes the bitmap into "image" on external storage, adds it to the media store and asks the
	 * media scanner to index it. Returns the absolute path, or "" if there is no bitmap or writing
	 * or inserting fails.
	 */
	private static String saveImage(Bitmap bmp) {
		if (bmp == null) {
			return "";
		}
		// mkdir creates only this last directory, so the external storage root must already exist.
		File appDir = new File(Environment.getExternalStorageDirectory(), "image");

		if (!appDir.exists()) {

			appDir.mkdir();
		}

		// Named by the current time in milliseconds, which is also the title passed to the media
		// store.
		String fileName = System.currentTimeMillis() + ".png";
		File file = new File(appDir, fileName);
		try {
		
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		try {
			// On failure this returns "", even though the file on disk stays and is never queued
			// for deletion.
			MediaStore.Images.Media.insertImage(instance.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		// Asks the media scanner to index the new file.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri;
		if(Build.VERSION.SDK_INT>=25){
			 uri = FileProvider.getUriForFile(
						AppActivity.getContext(), 
								AppActivity.getContext().getApplicationContext().getPackageName() + ".provider",
								file);
    	}else{
    		  uri = Uri.fromFile(file);
    	}
		intent.setData(uri);
		instance.sendBroadcast(intent);
		return file.getAbsolutePath();
	}
	
	/**
	 * Looks up the media-store row whose DATA column equals the path and deletes it by id. Only
	 * when there is no such row is the file itself deleted.
	 */
	private static void deleteImage(final String filePath){
		
		ContentResolver resolver = instance.getContentResolver();
		Cursor cursor = MediaStore.Images.Media.query(resolver, 
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] { MediaStore.Images.Media._ID }, 
				MediaStore.Images.Media.DATA + "=?", 
				new String[] { filePath }, null);
		if (cursor.moveToFirst()) {
			long id = cursor.getLong(0);
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Uri uri = ContentUris.withAppendedId(contentUri, id);
			int count = instance.getContentResolver().delete(
					uri, null, null);
			if(count==1)
			{
				
			}
		} else {
			
			File file = new File(filePath);
			file.delete(); 
		}
		cursor.close();
	}
	
	/**
	 * Shared by shareWebpage, the "Icon-144.png" path and screenshots that are missing. With
	 * share_pic_id at -1 it reads the installed app icon, which must be a BitmapDrawable for the
	 * cast to succeed.
	 */
	private static Bitmap getApplicationBitmap()
	{
		Bitmap bmp;
		if(share_pic_id!=-1){
			bmp = getApplicationBitmapFromID();
		}else{
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;

			try {
				packageManager = instance.getPackageManager();
				applicationInfo = packageManager.getApplicationInfo(instance.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				applicationInfo = null;
			}
			BitmapDrawable icon = (BitmapDrawable) applicationInfo.loadIcon(packageManager);
			bmp = icon.getBitmap();
		}
		return bmp;
	}
	
	private static Bitmap getApplicationBitmapFromID()
	{
		return BitmapFactory.decodeResource(instance.getResources(), share_pic_id);
	}
	
	
	
	/**
	 * First encodes as JPEG at quality 100 and re-encodes at 50 if the result is over 1024 KB. It
	 * then scales by a whole-number sample size and hands the result to compressImage.
	 */
	private static Bitmap compressScreenshot(Bitmap image) {
		  
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
  
        if( baos.toByteArray().length / 1024>1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中   
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中   
        
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了   
        newOpts.inJustDecodeBounds = true;  
        // With inJustDecodeBounds set this returns null and only fills outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);  
        newOpts.inJustDecodeBounds = false;  
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight; 
        
        //横图宽度限制为1280，竖图宽度限制为720
        int width;
        // A square image counts as portrait and gets the 720 limit.
        if(w > h) {
        	width = 1280;
        } else {
        	width = 720;
        }
        int be;
        // The sample size is the ceiling of w/width. A 1920x1080 image has width 1280 and
        // remainder 640, so be is 2 and the decode is about 960 wide; a 1080x1920 image has width
        // 720, so be is 2 as well.
        if(w > width) {
	        if(w % width==0){
	        	be = w/width;
	        }else{
	        	be = w/width+1;
	        }
        } else {  
        	be = 1;
        }  
        newOpts.inSampleSize = be;//设置压缩的比例  
        //重新读入图片，读取经过压缩后的图片，此时已经把options.inJustDecodeBounds 设回false了   
        ByteArrayInputStream isBm1 = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中   
        bitmap = BitmapFactory.decodeStream(isBm1, null, newOpts);  
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩   
	}
	
	/**
	 * Re-encodes the image as JPEG until the bytes are at most 100 KB. The first pass inside the
	 * loop re-encodes at 100 again, and each pass after it uses 5 less (95, 90 and so on). The
	 * final bytes are decoded back into a Bitmap.
	 */
	private static Bitmap compressImage(Bitmap image) {   
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中   
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);   
        int options = 100;  
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩   
        while ( baos.toByteArray().length / 1024>100) {    
            //重置baos即清空baos   
            baos.reset();    
            //这里压缩options%，把压缩后的数据存放到baos中   
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);   
            //每次都减少5   
            options -= 5;    
        }   
        //把压缩后的数据baos存放到ByteArrayInputStream中   
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());    
        //把ByteArrayInputStream数据生成图片   
        return BitmapFactory.decodeStream(isBm, null, null);   
     } 
	 /**
	  * Draws the bitmap over a white RGB_565 canvas, so transparent pixels become white, then
	  * returns the JPEG bytes at quality 100. With needRecycle the source bitmap is recycled and
	  * must not be used afterwards.
	  */
	 private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {  
		  
         Log.i("bmpToByteArray", "正在运行中");  
         int bmpWidth = bmp.getWidth();  
         int bmpHeight = bmp.getHeight();  
         Bitmap localBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);  
         Canvas localCanvas = new Canvas(localBitmap);    
         localCanvas.drawColor(Color.WHITE);    
         Paint localPaint = new Paint();    
         localPaint.setColor(Color.WHITE);    
         localCanvas.drawBitmap(bmp, new Rect(0, 0, bmpWidth, bmpHeight), new Rect(0, 0,bmpWidth, bmpHeight), localPaint);  
  
         if(needRecycle) {  
             bmp.recycle();  
             System.gc();  
         }  
         ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();    
         localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);  
         localBitmap.recycle();  
         System.gc();  
         byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();    
         try {    
	         localByteArrayOutputStream.close();   
         }  
         catch(Exception e) {  
             e.printStackTrace();  
         }  
         return arrayOfByte;  
     }  
	
	/**
	 * A linear scan of all installed packages that needs an exact name match.
	 */
	private static boolean isApplicationAvailable(String packageName) {  
        final PackageManager packageManager = instance.getPackageManager();//获取packagemanager  
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息  
        if(pinfo != null){  
            for(int i=0; i<pinfo.size(); i++){  
                String pn = pinfo.get(i).packageName;  
                if(pn.equals(packageName))  
                    return true;  
            }  
        }  
        return false;  
    } 
	
	private static void showToast(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}
}
