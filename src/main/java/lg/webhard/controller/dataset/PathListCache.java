/*
 * Keeps three process-wide sets of path strings (current, root and group) as static HashMaps whose
 * keys are the paths. The add methods store an empty string as each value. Static add methods
 * write under a class-wide lock, getters hand out the live maps, and instance methods empty them.
 */
package lg.webhard.controller.dataset;

import java.util.HashMap;

public class PathListCache
{
    /**
     * Created when the class loads and never reassigned here, so each getter returns this same
     * instance on every call.
     */
    private static HashMap<String, String> currentPathList = new HashMap<String, String>();
    private static HashMap<String, String> rootPathList = new HashMap<String, String>();
    private static HashMap<String, String> groupPathList = new HashMap<String, String>();
       
    /**
     * Returns the live map, not a copy, so caller changes are seen by the add and clear methods.
     */
    public static HashMap<String, String> getCurrentPathListMap()
    {
        if (currentPathList == null)
        {
            synchronized (PathListCache.class)
            {
                if (currentPathList == null)
                    currentPathList = new HashMap<String, String>();
            }
        }

        return currentPathList;
    }
    
    public static HashMap<String, String> getRootPathListMap()
    {
        if (rootPathList == null)
        {
            synchronized (PathListCache.class)
            {
                if (rootPathList == null)
                	rootPathList = new HashMap<String, String>();
            }
        }
        
        return rootPathList;
    }
    
    public  static HashMap<String, String> getGroupPathListMap()
    {
        if (groupPathList == null)
        {
            synchronized (PathListCache.class)
            {
                if (groupPathList == null)
                	groupPathList = new HashMap<String, String>();
            }
        }
        
        return groupPathList;
    }
    
    
    /**
     * Adding the same path twice leaves one entry, because put replaces the value of an existing
     * key; a null path is accepted as a HashMap key.
     */
    public static void addRootPath(String path)
    {
        if (rootPathList != null)
        {
            synchronized (PathListCache.class)
            {
            	rootPathList.put(path, "");
            }
        }
    }
    
    public static void addCurrentPath(String path)
    {
        if (currentPathList != null)
        {
            synchronized (PathListCache.class)
            {
            	currentPathList.put(path, "");
            }
        }
    }

    public static void addGroupPath(String path)
    {
        if (groupPathList != null)
        {
            synchronized (PathListCache.class)
            {
            	groupPathList.put(path, "");
            }
        }
    } 
    
    /**
     * Although an instance method, it empties the static map, so clearing through any
     * PathListCache instance affects every caller.
     */
    public void clearCurrentPathListMap() {
    	 if (currentPathList != null)
    		 synchronized (PathListCache.class) { currentPathList.clear(); }
    }
    
    public void clearRootPathListMap() {
    	if (rootPathList != null)
    		synchronized (PathListCache.class) { rootPathList.clear(); }
    }
    
    public void clearGroupPathListMap() {
    	if (groupPathList != null)
    		synchronized (PathListCache.class) { groupPathList.clear(); }
    }
}
