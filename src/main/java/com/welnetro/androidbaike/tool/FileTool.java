/*
 * Reads and writes text and bitmap files in three places, and builds a URL-keyed cache on top of
 * them. The places are the app's internal cache directory (location 0), directories on mounted
 * external storage (location 1), and the private "data" directory. Filetype 0 always means a UTF-8
 * String and 1 a Bitmap. getCacheDirPath resolves the location/filetype pair to a directory. The
 * cache entry points turn a URL into a file name, then compare the file's last-modified time with
 * a lifetime in hours to choose between the stored copy and a fresh fetch through CommonTool,
 * which is then written back. I/O exceptions are logged and surface as null results or skipped
 * writes.
 */
package com.welnetro.androidbaike.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.vallavex.crm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileTool {

	/*
	 * ////////////////////////////////////////
	 * 
	 * ilocationType : 1-sdcard 0-app rom
	 * 
	 * getCacheFile,write2CacheFile,checkFileCache,writeFileCache,getUpdatedFileCache
	 * 
	 * will only take care of cache cases, and will not consider data stored in the App rom Data space
	 * 
	 * /////////////////////////////////////////
	 */

	public static long readFileLastModifiedTime(
			int ilocationType,
			String fileName,
			Context context,int filetype) {
		
		// Stays 0 when no file can be resolved, and File.lastModified also gives 0 for a missing
		// file, so callers measuring age treat such a file as older than any lifetime.
		long fileCT = 0L;
		
		File f = getCacheFile(ilocationType, fileName, context,filetype);
		if(f!=null)
			fileCT = f.lastModified();
		
		return fileCT;			
		
	}
	
	/**
	 * Maps location and filetype to a directory without creating it. Location 0 gives
	 * context.getCacheDir() whatever the filetype. Location 1 gives the external text (0) or image
	 * (1) cache directory. Any other combination gives null, so callers must null-check. Callers
	 * asking for location 0 pass -1 as filetype because it is ignored there.
	 */
	public static File getCacheDirPath(
			int ilocationType,
			int filetype,
			Context context){
		
		File curCacheFile = null;
			
		switch(ilocationType){
		
		//app rom
		case 0:{
			
			curCacheFile = context.getCacheDir();
			
		}
		break;
		
		//sd card
		case 1:{
			
			// Only filetypes 0 and 1 have an external directory; others leave curCacheFile null,
			// which every caller treats as "no directory".
			switch(filetype){
			//app cache sd dir
			case 0:{
				StringBuffer sbFilePath = new StringBuffer("");
				
				sbFilePath.append(context.getString(R.string.appSDDataRootDir));
				sbFilePath.append(context.getPackageName());
				sbFilePath.append("/cache/");

				
				// Text cache directory on external storage, for example
				// "<appSDDataRootDir>com.vallavex.crm/cache/" resolved under the external storage
				// root.
				curCacheFile = new File(Environment.getExternalStorageDirectory(),sbFilePath.toString());

			}
			break;
			//data image cache sd dir
			case 1:{
				StringBuffer sbFilePath = new StringBuffer("");
				sbFilePath.append(context.getString(R.string.appSDDataRootDir));
				sbFilePath.append(context.getPackageName());
				sbFilePath.append("/cache");
				// The image-directory resource is appended straight after "/cache" with no
				// separator, so it has to begin with one to form a subdirectory of the text cache
				// directory.
				sbFilePath.append(context.getString(R.string.appSDDataImageCacheDir));
	
				curCacheFile = new File(Environment.getExternalStorageDirectory(),sbFilePath.toString());
			}
			break;
			
			}			
					
		}
		break;
		//end of sd card
		
		}		
		
		return curCacheFile;		
		
	}
	
	/**
	 * Any location other than 0 is treated as external storage. The result is null only when the
	 * directory is unavailable; a non-null File may still not exist, so callers check exists()
	 * themselves.
	 */
	public static File getCacheFile(
			int ilocationType,
			String fileName,
			Context context,int filetype) {
		
		File retFile = null;
		
		if(ilocationType == 0){
			retFile = getFileFromAppRomCache(fileName,context);		
		}
		else{
			
			retFile = getSDCardFile(fileName, context,filetype);
			
		}
		return retFile;			
		
	}	
	
    /**
     * Returns a String for filetype 0 or a Bitmap for 1. The result is null when storage is not
     * mounted, the directory is absent, the filetype is unknown, or the read or decode fails.
     */
    public static Object readSDCardFile(String sFileName,Context context,int filetype){
    	Object oRet = null;
    	
        // External paths are only touched while the storage state is MEDIA_MOUNTED; otherwise the
        // method falls through to return null.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	    	
        	File sbExtDataDir = getCacheDirPath(1, filetype, context);
        	
        	if(sbExtDataDir!=null && sbExtDataDir.exists()){
        		
    			StringBuffer sbFilePath = new StringBuffer("");
    			
    			sbFilePath.append(sbExtDataDir.getAbsolutePath());
    			sbFilePath.append("/");
    			sbFilePath.append(sFileName);
    			
        		File retF = null;    			
    			
    			switch(filetype){
    			case 0:{
            			retF = new File(sbFilePath.toString());
            			oRet = readTextFile2String(retF,"utf-8");    				
    			}
    			break;
    			case 1:{
            		retF = new File(sbFilePath.toString());
            		oRet = readImageFile2Bitmap(retF);    				
    			}
    			break;
    			}
        		
        	}
    		
    	}  
        
        return oRet;
        
    }     
	
    /**
     * Unlike the write path, this does not create the directory, so it returns null until
     * something has been written to that external cache.
     */
    public static File getSDCardFile(String sFileName,Context context,int filetype){
    	File retF = null;
    	
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	    	
        	File sbExtDataDir = getCacheDirPath(1, filetype, context);
        	
        	if(sbExtDataDir!=null && sbExtDataDir.exists()){
        		
    			StringBuffer sbFilePath = new StringBuffer("");
    			sbFilePath.append(sbExtDataDir.getAbsolutePath());
    			sbFilePath.append("/");
    			sbFilePath.append(sFileName);
    			
    			retF = new File(sbFilePath.toString());
        		
        	}
    		
    	}  
        
        return retF;
        
    }       
    
	/**
	 * The first write creates the whole directory chain; if mkdirs fails, the error is logged and
	 * nothing is written. oFileData is cast unchecked, so it must be a String for filetype 0 and a
	 * Bitmap for 1. A null payload writes nothing, because both writers skip null data.
	 */
	public static void writeFile2SDCard(
			String sFileName,
			Object oFileData,
			Context context,int filetype){
			
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	        	    		
        	File sbExtDataDir = getCacheDirPath(1, filetype, context);
        	
        	//create app sd data dir if it does not exist
        	if(sbExtDataDir!=null && !sbExtDataDir.exists()){
        		
        		boolean blDataDirCreated = sbExtDataDir.mkdirs();
        		
        		if(!blDataDirCreated){
        			
        			Log.e(FileTool.class.getName(),"Create App SD Data Dir Failed!!!");
        			return;
        		}
        		
        	}
        	
        	// This second check also covers a null directory from an unknown filetype, in which
        	// case the write is skipped silently.
        	if(sbExtDataDir!=null && sbExtDataDir.exists()){
        	
    			StringBuffer sbFilePath = new StringBuffer("");
    			sbFilePath.append(sbExtDataDir.getAbsolutePath());
    			sbFilePath.append("/");
    			sbFilePath.append(sFileName);
    			
    			switch(filetype){
    			case 0:writeString2TextFile(new File(sbFilePath.toString()),(String)oFileData,"utf-8");break;
    			case 1:writeBitmap2ImageFile(new File(sbFilePath.toString()), (Bitmap)oFileData);break;
    			}
            	
        	}
    		
    	}
		
	}		
	
	/**
	 * Context.getDir creates the private "data" directory if needed, so the exists check normally
	 * passes. The filetype switch decides between a UTF-8 string and a decoded Bitmap, and an
	 * unknown filetype yields null.
	 */
	public static Object readFileFromAppRomDataDir(String sFileName,Context context,int filetype){
		
		File sbDataDir = context.getDir("data", Context.MODE_PRIVATE);
		
		Object oRet = null;
		
		if(sbDataDir!=null && sbDataDir.exists()){
    			
			StringBuffer sbFilePath = new StringBuffer("");
			
			sbFilePath.append(sbDataDir.getAbsolutePath());
			sbFilePath.append("/");
			sbFilePath.append(sFileName);
			
    		File retF = null;    			
			
			switch(filetype){
			case 0:{
    			retF = new File(sbFilePath.toString());
    			oRet = readTextFile2String(retF,"utf-8");    				
			}
			break;
			case 1:{
        		retF = new File(sbFilePath.toString());
        		oRet = readImageFile2Bitmap(retF);    				
			}
			break;
			}
			
    	}  
    
		return oRet;
		
	}
	
	/**
	 * Builds the path in the private "data" directory whatever the file's type, without checking
	 * that the file exists.
	 */
	public static File getTextFileFromAppDataDir(String sFileName,Context context){
		
		File sbDataDir = context.getDir("data", Context.MODE_PRIVATE);
		
		File retF = null;
	    			
		if(sbDataDir!=null && sbDataDir.exists()){
    			
			StringBuffer sbFilePath = new StringBuffer("");
			
			sbFilePath.append(sbDataDir.getAbsolutePath());
			sbFilePath.append("/");
			sbFilePath.append(sFileName);
			
    		retF = new File(sbFilePath.toString());
			
			
    	}  
    
		return retF;
		
	}
	
	/**
	 * The mkdirs branch only matters if the directory returned by getDir has disappeared. As with
	 * the other writers, the payload's runtime type has to match filetype.
	 */
	public static void writeFile2AppDataDir(String sFileName,Object oFileData, Activity activity,int filetype){
		
		File sbDataDir = activity.getDir("data", Context.MODE_PRIVATE);
		
    	//create app data dir if it does not exist
    	if(sbDataDir!=null && !sbDataDir.exists()){
    		
    		boolean blDataDirCreated = sbDataDir.mkdirs();
    		
    		if(!blDataDirCreated){
    			
    			Log.e(CommonTool.class.getName(),"Create App Data Dir Failed!!!");
    			return;
    		}
    		
    	}

		if(sbDataDir!=null && sbDataDir.exists()){
    			
			StringBuffer sbFilePath = new StringBuffer("");
			
			sbFilePath.append(sbDataDir.getAbsolutePath());
			sbFilePath.append("/");
			sbFilePath.append(sFileName);
			
			switch(filetype){
			case 0:writeString2TextFile(new File(sbFilePath.toString()),(String)oFileData,"utf-8");break;
			case 1:writeBitmap2ImageFile(new File(sbFilePath.toString()), (Bitmap)oFileData);break;
			}
        	
    	}		
		
	}
	
	//////////////////
	public static Object readFileFromAppRomCacheDir(String sFileName,Context context,int filetype){
		
		Object oRet = null;
		
		// Filetype -1 is passed because getCacheDirPath ignores it for location 0.
		File sbCacheDir = getCacheDirPath(0, -1, context);
		
    	if(sbCacheDir!=null && sbCacheDir.exists()){
			
			StringBuffer sbFilePath = new StringBuffer("");
			
			sbFilePath.append(sbCacheDir.getAbsolutePath());
			sbFilePath.append("/");
			sbFilePath.append(sFileName);
			
    		File retF = null;    			
			
			switch(filetype){
			case 0:
    			retF = new File(sbFilePath.toString());
    			oRet = readTextFile2String(retF,"utf-8");  
    			break;
			case 1:
        		retF = new File(sbFilePath.toString());
        		oRet = readImageFile2Bitmap(retF);    				
    			break;
			}
			
    	}
    	
		return oRet;
		
	}
	
	/**
	 * Returns a File in the internal cache directory for any name. It does not test whether the
	 * file exists.
	 */
	public static File getFileFromAppRomCache(String sFileName,Context context){
		
		File retF = null;
		
		File sbCacheDir = getCacheDirPath(0, -1, context);
		
    	if(sbCacheDir!=null && sbCacheDir.exists()){
			
			StringBuffer sbFilePath = new StringBuffer("");
			
			sbFilePath.append(sbCacheDir.getAbsolutePath());
			sbFilePath.append("/");
			sbFilePath.append(sFileName);
			
			retF = new File(sbFilePath.toString());
			
    	}
    	
		return retF;
		
	}	
	
	/**
	 * Mirrors writeFile2SDCard for the internal cache directory: it creates the directory if it is
	 * missing, then writes a String (0) or Bitmap (1).
	 */
	public static void writeFile2AppRomCache(
			String sFileName,
			Object oFileData,Context context,int filetype){
	    				
		File sbCacheDir = getCacheDirPath(0, -1, context);
		
    	//create app cache dir if it does not exist
    	if(sbCacheDir!=null && !sbCacheDir.exists()){
    		
    		boolean blDataDirCreated = sbCacheDir.mkdirs();
    		
    		if(!blDataDirCreated){
    			
    			Log.e(FileTool.class.getName(),"Create App Cache Dir Failed!!!");
    			return;
    		}
    		
    	}     	
    
		if(sbCacheDir!=null && sbCacheDir.exists()){
			
			StringBuffer sbFilePath = new StringBuffer("");
			
			sbFilePath.append(sbCacheDir.getAbsolutePath());
			sbFilePath.append("/");
			sbFilePath.append(sFileName);
			
    		switch(filetype){
    		case 0:writeString2TextFile(new File(sbFilePath.toString()),(String)oFileData,"utf-8");break;
    		case 1:{
        			writeBitmap2ImageFile(new File(sbFilePath.toString()), (Bitmap)oFileData);			    			
    		}
    		break;
    		}			                	
			
    	}    	
		
	}		
	
	/**
	 * Uses the same "0 means internal, anything else external" rule as getCacheFile and
	 * readCacheFile, so writes land where later reads look.
	 */
	public static void write2CacheFile(
			int ilocationType,	
			String fileName,
			Object file,
			Context context,int filetype){
		
		if(ilocationType == 0){
			writeFile2AppRomCache(fileName, file, context,filetype);		
		}
		else{
			writeFile2SDCard(fileName, file, context,filetype);
		}		
		
	}
	
	public static Object readCacheFile(
			int ilocationType,
			String fileName,
			Context context,int filetype) {
		
		Object oRet = null;
		if(ilocationType == 0){
			oRet = readFileFromAppRomCacheDir(fileName,context,filetype);
		}
		else{
			oRet = readSDCardFile(fileName, context,filetype);
		}
		return oRet;			
		
	}			

	/**
	 * Uses the URL-derived file name; it is the same as passing a null predefined name.
	 */
	public static boolean checkFileCache(
			String fileURL,int cacheHours,int filelocatiion,Context context,int filetype) {

		return checkFileCache(fileURL,cacheHours,filelocatiion,context,filetype,null);
	}
	
	/**
	 * Returns true only when a cached file exists and is younger than cacheHours. For example,
	 * with cacheHours 24 the limit is 86,400,000 ms: a file modified 23 hours ago gives true, and
	 * one modified 24 hours or more ago gives false. A null URL, a missing file or a null name
	 * gives false. Nothing is fetched or written.
	 */
	public static boolean checkFileCache(
			String fileURL,int cacheHours,int filelocatiion,Context context,int filetype,String sPreDefinedFileName) {
	
		boolean bToCacheFile = false;
		
		if(fileURL == null)
			return false;
		
		//cache time in hours
		long cacheTimeLong = cacheHours*3600000L;		
		
		String sOriginalFileName = null;
		
		// Cache names default to the MD5 of the URL plus an extension from filetype, such as
		// "<md5>.jpg", or "<md5>.png" for a URL ending in png; a predefined name is used
		// unchanged.
		if(sPreDefinedFileName == null)		
			sOriginalFileName = CommonTool.getMD5Str(fileURL);
		else
			sOriginalFileName = sPreDefinedFileName;
		
		// A null result from getMD5Str leaves the name null, and the method then reports no usable
		// cache.
		if(sOriginalFileName!=null){
			if(sPreDefinedFileName == null){
				switch(filetype){
				// Only derived names get an extension. Text entries get ".tmp", and images get
				// ".png" or ".jpg" from getImageFileExtension. A predefined name is kept exactly
				// as given.
				case 0:sOriginalFileName = sOriginalFileName + ".tmp";break;
				case 1:sOriginalFileName = sOriginalFileName + getImageFileExtension(fileURL);break;
				}		
			}
			
			
			File cacheFile = getCacheFile(filelocatiion, sOriginalFileName, context,filetype);
			
			if(cacheFile!=null && cacheFile.exists()){
				
				//?If has cache?
				long fileCacheLMT = readFileLastModifiedTime(filelocatiion, sOriginalFileName, context,filetype);	
				long curTimeLong = System.currentTimeMillis();
				
				if((curTimeLong - fileCacheLMT) >= cacheTimeLong){						
					
					bToCacheFile = false;
					
				}else{				
										
					bToCacheFile = true;
					
				}
			
			}else{
				bToCacheFile = false;
			}
			
		}
		return bToCacheFile;
		
	}	
	
	/**
	 * Same as the six-argument form with the name derived from the URL.
	 */
	public static void writeFileCache(
			String fileURL,int cacheHours,int filelocatiion,Context context,int filetype) {

		writeFileCache(fileURL,cacheHours,filelocatiion,context,filetype,null);
		
	}
	
	/**
	 * Fetches and stores only when the cache file is missing or at least cacheHours old; a fresh
	 * file is left untouched and nothing is returned. If the fetch yields null, the writers skip
	 * it. The old file then keeps its timestamp, so the next call tries again.
	 */
	public static void writeFileCache(
			String fileURL,int cacheHours,int filelocatiion,Context context,int filetype,String sPreDefinedFileName) {
		
		if(fileURL==null)
			return;		
		
		Object newData = null;
	    
		//cache time in hours
		long cacheTimeLong = cacheHours*3600000L;	
		
		String sOriginalFileName = null;
		
		if(sPreDefinedFileName == null)
			sOriginalFileName = CommonTool.getMD5Str(fileURL);
		else
			sOriginalFileName = sPreDefinedFileName;
		
		if(sOriginalFileName!=null){
			
			if(sPreDefinedFileName == null){
				switch(filetype){
				case 0:sOriginalFileName = sOriginalFileName + ".tmp";break;
				case 1:sOriginalFileName = sOriginalFileName + getImageFileExtension(fileURL);break;
				}		
			}
			
			File cacheFile = getCacheFile(filelocatiion, sOriginalFileName, context,filetype);
			
			if(cacheFile!=null && cacheFile.exists()){
				
				//?If has cache?
				long fileCacheLMT = readFileLastModifiedTime(filelocatiion, sOriginalFileName, context,filetype);	
				long curTimeLong = System.currentTimeMillis();
				
				if((curTimeLong - fileCacheLMT) >= cacheTimeLong){						
					
					// cache data in file
					switch(filetype){
					case 0:																	
						// Text is fetched as a String and images as a Bitmap, matching the casts
						// the writers apply.
						newData = CommonTool.getDataFromUrl(fileURL);				
						break;
					case 1:
						newData = CommonTool.getHttpBitmap(fileURL);	
						break;
					}										
					write2CacheFile(filelocatiion, sOriginalFileName, newData, context,filetype);
				}		
				
			}else{			
					
				// no cache yet: fetch and store in cache file
				switch(filetype){
				case 0:					
						newData = CommonTool.getDataFromUrl(fileURL);
					break;
				case 1:
					newData = CommonTool.getHttpBitmap(fileURL);				
					break;
				}						
				write2CacheFile(filelocatiion, sOriginalFileName, newData, context,filetype);
				
			}		
		}
		
	}		
	
	/**
	 * The extension of an image's cache file: ".png" for a URL ending in png, else ".jpg". Every
	 * method that names a cache file uses it, so they all find the same file.
	 */
	private static String getImageFileExtension(String fileURL) {
		// Tests whether the last "png" in the lowercased URL ends the string. For example,
		// "…/logo.PNG" gives ".png", while "…/logo.png?v=1" and "…/photo.jpeg" give ".jpg".
		// writeBitmap2ImageFile applies the same ending test to the file path to choose PNG or
		// JPEG compression.
		return fileURL.toLowerCase().lastIndexOf("png") == fileURL.length()-3 ? ".png" : ".jpg";
	}

	/**
	 * Same as the six-argument form with the name derived from the URL.
	 */
	public static Object getUpdatedFileCache(
			String fileURL,int cacheHours,int filelocatiion,Context context,int filetype) {

		return getUpdatedFileCache(fileURL,cacheHours,filelocatiion,context,filetype,null);
	}
	
	/**
	 * Resolves the cache File for a URL with the same naming rules as the other cache methods. It
	 * does no age check and no I/O, so the File may not exist; it is null for a null URL or an
	 * unavailable directory.
	 */
	public static File getCacheFilePathName(
			String fileURL,int filelocatiion,Context context,int filetype,String sPreDefinedFileName){
		
		File resFileObj = null;
		
		if(fileURL == null)
			return resFileObj;
		
		String sOriginalFileName = null;
		
		if(sPreDefinedFileName == null)
			sOriginalFileName = CommonTool.getMD5Str(fileURL);
		else
			sOriginalFileName = sPreDefinedFileName;		
		
		if(sOriginalFileName!=null){
			
			if(sPreDefinedFileName == null){
				switch(filetype){
				case 0:sOriginalFileName = sOriginalFileName + ".tmp";break;
				case 1:sOriginalFileName = sOriginalFileName + getImageFileExtension(fileURL);break;
				}					
			}
		
			resFileObj = getCacheFile(filelocatiion, sOriginalFileName, context,filetype);
			
		}
		
		return resFileObj;
		
	}
	
	/**
	 * Returns the cached content while it is younger than cacheHours. Otherwise it fetches fresh
	 * data, writes it to the cache and returns it. When a refetch of a stale file yields null,
	 * null is returned and the old file stays as it was. The result is a String for filetype 0 or
	 * a Bitmap for 1.
	 */
	public static Object getUpdatedFileCache(
			String fileURL,int cacheHours,int filelocatiion,Context context,int filetype,String sPreDefinedFileName) {
	
		Object resFile = null;
		
		if(fileURL == null)
			return resFile;
		
		//cache time in hours
		long cacheTimeLong = cacheHours*3600000L;		
		
		String sOriginalFileName = null;
		
		if(sPreDefinedFileName == null)
			sOriginalFileName = CommonTool.getMD5Str(fileURL);
		else
			sOriginalFileName = sPreDefinedFileName;		
		
		if(sOriginalFileName!=null){
			
			if(sPreDefinedFileName == null){
				switch(filetype){
				case 0:sOriginalFileName = sOriginalFileName + ".tmp";break;
				case 1:sOriginalFileName = sOriginalFileName + getImageFileExtension(fileURL);break;
				}					
			}
			
			File cacheFile = getCacheFile(filelocatiion, sOriginalFileName, context,filetype);
			
			if(cacheFile!=null && cacheFile.exists()){
				
				//?If has cache?
				long fileCacheLMT = readFileLastModifiedTime(filelocatiion, sOriginalFileName, context,filetype);	
				long curTimeLong = System.currentTimeMillis();
				
				if((curTimeLong - fileCacheLMT) >= cacheTimeLong){						
					
					// cache data in file
					switch(filetype){
					case 0:																	
						resFile = CommonTool.getDataFromUrl(fileURL);
						break;
					case 1:
						resFile = CommonTool.getHttpBitmap(fileURL);
						break;
					}										
					// The fetched object is both written and returned, so the caller gets the data
					// even if the write fails and is only logged.
					write2CacheFile(filelocatiion, sOriginalFileName, resFile, context,filetype);
					
				}else{				
					
					//load from cache
					switch(filetype){
					// Both filetypes use the same reader, which itself switches on filetype to
					// return a String or a Bitmap.
					case 0:resFile = readCacheFile(filelocatiion, sOriginalFileName, context,filetype);break;
					case 1:resFile = readCacheFile(filelocatiion, sOriginalFileName, context,filetype);break;
					}
					
				}
			
			}else{
					
				// no cache yet: fetch and store in cache file
				switch(filetype){
				case 0:
					resFile = CommonTool.getDataFromUrl(fileURL);
					break;
				case 1:
					resFile = CommonTool.getHttpBitmap(fileURL);
					break;
				}						
				// A first-time fetch that fails returns null and creates no file, because the
				// writers ignore null data.
				write2CacheFile(filelocatiion, sOriginalFileName, resFile, context,filetype);
				
			}		
		}
		
		return resFile;
		
	}		

	///////////////////////////////////////////////
	
	public static void writeString2TextFile(
			File fileObj,String stringData,
			String characterEncoding){

		// Null data leaves any existing file untouched. Otherwise the FileOutputStream replaces
		// the file's previous contents, and errors are logged, not thrown.
		if (stringData != null) {
        	
    		  try {  
        		  FileOutputStream fout;
        	      
					fout = new FileOutputStream(fileObj);
        	  
	        	  // The stream is closed whether or not the write succeeds.
	        	  try {
	        		  // An unsupported encoding is reported here, after the stream has already
	        		  // created or emptied the file.
	        		  byte[] bytes = stringData.getBytes(characterEncoding);  
	        		  fout.write(bytes);  
	        	  } finally {
	        		  fout.close();  
	        	  }
        	  
        	} catch (UnsupportedEncodingException e) {  
	          Log.e(CommonTool.class.getName(),e.getMessage(),e.fillInStackTrace());    		
	        } catch (FileNotFoundException e) {
	            Log.e(CommonTool.class.getName(),e.getMessage(),e.fillInStackTrace());				
			} catch (IOException e) {
				Log.e(CommonTool.class.getName(),e.getMessage(),e.fillInStackTrace());	
			}		
		}
		
	}	
	
	/**
	 * Returns null on any failure, including a missing file or an unsupported encoding, so null
	 * does not tell "absent" from "unreadable".
	 */
	public static String readTextFile2String(
			File fileObj,String characterEncoding){
		
		String fileResult = null;
		
		try {
			
			FileInputStream is = new FileInputStream(fileObj);
			
			// CommonTool.readStream supplies the whole file as bytes, which are then decoded with
			// the given charset.
			byte[] fileByte = CommonTool.readStream(is);
			
			fileResult = new String(fileByte,characterEncoding);			
			
		} catch (FileNotFoundException e) {
			Log.e(FileTool.class.getName(),e.getMessage(),e.fillInStackTrace());
        } catch (Exception e) {  
            Log.e(FileTool.class.getName(),e.getMessage(),e.fillInStackTrace());
        }  
		
		return fileResult;		
		
	}		
	
	public static void writeBitmap2ImageFile(
			File imageFileObj,Bitmap imageBitmap){

		// Does nothing for a null bitmap or a null file.
		if (imageBitmap != null && imageFileObj!=null) {
        	
    		  try {  
    			  
    			  String sImgPath = imageFileObj.getAbsolutePath().toLowerCase();
    			 
    			  FileOutputStream fout = new FileOutputStream(imageFileObj);
    			  try {
    				  if(sImgPath.lastIndexOf("png") == (sImgPath.length()-3)){
    					  // Quality 100 is the highest JPEG setting; PNG is lossless and ignores
    					  // it.
    					  imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
    				  }else{
    					  imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
    				  }
    			  } finally {
    				  fout.close();
    			  }
    	  
        	} catch (FileNotFoundException e) {
        		Log.e(CommonTool.class.getName(),e.getMessage(),e.fillInStackTrace());	
        	} catch (IOException e) {
        		Log.e(CommonTool.class.getName(),e.getMessage(),e.fillInStackTrace());	
        	}		
		}
		
	}		
	
	/**
	 * Returns null for a null or missing file. BitmapFactory.decodeFile also returns null when the
	 * data cannot be decoded.
	 */
	public static Bitmap readImageFile2Bitmap(
			File imageFileObj){
		
		Bitmap retBimap = null;
		
		if(imageFileObj!=null && imageFileObj.exists()){
			
			retBimap = BitmapFactory.decodeFile(imageFileObj.getAbsolutePath());
			
		}
		
		return retBimap;
		
	}		

	/**
	 * Renders a Drawable at its intrinsic size. Bitmap.createBitmap needs both dimensions to be
	 * positive. Non-opaque drawables get ARGB_8888 to keep alpha, and opaque ones use the smaller
	 * RGB_565.
	 */
	public static Bitmap DrawableToBitmap(Drawable drawable) {

	   Bitmap bitmap = Bitmap.createBitmap(
	   drawable.getIntrinsicWidth(),
	   drawable.getIntrinsicHeight(),
	   drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
	   
	   Canvas canvas = new Canvas(bitmap);
	   // Without bounds the drawable would draw into an empty rectangle, so it is stretched to
	   // cover the whole bitmap.
	   drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
	   drawable.getIntrinsicHeight());
	   drawable.draw(canvas);
	   
	   return bitmap;
	 }	
	
	
	public static void main(String args[]){
		
		
	}	
	
}
