/*
 * Tracks open activities in one process-wide list so they can be finished together. Callers add
 * and remove entries, the finish methods walk the list by index, and the membership check compares
 * by identity.
 */
package com.callemex.dxt.util

import android.support.v7.app.AppCompatActivity

import java.util.LinkedList

/**
 * activity管理类
 */

class ActivityContainer private constructor() {

    companion object {
        val instance = ActivityContainer()//单例容器类
        /**
         * The list is held in the companion, so it is shared by the whole process rather than
         * owned by the instance.
         */
        private val activityStack = LinkedList<AppCompatActivity>()//Activity容器（栈）
    }

    /**
     * 添加Activity
     */
    fun addActivity(aty: AppCompatActivity) {
        activityStack.add(aty)
    }

    /**
     * 删除Activity
     */
    fun removeActivity(aty: AppCompatActivity) {
        activityStack.remove(aty)
    }

    /**
     * 关闭所有Activity
     */
    fun finishAllActivity() {
        val size = activityStack.size
        for (i in 0 until size) {
            activityStack[i].finish()
        }
        activityStack.clear()
    }

    /**
     * 关闭所有Activity，除了参数传递进来的 不执行finish
     *
     * @param aty 保留的Activity
     */
    fun finishAllButNoMeActivity(aty: AppCompatActivity) {
        val size = activityStack.size
        for (i in 0 until size) {
            // Activities finished here stay in the list. They leave it only through removeActivity
            // or finishAllActivity.
            if (aty !== activityStack[i]) {
                activityStack[i].finish()
            }
        }
    }

    /**
     * 判断activity是否在栈中
     */
    fun haveThisActivity(aty: AppCompatActivity): Boolean {
        var flag = false
        val size = activityStack.size
        for (i in 0 until size) {
            if (aty === activityStack[i]) {
                flag = true
                break
            }
        }
        return flag
    }
}
