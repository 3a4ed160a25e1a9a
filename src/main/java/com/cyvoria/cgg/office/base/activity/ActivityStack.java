/*
 * Keeps one process-wide map of live activities keyed by a tag, so they can all be closed
 * together. Activities register and deregister by tag through the lazily created singleton, and
 * finishAll finishes every registered activity not already finishing, then empties the map.
 */
package com.cyvoria.cgg.office.base.activity;

import java.util.HashMap;
import java.util.Iterator;

public class ActivityStack {

    private HashMap<String, BaseActivity> activities = null;

    private static ActivityStack instance;

    private ActivityStack() {
        activities = new HashMap<>();
    }

    private void finishActivity(BaseActivity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized(ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void finishAll() {
        Iterator<String> iterator = activities.keySet().iterator();
        while (iterator.hasNext()) {
            finishActivity(activities.get(iterator.next()));
        }
        activities.clear();
    }

    /**
     * A second activity under the same tag replaces the first and the first is returned; after
     * that, finishAll no longer reaches the replaced activity.
     */
    public BaseActivity addActivity(String tag, BaseActivity activity) {
        return activities.put(tag, activity);
    }

    public void removeActivity(String key) {
        if (activities != null && !activities.isEmpty()) {
            activities.remove(key);
        }
    }

}
