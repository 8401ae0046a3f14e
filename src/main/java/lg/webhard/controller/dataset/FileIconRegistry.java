/*
 * Lazily builds, once per process, one shared lookup table that maps a file extension string to a
 * two-element int array of Android drawable resource ids: the first is an ic_file_* id and the
 * second the matching bg_file_* id. The first call to getFileIconMap fills the static map inside a
 * lock on the class, then sets a volatile flag. Later calls see the flag and return the same map
 * without locking. Many extensions share one pair, so the table groups formats by the icon they
 * borrow (jpg, mp3 or avi) rather than giving each its own.
 */
package lg.webhard.controller.dataset;

import java.util.HashMap;

import lg.webhard.R;

public class FileIconRegistry {
	/**
	 * Stays null until the first getFileIconMap call, then holds the single map shared by every
	 * instance, since the field is static.
	 */
	private static HashMap<String,int[]> fileIconMap = null;
	/**
	 * Written only after every put has finished, and volatile, so a thread that reads true here
	 * also sees the fully filled map and can skip the lock.
	 */
	private static volatile boolean fileIconMapReady = false;
	/**
	 * Returns the shared map itself, so a put or remove by one caller is seen by all others. Keys
	 * are stored lowercase and without a dot, and HashMap matching is exact, so get("JPG"),
	 * get(".jpg") or any unlisted extension returns null.
	 */
	public  HashMap<String,int[]> getFileIconMap() {
		if(!fileIconMapReady) {
			// Locks on the class because the state is static, and rechecks for null inside so a
			// second thread that waited here does not rebuild the map.
			synchronized (FileIconRegistry.class) {
				if(fileIconMap == null) {
					
					// The new map is assigned before it is filled. That is harmless only because
					// other threads still see the flag as false and block on the lock until the
					// filling below ends.
					fileIconMap =  new HashMap<String,int[]>();				
					fileIconMap.put("ppt", new int[]{R.drawable.ic_file_ppt,R.drawable.bg_file_ppt});
					fileIconMap.put("pptx", new int[]{R.drawable.ic_file_ppt,R.drawable.bg_file_ppt});	  
				
					fileIconMap.put("doc", new int[]{R.drawable.ic_file_doc,R.drawable.bg_file_doc});	 
					fileIconMap.put("docx", new int[]{R.drawable.ic_file_doc,R.drawable.bg_file_doc});			
					   
					fileIconMap.put("pdf", new int[]{R.drawable.ic_file_pdf,R.drawable.bg_file_pdf});	
					  
					fileIconMap.put("xls", new int[]{R.drawable.ic_file_xls,R.drawable.bg_file_xls});	
					fileIconMap.put("xlsx", new int[]{R.drawable.ic_file_xls,R.drawable.bg_file_xls});  
					  
					fileIconMap.put("txt", new int[]{R.drawable.ic_file_txt,R.drawable.bg_file_txt});	
					  
					  
					fileIconMap.put("zip", new int[]{R.drawable.ic_file_zip,R.drawable.bg_file_zip});	 
					  
					fileIconMap.put("hwp", new int[]{R.drawable.ic_file_hwp,R.drawable.bg_file_hwp});			 
					  
					fileIconMap.put("jpg", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});	
					fileIconMap.put("jpeg", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					 
				
					fileIconMap.put("mp3", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("avi", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("html", new int[]{R.drawable.ic_file_html,R.drawable.bg_file_html});			
				
					
					//이미지
					fileIconMap.put("psd", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("gif", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("png", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});	
					fileIconMap.put("bmp", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("eps", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("tif", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("dcs", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("flm", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("fpx", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("iff", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("pcx", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("pict", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("pixar", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("raw", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("sct", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("tga", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("icb", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});			
					fileIconMap.put("dng", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});		
					fileIconMap.put("ai", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});		
					fileIconMap.put("cr2", new int[]{R.drawable.ic_file_jpg,R.drawable.bg_file_jpg});		
					
					//음악
					fileIconMap.put("wav", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("wma", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("mid", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("ogg", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("dcf", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("mmf", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("smp", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("kmp", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("aac", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("amr", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("skm", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});			
					fileIconMap.put("k3g", new int[]{R.drawable.ic_file_mp3,R.drawable.bg_file_mp3});		
					
					//동영상
					//divx, vfw는 .avi와 같이 처리
					fileIconMap.put("mpg", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("mov", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("mp4", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("flv", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("mpeg", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("wmv", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("smi", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("asf", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("mkv", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("skm", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("k3g", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("ts", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});			
					fileIconMap.put("tp", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("flm", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("dat", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("vob", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("3g2", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("3gp", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("3gp2", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("3gpp", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("3gpp2", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("3p2", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("camrec", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("divx", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("dmb", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("dv", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("dvx", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("f4v", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("gvi", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mj2", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mjp", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mjpg", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mp4v", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mpeg4", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mpg2", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("mts", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("ogm", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("ogv", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("ogx", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("gt", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("rm", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("rv", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("vfw", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
					fileIconMap.put("srt", new int[]{R.drawable.ic_file_avi,R.drawable.bg_file_avi});		
				}
				// Set even when another thread built the map, so any thread that got through the
				// lock stops taking it on later calls.
				fileIconMapReady = true;
			}
		}
		// Never null here, because the block above always runs on the first call and fills the
		// field.
		return fileIconMap;
	}
}
