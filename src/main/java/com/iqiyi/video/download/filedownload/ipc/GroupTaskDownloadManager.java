/*
 * Combines the progress events of several file downloads into events for a single group.
 * registerGroupCallback creates one GroupProgressCallback for the whole list. It then registers an
 * adapter in MessageCenter for each task id, and the adapter forwards that task's start, progress,
 * completion, error and abort events to the shared object. That object keeps per-task state and
 * byte counts and updates one FileDownloadGroupBean with the totals and the task that last
 * reported. It then passes the bean to the IGroupTaskCallback.
 */
package com.iqiyi.video.download.filedownload.ipc;

import com.iqiyi.video.download.filedownload.bean.FileDownloadGroupBean;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.callback.IGroupInnerTaskCallback;
import com.iqiyi.video.download.filedownload.callback.IGroupTaskCallback;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class GroupTaskDownloadManager {

	public static void registerGroupCallback(List<FileDownloadObject> taskList, IGroupTaskCallback callback) {
		GroupProgressCallback groupProgressCallback = new GroupProgressCallback(taskList, callback);
		registerInnerCallbacks(taskList, groupProgressCallback);
	}

	/**
	 * A null or empty list registers nothing; all adapters capture the same innerCallback, so
	 * every task's events update one shared set of totals.
	 */
	private static void registerInnerCallbacks(List<FileDownloadObject> taskList, IGroupInnerTaskCallback innerCallback) {
		if (taskList != null && !taskList.isEmpty()) {
			FileDownloadCallback fileDownloadCallback;
			for(FileDownloadObject taskImpl : taskList) {
				fileDownloadCallback = new FileDownloadCallback() {
					@Override
					public void onStart(FileDownloadObject downloadObject) {
						if (innerCallback != null) {
							innerCallback.onStart(downloadObject);
						}
					}


					@Override
					public void onDownloading(FileDownloadObject downloadObject) {
						if (innerCallback != null) {
							innerCallback.onDownloading(downloadObject);
						}
					}


					@Override
					public void onComplete(FileDownloadObject downloadObject) {
						if (innerCallback != null) {
							innerCallback.onComplete(downloadObject);
						}
					}


					@Override
					public void onError(FileDownloadObject downloadObject) {
						if (innerCallback != null) {
							innerCallback.onError(downloadObject);
						}
					}


					@Override
					public void onAbort(FileDownloadObject downloadObject) {
						if (innerCallback != null) {
							innerCallback.onAbort(downloadObject);
						}
					}
				};
				// Registration is keyed by task id, so the ids decide which task events reach the
				// group.
				MessageCenter.registerDownloadFileCallback(taskImpl.getId(), fileDownloadCallback);
			}
		}

	}

	private static class GroupProgressCallback implements IGroupInnerTaskCallback {

		private FileDownloadGroupBean groupBean;
		private List<FileDownloadObject> taskList;
		private IGroupTaskCallback callback;
		// task state: 0 = pending, 1 = complete, -1 = error
		private HashMap<String, Integer> taskStates;
		private HashMap<String, Long> taskCompleteSizes;
		/**
		 * Sum of each task's totalSize at construction; tasks that share an id are counted twice
		 * here but hold only one entry in the maps.
		 */
		private long totalSize;

		public GroupProgressCallback(List<FileDownloadObject> taskList, IGroupTaskCallback callback) {
			groupBean = new FileDownloadGroupBean();
			taskStates = new HashMap<>();
			taskCompleteSizes = new HashMap<>();
			this.taskList = taskList;
			this.callback = callback;
			// With a null or empty list, the bean keeps its defaults and the maps stay empty;
			// otherwise the group name is taken from the first task.
			if (taskList != null && taskList.size() > 0) {
				for (FileDownloadObject downloadObject : taskList) {
					totalSize += downloadObject.totalSize;
					taskStates.put(downloadObject.getId(), 0);
					taskCompleteSizes.put(downloadObject.getId(), Long.valueOf(0));
				}
				groupBean.setCompleteSize(0L);
				groupBean.setTotalSize(totalSize);
				groupBean.setGroupName(taskList.get(0).getGroupName());
				groupBean.setTotalTasks(taskList.size());
				groupBean.setTaskList(this.taskList);
			}
		}


		@Override
		public void onStart(FileDownloadObject downloadObject) {
			// Start and abort both report the group as pending, with the bean pointing at the task
			// that changed.
			groupBean.setCurDownloadObject(downloadObject);
			if (callback != null) {
				callback.onPending(groupBean);
			}
		}


		@Override
		public void onDownloading(FileDownloadObject downloadObject) {
			notifyDownloading(downloadObject);
		}


		@Override
		public void onComplete(FileDownloadObject downloadObject) {
			// Counting entries equal to 1 after this update gives the number of completed tasks;
			// for example, with three tasks and two finished the count is 2.
			taskStates.put(downloadObject.getId(), 1);
			int completeCount = 0;
			for (Map.Entry<String, Integer> entry : taskStates.entrySet()) {
				if (entry.getValue().intValue() == 1) {
					completeCount++;
				}
			}
			groupBean.setCompleteTasks(completeCount);
			// Progress is reported before the completion check, so the last onDownloading carries
			// this task's final size before onComplete is called.
			notifyDownloading(downloadObject);
			int groupState = computeGroupState();
			// onComplete is sent only when every task entry is 1; once any task has failed, it is
			// never sent.
			if (groupState == 1 && callback != null) {
				callback.onComplete(groupBean);
			}
		}


		@Override
		public void onError(FileDownloadObject downloadObject) {
			taskStates.put(downloadObject.getId(), -1);
			groupBean.setCurDownloadObject(downloadObject);
			int groupState = computeGroupState();
			// A failed entry stays -1, so every later error from any task sends onError again.
			if (groupState == -1 && callback != null) {
				callback.onError(groupBean);
			}
		}


		@Override
		public void onAbort(FileDownloadObject downloadObject) {
			groupBean.setCurDownloadObject(downloadObject);
			if (callback != null) {
				callback.onPending(groupBean);
			}
		}


		private void notifyDownloading(FileDownloadObject downloadObject) {
			// A negative size is ignored and the task keeps its previous value; for example, tasks
			// at 300 and 200 bytes give a group complete size of 500.
			if (downloadObject.getCompleteSize() >= 0) {
				taskCompleteSizes.put(downloadObject.getId(), downloadObject.getCompleteSize());
			}
			if (callback != null) {
				long totalCompleteSize = 0;
				for (Map.Entry<String, Long> entry : taskCompleteSizes.entrySet()) {
					// The sum is recomputed over all tasks on each event, so a task that reports a
					// smaller size lowers the total.
					totalCompleteSize += entry.getValue();
					DlLog.log("GroupTaskDownloadManager", "completeSize:"+ entry.getValue() + "--" + entry.getKey());
				}
				DlLog.log("GroupTaskDownloadManager", "total completeSize = " + totalCompleteSize);
				groupBean.setCurDownloadObject(downloadObject);
				groupBean.setCompleteSize(totalCompleteSize);
				callback.onDownloading(groupBean);
			}
		}

		// returns -1 if any task failed, else 0 if any task is pending, or 1 when all are complete
		private int computeGroupState() {
			// Starting at 1 makes an empty map count as complete; a -1 entry returns at once,
			// while a 0 entry only lowers the result and the scan continues.
			int state = 1;
			for (Map.Entry<String, Integer> entry : taskStates.entrySet()) {
				if (entry.getValue().intValue() == 1) {
					continue;
				}
				if (entry.getValue().intValue() == 0) {
					state = 0;
				}
				if (entry.getValue().intValue() == -1) {
					return -1;
				}
			}
			return state;
		}
	}

}
