/*
 * Builds, once per process, a shared lookup from a lowercase file extension (without the dot) to a
 * pair of drawable resource ids, and hands that same map to every caller. The first call to
 * getFileIconMap fills a local map under a class-level lock, and only then publishes it through
 * the volatile static field. Later calls skip the lock and read the finished map. Each value is a
 * two-element array: index 0 is the icon and index 1 the background. Many extensions share one
 * pair, so image, audio and video formats reuse the jpg, mp3 and avi artwork.
 */
package lg.webhard.controller.dataset;

import java.util.HashMap;

import lg.webhard.R;

public class WHFileIconMap {
	/**
	 * Holds the finished map once it is published, and is null until then. Because it is volatile,
	 * a thread that sees it non-null also sees every entry put before the assignment at the end of
	 * the build.
	 */
	private static volatile HashMap<String, int[]> sFileIconMap = null;

	/**
	 * Returns the same map object from every instance, because the backing field is static, so
	 * creating many WHFileIconMap objects costs no extra building. Callers get the shared map
	 * itself, so a put or remove made through it is seen by all other callers. HashMap.get is
	 * case-sensitive and returns null for keys that are not present, for example "PDF" or "exe".
	 */
	public HashMap<String, int[]> getFileIconMap() {

		// This first check takes no lock, so once the map is built the common path returns without
		// synchronizing.
		if (sFileIconMap == null) {
			synchronized (WHFileIconMap.class) {
				// The second check inside the lock matters when a thread waited while another
				// thread built the map: it now finds the field set and builds nothing.
				if (sFileIconMap == null) {
					// This local shadows the static field, so every put below goes into a private
					// map. Nothing is visible to other threads until the single assignment after
					// the last put.
					HashMap<String, int[]> sFileIconMap = new HashMap<String, int[]>();

					// These extensions have their own artwork, each with its matching ic_file_ and
					// bg_file_ pair. The pairs ppt/pptx, doc/docx, xls/xlsx and jpg/jpeg each
					// share one pair.
					sFileIconMap.put("ppt", new int[] { R.drawable.ic_file_ppt,
							R.drawable.bg_file_ppt });
					sFileIconMap.put("pptx", new int[] { R.drawable.ic_file_ppt,
							R.drawable.bg_file_ppt });
					sFileIconMap.put("doc", new int[] { R.drawable.ic_file_doc,
							R.drawable.bg_file_doc });
					sFileIconMap.put("docx", new int[] { R.drawable.ic_file_doc,
							R.drawable.bg_file_doc });
					sFileIconMap.put("pdf", new int[] { R.drawable.ic_file_pdf,
							R.drawable.bg_file_pdf });
					sFileIconMap.put("xls", new int[] { R.drawable.ic_file_xls,
							R.drawable.bg_file_xls });
					sFileIconMap.put("xlsx", new int[] { R.drawable.ic_file_xls,
							R.drawable.bg_file_xls });
					sFileIconMap.put("txt", new int[] { R.drawable.ic_file_txt,
							R.drawable.bg_file_txt });
					sFileIconMap.put("zip", new int[] { R.drawable.ic_file_zip,
							R.drawable.bg_file_zip });
					sFileIconMap.put("hwp", new int[] { R.drawable.ic_file_hwp,
							R.drawable.bg_file_hwp });
					sFileIconMap.put("jpg", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("jpeg", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("mp3", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("avi", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("html", new int[] { R.drawable.ic_file_html,
							R.drawable.bg_file_html });

					// The image formats from here on reuse the jpg pair.
					sFileIconMap.put("psd", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("gif", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("png", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("bmp", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("eps", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("tif", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("dcs", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					// This flm entry does not last, because the video group puts flm again and
					// HashMap.put keeps the last value, so a lookup of flm returns the avi pair.
					sFileIconMap.put("flm", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("fpx", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("iff", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("pcx", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("pict", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("pixar", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("raw", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("sct", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("tga", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("icb", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("dng", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("ai", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });
					sFileIconMap.put("cr2", new int[] { R.drawable.ic_file_jpg,
							R.drawable.bg_file_jpg });

					// The audio formats from here on reuse the mp3 pair.
					sFileIconMap.put("wav", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("wma", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("mid", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("ogg", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("dcf", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("mmf", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("smp", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });

					sFileIconMap.put("kmp", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("aac", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("amr", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					// skm and k3g are put again in the video group below, so their final value is
					// the avi pair, not this mp3 one.
					sFileIconMap.put("skm", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });
					sFileIconMap.put("k3g", new int[] { R.drawable.ic_file_mp3,
							R.drawable.bg_file_mp3 });

					// The video formats from here on, and srt at the very end, reuse the avi pair.
					sFileIconMap.put("mpg", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mov", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mp4", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("flv", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mpeg", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("wmv", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("smi", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("asf", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mkv", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					// These puts of skm and k3g come after the audio group's, so these avi values
					// are the ones kept.
					sFileIconMap.put("skm", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("k3g", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });

					sFileIconMap.put("ts", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("tp", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("flm", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("dat", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("vob", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("3g2", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("3gp", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("3gp2", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("3gpp", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("3gpp2", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("3p2", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					

					sFileIconMap.put("camrec", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("divx", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("dmb", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("dv", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("dvx", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("f4v", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("gvi", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mj2", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mjp", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mjpg", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mp4v", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mpeg4", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mpg2", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("mts", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("ogm", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("ogv", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("ogx", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					

					sFileIconMap.put("gt", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("rm", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("rv", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("vfw", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					sFileIconMap.put("srt", new int[] { R.drawable.ic_file_avi,
							R.drawable.bg_file_avi });
					// Publishes the fully built map in one volatile write. If this line moved
					// above any put, another thread could read a map that is still being filled.
					WHFileIconMap.sFileIconMap = sFileIconMap;
					
				}
			}
		}

		// Here sFileIconMap is the static field again, because the shadowing local went out of
		// scope; it is non-null on every path that reaches this line.
		return sFileIconMap;
	}
}
