/*
 * Static helpers for local video files: reading duration and frame size through
 * MediaMetadataRetriever, inserting and deleting rows in the external video MediaStore table,
 * building timestamped output paths, and choosing transcode size, bitrate and crop rectangles. The
 * transcode helpers build on each other: isNeedTransCode relies on getVideoBitRate, and
 * registerVideo adds the SIZE column to the values that generateVideoContentValues produces. Each
 * retriever is released as soon as its metadata strings are read. Many methods report failure with
 * null, 0 or -1 rather than throwing.
 */
package com.iqiyi.share.sdk.videoedit.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore.Video;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EditVideoUtils {

    private static final String TAG = EditVideoUtils.class.getSimpleName();
    private static final String[] dataColumns = {Video.Media.DATA};

    /**
     * Returns null for null or empty values; any exception from the insert is logged and also
     * yields null, so callers only need a null check.
     */
    public static Uri register(Context context, ContentValues values) {
        Uri uri = null;
        if (values == null || values.size() == 0) {
            return uri;
        }

        Uri videoTable = Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        try {
            uri = resolver.insert(videoTable, values);
        } catch (Exception e) {
            EditLogUtils.w(TAG, e);
        }
        return uri;
    }

    /**
     * Builds the row from the file itself: name without extension for both TITLE and DISPLAY_NAME,
     * current time as DATE_TAKEN, byte size, and duration in ms read from the media. Returns null
     * when the file does not exist or the insert fails.
     */
    public static Uri register(Context context, String filePath) {
        Uri ret = null;
        if (!EditFileUtils.isFileExist(filePath)) {
            return ret;
        }
        // Only an initial capacity for ContentValues; putting more columns than this still works.
        int size = 7; // TITLE DISPLAY_NAME DATE_TAKEN MIME_TYPE DATA SIZE DURATION
        // add more column if necessary.
        ContentValues values = new ContentValues(size);
        String displayName = EditFileUtils.getFileNameWithoutExtension(filePath);
        String extension = EditFileUtils.getFileExtension(filePath);
        long dateTaken = System.currentTimeMillis();
        long fileSize = EditFileUtils.getFileSize(filePath);
        String mimeType = getMimeTypeFromExtension(extension);
        // Milliseconds, as the DURATION column expects.
        int duration = (int) getDurationInMS(filePath); // ms
        values.put(Video.Media.TITLE, displayName);
        values.put(Video.Media.DISPLAY_NAME, displayName);
        values.put(Video.Media.DATE_TAKEN, dateTaken);
        values.put(Video.Media.MIME_TYPE, mimeType);
        values.put(Video.Media.DATA, filePath);
        values.put(Video.Media.SIZE, fileSize);
        values.put(Video.Media.DURATION, duration);
        ret = register(context, values);
        return ret;
    }
    
    /**
     * Only the extension 3gp, in any case, maps to video/3gpp; every other value, including null
     * or empty, falls back to video/mp4.
     */
    private static String getMimeTypeFromExtension(String extension) {
        String type = "video/mp4";
        if (!EditStringUtils.isEmpty(extension)) {
            if (extension.equalsIgnoreCase("3gp")) {
                type = "video/3gpp";
            } else {
                type = "video/mp4";
            }
        } else {
            type = "video/mp4";
        }
        return type;
    }
    
    /**
     * Returns 0 when the file is missing, the retriever cannot open it, or the media carries no
     * duration metadata.
     */
    public static long getDurationInMS(String filePath) {
        long ret = 0;

        if (EditFileUtils.isFileExist(filePath)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            try {
                mmr.setDataSource(filePath);
            } catch (RuntimeException ex) {
                releaseRetriever(mmr);
                return ret;
            }
            String durationStr = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Release happens before parsing, so the retriever is freed even if Long.parseLong
            // throws.
            releaseRetriever(mmr);

            if (durationStr != null) {
                ret = Long.parseLong(durationStr);
            }
        }

        return ret;
    }

    /**
     * Exceptions from release are logged and swallowed, so cleanup never replaces the caller's
     * result with an error.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            EditLogUtils.w(TAG, e);
        }
    }

    /**
     * Returns null only when the file is missing; an unreadable file, or a width or height that is
     * absent or not numeric, gives {0, 0}.
     */
    public static int[] getWidthAndHeight(String filePath) {
        int[] ret = null;

        if (!EditFileUtils.isFileExist(filePath)) {
            return ret;
        }

        ret = new int[] { 0, 0 };
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
        } catch (RuntimeException ex) {
            releaseRetriever(mmr);
            return new int[] { 0, 0 };
        }

        String widthStr = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mmr);

        if ((widthStr != null) && (heightStr != null)) {
            try {
                int width = Integer.parseInt(widthStr);
                int height = Integer.parseInt(heightStr);
                ret[0] = width;
                ret[1] = height;
            } catch (NumberFormatException ex) {
                // do nothing
            }
        }

        return ret;
    }

    /**
     * Returns {duration in whole seconds, width, height}; for example 65,900 ms becomes 65 by
     * integer division. Returns null when the file is missing and {0, 0, 0} when the retriever
     * cannot open it.
     */
    public static int[] getInforms(String filePath) {
        int[] ret = null;
        if (!EditFileUtils.isFileExist(filePath)) {
            return ret;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            mmr.setDataSource(filePath);
        } catch (RuntimeException ex) {
            releaseRetriever(mmr);
            return new int[] { 0, 0, 0 };
        }

        String durationStr = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        String widthStr = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);


        releaseRetriever(mmr);
        int duration = (int) (Long.parseLong(durationStr)/1000);
        int width  = Integer.parseInt(widthStr);
        int height = Integer.parseInt(heightStr);
        ret = new int[] {
                duration,
                width,
                height
        };

        return ret;
    }

    /**
     * True only when exactly one row was removed; no match and several matches both give false.
     */
    public static boolean delete(Context context, long id) {
        Uri origUri = ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id);
        ContentResolver resolver = context.getContentResolver();
        int res = resolver.delete(origUri, null, null);
        return res == 1;
    }

    /**
     * Matches rows whose DATA column equals this exact path string, so a differently spelled path
     * to the same file matches nothing.
     */
    public static boolean delete(Context context, String filePath) {
        String where = Video.Media.DATA + "=?";
        ContentResolver resolver = context.getContentResolver();
        int res = resolver.delete(Video.Media.EXTERNAL_CONTENT_URI, where,
                new String[] { filePath });

        return res == 1;

    }
    
    /**
     * Appends the id as the last path segment of the external video table URI; parseId reads it
     * back.
     */
    public static Uri toUri(long id) {
        return ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    public static long parseId(Uri uri) {
        return ContentUris.parseId(uri);

    }

    /**
     * url是否是网络video地址
     * 
     * @param url
     * @return
     */
    public static boolean isFromNetVideo(String url) {
    	boolean ret = false;
        // Scheme comparison ignores case; a plain file path has no scheme, so it gives false.
        if ((url != null) && !url.isEmpty()) {
            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();

            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                    || "rtsp".equalsIgnoreCase(scheme)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * url 是否是Video.Media.EXTERNAL_CONTENT_URI </>
     * 
     * @param url
     * @return
     */
    public static boolean isFromMediaStore(String url) {
    	boolean ret = false;
        if ((url != null) && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Any content URI passes, not only entries of the external video table.
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * 获取00:00:00时间格式
     * 
     * @param duration
     *            需输入ms单位的时间
     * @return 00:00:00格式的字符串
     */
	public static String getDurationFormatString(int duration, boolean isMinNeedLimit) {
		// A positive duration under 1000 ms rounds up to one second; otherwise seconds truncate.
		// For 3,725,000 ms: seconds 3725, totalMin 62, hour 1, min 2, sec 5, giving 01:02:05; the
		// hour field is left out when it is zero.
		int seconds = duration / 1000;
		if (duration < 1000 && duration > 0)
			seconds = 1;
		int totalMin = seconds / 60;
		int hour = totalMin / 60;
		int min = totalMin % 60;
		int sec = seconds % 60;

        // With the limit on, a zero seconds field becomes 1, so 0 ms gives 00:01 and 120,000 ms
        // gives 02:01.
        if (isMinNeedLimit && sec == 0) {
            sec = 1;
        }
		if (hour == 0) {
			return String.format("%02d:%02d", min, sec);
		} else {
			return String.format("%02d:%02d:%02d", hour, min, sec);
		}
	}
	/**
	 * Takes the last path segment as the id; returns -1 when that segment is not a number.
	 */
	public static long getIdFromUri(Uri uri) {
        long id = -1;
        List<String> segments = uri.getPathSegments();
        if (segments != null) {
            String idStr = segments.get(segments.size() - 1);
            try {
                id = Long.parseLong(idStr);
            } catch (NumberFormatException e) {
            }
        }
        return id;
    }
	
	/**
	 * 生成转码后视频在SD卡存储的位置
	 * @param outputDir
	 * @param dateTaken
	 * @return
	 */
	public static String generateOutputVideoPath(String outputDir, long dateTaken) {
		String outPutFileName = formatDateFileName(dateTaken) + ".mp4";
		// outputDir is joined as given, so it must already end with a separator.
		String outputFilePath = outputDir + outPutFileName;
		try {
			
			// makeDirs receives the full file path; a false result or an IOException makes the
			// method return null. The empty file is created only when absent, and two calls within
			// the same second get the same name, so the existing file is reused.
			if (EditFileUtils.makeDirs(outputFilePath)) {
		        File outfile = new File(outputFilePath);
		        if (!outfile.exists()) { 
		            outfile.createNewFile();
		        }
			} else {
				outputFilePath = null;
			}
        } catch (IOException e) {
            e.printStackTrace();
            EditLogUtils.e(TAG, e.toString());
            outputFilePath = null;
        }
		return outputFilePath;
	}
	
	/** 
	 * 格式化时间
	 */
	private static String formatDateFileName(long time) {
		Date date = new Date(time);
		// The quoted text is emitted literally, followed by year, month-day and hour-minute-second
		// joined by underscores, in the default time zone.
		String fileNameTag = "'IQIYI'_yyyy_MMdd_HHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(fileNameTag);
		return sdf.format(date);
	}
	
	/**
	 * 生成转码中间缓存文件位置
	 * 
	 * @param context
	 * @param dateTaken
	 *            时间戳
	 * @return
	 */
	public static final String generateVideoTrancodeFilePath(Context context, long dateTaken) {
		// Same base name as generateOutputVideoPath with _tmp before .mp4, placed in the app's
		// private files directory; returns null when the directory or file cannot be made.
		String outPutFileName = formatDateFileName(dateTaken) + "_tmp";
		outPutFileName += ".mp4";
		String outputDir = context.getFilesDir().getAbsolutePath()
				+ File.separator;
		String outputFilePath = outputDir + outPutFileName;
		try {
			
			if (EditFileUtils.makeDirs(outputFilePath)) {
		        File outfile = new File(outputFilePath);
		        if (!outfile.exists()) { 
		            outfile.createNewFile();
		        }
			} else {
				outputFilePath = null;
			}
        } catch (IOException e) {
            e.printStackTrace();
            EditLogUtils.e(TAG, e.toString());
            outputFilePath = null;
        }
		return outputFilePath;
	}

	/**
	 * 生成转码后视频对应的video.Media数据库中对应的contentvalues
	 * @param filePath 
	 * @param dateTaken
	 * @param duration
	 * @return
	 */
	public static final ContentValues generateVideoContentValues(String filePath, long dateTaken,
			long duration) {
		// TITLE gets the name without extension while DISPLAY_NAME keeps it; DATE_ADDED is stored
		// in seconds, hence dateTaken divided by 1000. SIZE is not set here; registerVideo adds
		// it.
		String title = EditFileUtils.getFileName(filePath);
		String displayName = EditFileUtils.getFileNameWithoutExtension(filePath);
		ContentValues values = new ContentValues(7); 
		values.put(Video.Media.TITLE, displayName);
		values.put(Video.Media.DISPLAY_NAME, title);
		values.put(Video.Media.DATE_ADDED, dateTaken / 1000);
		values.put(Video.Media.MIME_TYPE, "video/mp4");
		values.put(Video.Media.DATA, filePath);
		values.put(Video.Media.DURATION, duration);
		return values;
	}
	
	/** 
 	 * 保存转码后的视频到video.Media数据库
	 * @param context
	 * @param filePath 文件路径
	 * @param values 待保存到数据的contentvalues
	 * @return 保存视频的uri
	 */
	public static Uri registerVideo(Context context, String filePath, ContentValues values) {
		Uri uri = null;
		Uri videoTable = Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();
		// File.length returns 0 for a missing or empty file, and then no row is inserted and null
		// is returned. SIZE is written into the caller's own values object.
		File videofile = new File(filePath);
		long filesize = videofile.length();
		if (filesize != 0) {
			values.put(Video.Media.SIZE, filesize);
			try {
				uri = resolver.insert(videoTable, values);
			} catch (Exception e) {
				// uri stays null
			} finally {
				EditLogUtils.d(TAG, "Current video URI: " + uri);
			}
		}		
		return uri;
	}
    
	/**
	 * 获取视频比特率
	 * @param filePath 转码结果输出路径
	 * @param duration 时长
	 * @return
	 */
	public static long getVideoBitRate(String filePath, long duration) {
		long bitrate = 0;
		if (filePath == null) {
			EditLogUtils.d(TAG, "filePath == null");
			return bitrate;
		}
		
		if (duration == 0){
			EditLogUtils.d(TAG, " duration == 0");
			return bitrate;
		}
		
		if (!EditFileUtils.isFileExist(filePath)) {
			EditLogUtils.d(TAG, "file not exist");
			return bitrate;
		}
		
        long fileSize = EditFileUtils.getFileSize(filePath);
        // Bits per second from bytes and milliseconds: 10,000,000 bytes over 20,000 ms gives
        // 10,000,000 * 8 * 1000 / 20,000 = 4,000,000 b/s. duration must therefore be in ms.
        bitrate = (long) ((fileSize * 8 * 1000) / (float) duration); //b/s
    	
		return bitrate;
	}
	
	/**
	 * 判断输入是否需要转码
	 * @param filePath
	 * @param width
	 * @param height
	 * @param duration
	 * @return
	 */
	public static boolean isNeedTransCode(String filePath, int width, int height, long duration) {
		if (filePath == null) {
			EditLogUtils.d(TAG, "filePath == null");
			return false;
		}
		
		if (width == 0 || height == 0 || duration == 0){
			EditLogUtils.d(TAG, " width, height or duration == 0");
			return false;
		}
		
		if (!EditFileUtils.isFileExist(filePath)) {
			EditLogUtils.d(TAG, "file not exist");
			return false;
		}
		
		int maxSize = Math.max(width, height);
		long bitRate = getVideoBitRate(filePath, duration);
		// A longest side under 1280 needs transcoding above 2560*1024 = 2,621,440 b/s, otherwise
		// above 4608*1024 = 4,718,592 b/s. The 4,000,000 b/s example gives true at 960x540 and
		// false at 1920x1080.
		if (maxSize < 1280) {
			if (bitRate > 2560*1024) {
				return true;
			} else {
				return false;
			}
		
		} else {
			if (bitRate > 4608*1024) {
				return true;
			} else {
				return false;
			}
		}
	}
	
    /**
     * 获取转码参数
     *                                                         
     * @param filePath 输入文件路径
     * @param width 视频宽度
     * @param height 视频高度
     * @param duration 视频时长
     * @param bitrate 视频比特率
     * @return long[3] 0:宽 1:高 2.比特率
     */
	public static final long[] getTransCodeParams(String filePath, int width, int height,
			long duration, long bitrate) {
		long[] rs = null;
		if (filePath == null) {
			EditLogUtils.d(TAG, "filePath == null");
			return rs;
		}
		
		if (width == 0 || height == 0 || duration == 0){
			EditLogUtils.d(TAG, " width, height or duration == 0");
			return rs;
		}
		
		if (!EditFileUtils.isFileExist(filePath)) {
			EditLogUtils.d(TAG, "file not exist");
			return rs;
		}
		
		rs = new long[3];
		rs[0] = width;
		rs[1] = height;
		rs[2] = bitrate;
		
		// The three branches cover every maxSize, so rs[2] always ends as one of the two preset
		// rates. Scaling keeps the aspect ratio and truncates: 1920x1080 has factor 1.5 and
		// becomes 1280x720 at 4,718,592; 1000x562 has factor 1.5625 and becomes 640x359 at
		// 2,621,440; 480x360 keeps its size.
		int maxSize = Math.max(width, height);
		if (maxSize <= 640) {
			//640p及以下保持原尺寸，比特率2.5M
			rs[0] = width;
			rs[1] = height;
			rs[2] = 2560*1024;
		} else if (maxSize < 1280 && maxSize > 640) {
			//640p-1280p：缩放到640，比特率2.5M
			float factor = (maxSize /640.0f);
			rs[0] = (long) (width / factor);
			rs[1] = (long) (height / factor);
			rs[2] = 2560*1024;
		}else if (maxSize >= 1280) {
			//1280p及以上：缩放到1280，比特率4.5M
			float factor = (maxSize /1280.0f);
			rs[0] = (long) (width / factor);
			rs[1] = (long) (height / factor);
			rs[2] = 4608*1024;
		}
		return rs;
	}

	/**
	 * 根据长宽比截取原始视频
	 * @return
	 */
	public static double[] getCropInfo(int videoWidth, int videoHeight,
			int degree, float targetRatio){
		// Returns {x, y, width, height} as fractions of the frame, centred along the axis being
		// cut; a zero target ratio is treated as 1. For 1920x1080 with ratio 1: videoRatio is
		// about 1.78, cropW 1080, x 420, result {0.21875, 0, 0.5625, 1}.
		double [] cropInfo = new double[4];
		float videoRatio = videoWidth/(float)videoHeight;
		if(targetRatio == 0)
			targetRatio = 1.f;
		if(videoRatio > targetRatio){
			int cropW = (int)(targetRatio * videoHeight);
			int x = (videoWidth - cropW)/2;
			cropInfo[0] = x/(double)videoWidth;
			cropInfo[1] = 0;
			cropInfo[2] = cropW/(double)videoWidth;
			cropInfo[3] = 1;
		}else if(videoRatio < targetRatio){
			// A frame taller than the target, such as 1080x1920 with ratio 1, gives cropH 1080 and
			// y 420, so the result is {0, 0.21875, 1, 0.5625}.
			int cropH = (int)(videoWidth/targetRatio);
			int y = (videoHeight - cropH)/2;
			cropInfo[0] = 0;
			cropInfo[1] = y/(double)videoHeight;
			cropInfo[2] = 1;
			cropInfo[3] = cropH/(double)videoHeight;
		}else{
			cropInfo[0] = 0;
			cropInfo[1] = 0;
			cropInfo[2] = 1;
			cropInfo[3] = 1;
		}
		return cropInfo;
	}
	
	/**
	 * 根据原有的裁剪信息，以及将要截取的长宽比截取原始视频
	 * @return
	 */
	public static double[] getTargetCropInfo( float preX, float preY, int videoWidth, int videoHeight){
		double [] cropInfo = new double[4];
		// Any zero input, or preX equal to preY, gives the full frame.
		if(preY == 0 || preX == 0 || preY == preX || videoWidth == 0 || videoHeight == 0)
		{
			cropInfo[0] = 0;
			cropInfo[1] = 0;
			cropInfo[2] = 1;
			cropInfo[3] = 1;
			return cropInfo;
		}
		// preX serves as the crop's width-to-height ratio, and preY only picks the branch by
		// comparison with preX. On 1000x1000, preX 0.5 with preY 1 gives cropW 500, x 250, {0.25,
		// 0, 0.5, 1}; preX 2 with preY 1 gives cropH 500, y 250, {0, 0.25, 1, 0.5}.
		if(preY > preX){
			int cropW = (int)(preX * videoHeight);
			int x = (videoWidth - cropW)/2;
			cropInfo[0] = x/(double)videoWidth;
			cropInfo[1] = 0;
			cropInfo[2] = cropW/(double)videoWidth;
			cropInfo[3] = 1;
		}else if(preY < preX){
			int cropH = (int)(videoWidth/preX);
			int y = (videoHeight - cropH)/2;
			cropInfo[0] = 0;
			cropInfo[1] = y/(double)videoHeight;
			cropInfo[2] = 1;
			cropInfo[3] = cropH/(double)videoHeight;
		}
		return cropInfo;
	}
}
