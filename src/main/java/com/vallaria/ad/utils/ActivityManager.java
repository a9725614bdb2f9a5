/*
 * Keeps a process-wide registry of activities in a stack that callers fill and drain through
 * addActivity and removeActivity, and answers lookups, focus queries and finish requests against
 * it. getInstance creates the single instance lazily, and the stack itself is created only on the
 * first addActivity, so queries made before that see no activities. getCurrentActivity tries an
 * intent flag first and then falls back to the earliest unfinished activity. A separate weak
 * reference holds whatever activity was last passed to setCurrentActivity. appExit finishes
 * everything, clears the stack and then ends the process.
 */
package com.vallaria.ad.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallaria.yoyoplat.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityManager {
    private static final String TAG = "AppManager";

    /**
     * Assigned by the first getInstance call and reused after that.
     */
    private static ActivityManager sInstance = null;

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }

        return sInstance;
    }

    /**
     * Set only by setCurrentActivity and held weakly, so this field does not keep that activity
     * from being garbage collected.
     */
    private WeakReference<Activity> mCurrentActivityWeakRef;
    /**
     * Keeps insertion order: index 0 is the earliest added activity and lastElement the most
     * recent. It stays null until addActivity first runs.
     */
    public Stack<Activity> mActivityStack;

    private ActivityManager() {
    }

    public 	void addActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<Activity>();
        }
        LogUtil.e(TAG, "addActivity: " + activity);
        mActivityStack.add(activity);
    }

    /**
     * Returns the earliest registered activity whose runtime class equals the argument exactly, so
     * a subclass instance does not match.
     */
    public Activity getActivity(Class activityClass) {
        if (mActivityStack != null) {
            for (Activity act : mActivityStack) {
                if (act.getClass().equals(activityClass)) {
                    return act;
                }
            }
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        LogUtil.e(TAG, "removeActivity: " + activity);
        mActivityStack.remove(activity);
    }

    /**
     * Scans from the oldest entry and skips null or finishing activities, and the first qualifying
     * one wins. An exception while inspecting one activity moves the scan on to the next.
     */
    public Activity getFocusActivity(){
        if (mActivityStack != null && !mActivityStack.empty()) {
            for (Activity activity : mActivityStack) {
                LogUtil.d(TAG, "getCurrentActivity Activity = " + activity);
                if (activity != null && !activity.isFinishing()) {
                    try {
                        Intent intent = activity.getIntent();

                        // An activity is treated as focused when its intent carries onActivityStopped = false;
                        // window focus is only checked when there is no intent
                        if (intent != null) {
                            // A missing extra defaults to true, so an activity whose intent never
                            // received the flag counts as stopped.
                            boolean onActivityStopped = intent.getBooleanExtra("onActivityStopped", true);
                            LogUtil.d(TAG, "onActivityStopped = " + onActivityStopped);
                            if (!onActivityStopped) {
                                return activity;
                            }
                        } else if (activity.hasWindowFocus()) {
                            return activity;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public Activity getLastFocusActivity(){
        if (mCurrentActivityWeakRef != null) {
            return mCurrentActivityWeakRef.get();
        }
        return null;
    }

    /**
     * Falls back to the earliest unfinished activity when none reports focus. For example, the
     * stack [A finishing, B, C] with no flags set yields B.
     */
    public Activity getCurrentActivity() {
        Activity focus = getFocusActivity();
        if (focus != null) return focus;
        return getActiveActivity();
    }

    private Activity getActiveActivity() {
        if (mActivityStack != null && !mActivityStack.empty()) {
            for (Activity activity : mActivityStack) {
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Matches the fully qualified class name against a fixed list of package prefixes. className
     * must be non-null.
     */
    public boolean isAdPage(String className) {
        return className.startsWith("com.qq.e.ads.")
                || className.startsWith("com.kwad.sdk.")
                || className.startsWith("com.baidu.mobads.sdk.")
                || className.startsWith("com.bytedance.sdk.openadsdk.")
                || className.startsWith("com.ss.android.");
    }

    /**
     * Only calls finish on matching activities and leaves their removal from the stack to
     * removeActivity.
     */
    public void finishAdPage() {
        if (mActivityStack == null) return;
        for (Activity activity : mActivityStack) {
            ComponentName componentName = activity.getComponentName();
            if (componentName != null) {
                String className = componentName.getClassName();
                if (!TextUtils.isEmpty(className) && isAdPage(className)) {
                    finishActivity(activity);
                }
            }
        }
    }

    public boolean isActivityExistsInStack(Class<? extends Activity> activityClass) {
        if (mActivityStack == null) return false;
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Replaces any earlier reference. getLastFocusActivity returns null once the referenced
        // activity has been collected.
        mCurrentActivityWeakRef = new WeakReference<>(currentActivity);
    }

    public void finishActivity() {
        // Takes the most recently added activity, so the stack must exist and be non-empty.
        Activity activity = mActivityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        // Skips activities already finishing, so finish is not requested twice.
        if (activity != null && !activity.isFinishing()) {
                activity.finish();
        }
    }

    /**
     * Finishes every entry of exactly that class, not just the first one.
     */
    public void finishActivity(Class activityClass) {
        if (mActivityStack != null) {
            for (Activity act : mActivityStack) {
                if (act != null && act.getClass().equals(activityClass)) {
                    finishActivity(act);
                }
            }
        }
    }

    public boolean isRunning(Class activityClass) {
        if (mActivityStack != null) {
            for (Activity act : mActivityStack) {
                if (act != null && act.getClass().equals(activityClass)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares against getCurrentActivity, so the answer follows the focus rules above rather than
     * the last stack element.
     */
    public boolean isTopRunning(Class activityClass) {
        Activity act = getCurrentActivity();
        return act != null && act.getClass() != null && act.getClass().equals(activityClass);
    }

    public void finishAllActivity() {
        if (mActivityStack != null) {
            for (Activity activity : mActivityStack) {
                if (activity != null) {
                        activity.finish();
                }
            }
            // Clears after the loop rather than inside it, so the stack is not modified while it
            // is being iterated.
            mActivityStack.clear();
        }
    }

    public void appExit(Context context) {
        try {
            finishAllActivity();
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks the system to stop this package before System.exit ends the process. If
            // anything throws, the exception is printed and the process keeps running.
            activityManager.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
