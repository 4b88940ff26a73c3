/*
 * Orders schedule beans for the engine's task queue, with higher priorities first. A null on
 * either side compares as equal.
 */
package com.iqiyi.video.download.filedownload.schedule;

import dl.engine.core.api.base.task.TaskComparator;

import org.velreren.video.module.download.exbean.ScheduleBean;

public class ScheduleComparator
  implements TaskComparator<ScheduleBean>
{
  // Higher group priority first, then higher priority within the same group
  @Override
  public int compare(ScheduleBean first, ScheduleBean second)
  {
    if ((first != null) && (second != null))
    {
      int j = first.groupPriority;
      int k = second.groupPriority;
      if (j == k) {
        return second.priority - first.priority;
      }
      // Example: group priority 2 against 5 gives 5 - 2 = 3, a positive result, so the second
      // bean, in group 5, sorts first.
      return k - j;
    }
    return 0;
  }
}
