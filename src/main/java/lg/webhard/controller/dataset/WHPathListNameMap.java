/*
 * Keeps three class-wide sets of path strings, for current, root and group path lists. Each set is
 * stored as the keys of a static hash map, with an empty string as every value. Static put methods
 * add paths, and instance clear methods empty the maps, both under the class lock. The getters
 * hand out the maps themselves.
 */
package lg.webhard.controller.dataset;

import java.util.HashMap;

public class WHPathListNameMap {
    /**
     * Created when the class loads; the getters still recreate a map if it is ever null.
     */
    private static HashMap<String, String> sCurrentPathListMap = new HashMap<String, String>();
    private static HashMap<String, String> sRootPathListMap = new HashMap<String, String>();
    private static HashMap<String, String> sGroupPathListMap = new HashMap<String, String>();

    /**
     * Returns the shared map itself, so reads and changes made through it are not under the class
     * lock.
     */
    public static HashMap<String, String> getCurrentPathListMap() {
        if (sCurrentPathListMap == null) {
            synchronized (WHPathListNameMap.class) {
                if (sCurrentPathListMap == null) {
                    sCurrentPathListMap = new HashMap<String, String>();
                }
            }
        }
        return sCurrentPathListMap;
    }
    
    public static HashMap<String, String> getRootPathListMap() {
        if (sRootPathListMap == null) {
            synchronized (WHPathListNameMap.class) {
                if (sRootPathListMap == null) {
                    sRootPathListMap = new HashMap<String, String>();
                }
            }
        }
        return sRootPathListMap;
    }

    public static HashMap<String, String> getGroupPathListMap() {
        if (sGroupPathListMap == null) {
            synchronized (WHPathListNameMap.class) {
                if (sGroupPathListMap == null) {
                    sGroupPathListMap = new HashMap<String, String>();
                }
            }
        }
        return sGroupPathListMap;
    }

    /**
     * Adding a path that is already present leaves a single entry. If the map is null, the path is
     * dropped and the map is not created.
     */
    public static void putRootPathListMap(String path) {
        if (sRootPathListMap != null) {
             synchronized (WHPathListNameMap.class) {
            	 sRootPathListMap.put(path, "");
             }
        }
    }
    
    public static void putCurrentPathListMap(String path) {
        if (sCurrentPathListMap != null) {
             synchronized (WHPathListNameMap.class) {
                 sCurrentPathListMap.put(path, "");
             }
        }
    }

    public static void putGroupPathListMap(String path) {
        if (sGroupPathListMap != null) {
            synchronized (WHPathListNameMap.class) {
                sGroupPathListMap.put(path, "");
            }
        }
    }

    /**
     * These are instance methods, but they clear the static maps shared with all callers, and they
     * lock the class object.
     */
    public void clearCurrentPathListMap() {
    	if (sCurrentPathListMap != null) {
    		synchronized (WHPathListNameMap.class) {
    			sCurrentPathListMap.clear();
    		}
    	}
    }

    public void clearRootPathListMap() {
    	if (sRootPathListMap != null) {
    		synchronized (WHPathListNameMap.class) {
    			sRootPathListMap.clear();
    		}
    	}
    }

    public void clearGroupPathListMap() {
        if (sGroupPathListMap != null) {
            synchronized (WHPathListNameMap.class) {
                sGroupPathListMap.clear();
            }
        }
    }
}
