/*
 * Wraps android.util.Log, does nothing while HostSetConfig.logToggle is OFF, and prefixes each
 * message with the calling class, method and line read from a fresh stack trace. Every public
 * method forwards to log with a stack index that picks the frame to name. When
 * HostSetConfig.logFileToggle is ON, the prefixed text is also appended to a file through
 * LogToFile, labelled with its level.
 */
package com.valdafen.library.util;

import android.text.TextUtils;

import java.io.IOException;

import lg.webhard.HostSetConfig;

public class Log 
{

	private static final String APP_NAME		= "webhard";
	/**
	 * Frame index used by the message helpers; from logMessage, index 3 is the frame one above
	 * logMessage's caller.
	 */
	private static final int	STACK_NUMBUER	= 3 ;
	private static final int	STACK_NUMBER_BEFORE	= 3 ;
	/**
	 * In log, frame 0 is log, frame 1 is the public wrapper, and frame 2 is whoever called the
	 * wrapper.
	 */
	private static final int	STACK_NUMBER_CURRENT	= 2;
	
	private static final boolean DEBUG_WITH_DETAIL_INFO = false ;
	private static final boolean DEBUG_ONLY_CLASS_NAME = true ;
	
	/**
	 * These are compared with ==, so TYPE_NONE, TYPE_DEBUG, TYPE_STACK_TRACE or any combined value
	 * is logged at debug level.
	 */
	public static final byte	TYPE_NONE		= 0;
	public static final byte	TYPE_INFO		= 1;
	public static final byte	TYPE_DEBUG		= 2;
	public static final byte	TYPE_WARN		= 4;
	public static final byte	TYPE_ERROR		= 8;
	public static final byte	TYPE_VERBOSE	= 16;
	public static final byte	TYPE_STACK_TRACE	= 32;

    /**
     * A null or empty tag becomes APP_NAME; since every wrapper passes null, all entries carry
     * that tag.
     */
    private static void log(byte type, String tag, String msg, int stackIdx)
    {
		if( HostSetConfig.logToggle == HostSetConfig.OFF)
			return;
			
		if ( TextUtils.isEmpty(tag) )
			tag = APP_NAME;
		
		try {
			
			StackTraceElement[] stack = new Throwable().getStackTrace() ;
			String strClassName = stack[stackIdx].getClassName() ;
			// Keeps only the text after the last dot: "com.x.Foo" gives "Foo", and a name with no
			// dot stays whole because lastIndexOf returns -1.
			String detailMsg = "[" + (strClassName != null ? strClassName.substring(strClassName.lastIndexOf('.') + 1) : "") + "] "
					+ stack[stackIdx].getMethodName()
					+ "()[" + stack[stackIdx].getLineNumber() + "]"
					+ " >> " + msg;
			
			if(HostSetConfig.logFileToggle == HostSetConfig.ON ){
				if(type == TYPE_VERBOSE){
					writeToFile("verbose", detailMsg) ;
				}
				else if(type == TYPE_INFO){
					writeToFile("info", detailMsg) ;
				}
				else if(type == TYPE_WARN){
					writeToFile("warn", detailMsg) ;
				}
				else if(type == TYPE_ERROR){
					writeToFile("error", detailMsg) ;
				}
				else{
					writeToFile("debug", detailMsg) ;
				}
			}
			
			// If the stack lookup throws, for example when stackIdx is out of range, the file
			// write is skipped and the plain msg is still sent to Logcat below.
			msg = detailMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (type == TYPE_VERBOSE) {
			android.util.Log.v(tag, msg);
		} else if (type == TYPE_INFO) {
			android.util.Log.i(tag, msg);
		} else if (type == TYPE_WARN) {
			android.util.Log.w(tag, msg);
		} else if (type == TYPE_ERROR) {
			android.util.Log.e(tag, msg);
		} else {
			android.util.Log.d(tag, msg);
		}
    }

    public static void v(String msg)
    {
        log(TYPE_VERBOSE, null, msg, STACK_NUMBER_CURRENT);
    }

    public static void i(String msg)
    {
        log(TYPE_INFO, null, msg, STACK_NUMBER_CURRENT);
    }

    public static void d(String msg)
    {
        log(TYPE_DEBUG, null, msg, STACK_NUMBER_CURRENT);
    }
    
    public static void w(String msg)
    {
        log(TYPE_WARN, null, msg, STACK_NUMBER_CURRENT);
    }
    
    public static void e(String msg)
    {
        log(TYPE_ERROR, null, msg, STACK_NUMBER_CURRENT);
    }
    
    public static void e(Throwable t) {
    	// Logs the full stack trace text of t at error level.
    	log(TYPE_ERROR, null, android.util.Log.getStackTraceString(t), STACK_NUMBER_CURRENT);
    }

    public static void b(String tag, String msg)
    {
    	// Uses frame 3, so the entry names the caller of the method that called b.
    	log(TYPE_DEBUG, null, msg, STACK_NUMBER_BEFORE);
    }

    
    public static void p(String msg){
    	// Turns each newline into a space and drops carriage returns, so "a\r\nb" becomes "a b"; a
    	// null msg throws here, before log's toggle is checked.
    	String final_single = msg.replace("\n", " ").replace("\r", "");
    	log(TYPE_DEBUG, null, final_single, STACK_NUMBER_CURRENT);
    }
    
    public static void debugSingleLine(String msg) {
    	log(TYPE_DEBUG, null, msg.replace("\n", " ").replace("\r", ""), STACK_NUMBER_CURRENT);
    }

    public static void error(String msg) {
    	log(TYPE_ERROR, null, msg, STACK_NUMBER_CURRENT);
    }

    public static String logMessage(String msg) {
    	return getDebugMessageWithClassName(msg);
    }

    private static String getDebugMessageWithClassName( String msg ){
    	StackTraceElement[] stack = new Throwable().getStackTrace() ;
		String strClassName = stack[STACK_NUMBUER].getClassName() ;
		
		msg = "[" + (strClassName != null ? strClassName.substring(strClassName.lastIndexOf(".") + 1) : "") + "] " + msg;
		
		return msg;
    }
    
    private static String getDebugMessage(String msg)
    {
    	
		StackTraceElement[] stack = new Throwable().getStackTrace() ;
		String strClassName = stack[STACK_NUMBUER].getClassName() ;
		
		msg = "[" + (strClassName != null ? strClassName.substring(strClassName.lastIndexOf(".") + 1) : "") + "] "
				+ new Throwable().getStackTrace()[STACK_NUMBUER].getMethodName()
				+ "()[" + new Throwable().getStackTrace()[STACK_NUMBUER].getLineNumber() + "]"
				+ " >> " + msg;

		return msg;
    }
    
    /**
     * Opens a new LogToFile for each message and closes it in finally; IOExceptions are printed
     * and errors on closing are ignored.
     */
    private static void writeToFile(String type, String msg){
    	LogToFile logToFile = null ;
        try
        {
        	logToFile = new LogToFile("webhardlog");
        	logToFile.println("[" + type + "]" + msg);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
			if(logToFile != null){
				try {
					logToFile.close();
				} catch (IOException e) {
				}
			}
		}
    }
}
