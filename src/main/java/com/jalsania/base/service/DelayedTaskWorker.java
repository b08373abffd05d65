/*
 * WorkManager worker that reads an optional TASK_ID string from its input data and logs it.
 */
package com.jalsania.base.service;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logger.AppLogger;

public class DelayedTaskWorker extends Worker {

    public DelayedTaskWorker(Context context, WorkerParameters params) {
        super(context, params);
        AppLogger.iTag("WorkManagerUtil", "init DelayedTaskWorker --------");
    }

    @Override
    public Result doWork() {
        AppLogger.iTag("WorkManagerUtil", "doWork --------");
        // 获取传入的任务参数
        String taskId = getInputData().getString("TASK_ID");

        if (taskId != null) {
            Log.d("DelayedTaskWorker", "Executing task with ID: " + taskId);
        }

        // Success is returned whether or not TASK_ID was present, so this work is not retried.
        return Result.success();
    }
}
