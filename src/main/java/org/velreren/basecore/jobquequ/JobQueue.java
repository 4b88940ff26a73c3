package org.velreren.basecore.jobquequ;

import java.util.Collection;

public interface JobQueue{
    /**
     * Returns the number of jobs in the queue.
     *
     * @return Number of jobs in the queue.
     */
    public int count();

    /**
     * The isRemove flag and excludeGroups narrow what this method counts.
     */
    public int countJobs(boolean isRemove, Collection<String> excludeGroups);

    public JobHolder findNextJob(boolean isRemove, Collection<String> excludeGroups);

    /**
     * Returns a boxed Long, so callers must allow for a null result.
     */
    public Long getNextJobId(boolean eliminate);

    /**
     * insert job
     */
    public void insertJob(JobHolder job);

    /**
     * insert or replace job
     */
    public long insertOrReplaceJob(JobHolder job);

    public long updateJob(JobHolder job);

}
