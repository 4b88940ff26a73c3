/*
 * Represents one group of threads: a name prefix, an alias, and a list of entries holding thread
 * id, name and stack trace. Builder collects the entries, and process() adds a thread only when
 * its name starts with the prefix. build() returns the builder's own instance, so a later add or
 * reset still changes that group. clone() gives a snapshot with its own list, and diff/isDiff
 * compare two groups by thread id and name, naming threads added and removed.
 */
package org.velreren.basecore.thread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThreadGroupInfo implements Cloneable {
    /**
     * diff returns this same emptyNames instance whenever this group has no list.
     */
    private static final List<ThreadInfo> emptyThreadInfos = new ArrayList<>();
    private static final List<String> emptyNames = new ArrayList<>();

    private String namePrefix;
    private String alias;

    private List<ThreadInfo> threadInfos;

    public String getAlias() {
        return alias;
    }

    /**
     * Creating the list here changes diff's result. With a null list diff returns no names; with
     * an empty list it reports every thread of the other group as removed.
     */
    public List<ThreadInfo> getThreadInfoList() {
        if (threadInfos == null) {
            this.threadInfos = new ArrayList<>();
        }

        return threadInfos;
    }

    boolean matchesPrefix(String name) {
        // namePrefix must be non-null, and a null name never matches. With prefix "TM_",
        // "TM_worker" matches but "TM#1" does not.
        return null != name && name.length() - namePrefix.length() >= 0 && name.startsWith(namePrefix);
    }

    int getThreadInfoCount() {
        return null == threadInfos ? 0 : threadInfos.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.alias);
        if (null != threadInfos && !threadInfos.isEmpty()) {
            // For alias "Binder" with threads a and b, the result is "Binder[2]    [a, b]". A null
            // or empty list gives "Binder[]".
            sb.append('[').append(threadInfos.size()).append(']').append("    ").append('[');
            for (Iterator<ThreadInfo> iter = threadInfos.iterator(); iter.hasNext(); ) {
                sb.append(iter.next().name);
                if (iter.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(']');
        } else {
            sb.append("[]");
        }
        return sb.toString();
    }

    public StringBuilder appendAlias(StringBuilder sb) {
        return sb.append(alias).append(": ");
    }

    public List<String> diff(ThreadGroupInfo compareWith) {
        List<String> result;
        if (this.threadInfos == null) {
            result = emptyNames;
        } else {
            result = new ArrayList<>();
            // Matching uses ThreadInfo.equals, which compares thread id and name and ignores the
            // stack trace. With this = {(1,a),(2,b)} and other = {(2,b),(3,c)}, the result is
            // ["(+)a", "(-)c"]. Additions come first in this group's order, then removals.
            List<ThreadInfo> thisDeltas = (List<ThreadInfo>) ((ArrayList) threadInfos).clone();
            List<ThreadInfo> compareWithDeltas = null == compareWith || null == compareWith.threadInfos ? emptyThreadInfos : (List<ThreadInfo>) ((ArrayList) compareWith.threadInfos).clone();
            for (ThreadInfo info : thisDeltas) {
                if (!compareWithDeltas.contains(info)) {
                    result.add("(+)" + info.name);
                }
            }

            for (ThreadInfo info : compareWithDeltas) {
                if (!thisDeltas.contains(info)) {
                    result.add("(-)" + info.name);
                }
            }
        }
        return result;
    }

    public boolean isDiff(ThreadGroupInfo compareWith) {
        // A null argument counts as different. Unequal counts return true without building a diff.
        // Only when counts match does diff decide.
        return null == compareWith || getThreadInfoCount() - compareWith.getThreadInfoCount() != 0 || diff(compareWith).size() > 0;
    }

    @Override
    protected ThreadGroupInfo clone() {
        try {
            ThreadGroupInfo groupInfo = (ThreadGroupInfo) super.clone();
            // super.clone copies alias and prefix. The list is copied shallowly, so both groups
            // share the ThreadInfo objects, but later changes to either list do not reach the
            // other.
            groupInfo.threadInfos = this.threadInfos == null ? null : (List<ThreadInfo>) ((ArrayList) this.threadInfos).clone();
            return groupInfo;
        } catch (CloneNotSupportedException e) {
            ThreadGroupInfo groupInfo = new ThreadGroupInfo();
            groupInfo.threadInfos = this.threadInfos == null ? null : (List<ThreadInfo>) ((ArrayList) this.threadInfos).clone();
            return groupInfo;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }


    public static class Builder {
        private final ThreadGroupInfo info = new ThreadGroupInfo();

        public Builder(String namePrefix, String alias) {
            this.info.alias = alias;
            this.info.namePrefix = namePrefix;
        }

        public Builder(String alias) {
            this(alias, alias);
        }


        /**
         * The return value tells the caller whether this group took the thread.
         */
        public boolean process(int tid, String name, StackTraceElement[] ste) {
            boolean matches = info.matchesPrefix(name);
            if (matches) {
                add(tid, name, ste);
            }
            return matches;
        }

        /**
         * Unlike process(), this skips the prefix check and does not filter duplicate entries.
         */
        public void add(int tid, String name, StackTraceElement[] ste) {
            if (info.threadInfos == null) {
                info.threadInfos = new ArrayList<>();
            }
            info.threadInfos.add(new ThreadInfo(tid, name, ste));
        }

        /**
         * Clears the list in place, so a group already returned by build() loses its entries too.
         * A clone taken earlier keeps its entries.
         */
        public void reset() {
            if (null != info.threadInfos)
                info.threadInfos.clear();
        }


        public ThreadGroupInfo build() {
            return info;
        }
    }

    /**
     * compareTo orders by name only, while equals also requires the same threadId. Two threads
     * with equal names therefore compare as 0 yet are not equal.
     */
    static class ThreadInfo implements Comparable {
        private final int threadId;
        private final String name;

        private StackTraceElement[] stackTrace;

        @Override
        public int compareTo(Object another) {
            ThreadInfo t = (ThreadInfo) another;
            return compareName(t);
        }

        ThreadInfo(int threadId, String name, StackTraceElement[] ste) {
            this.threadId = threadId;
            this.name = name;
            this.stackTrace = ste;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ThreadInfo && ((ThreadInfo) other).threadId == threadId && name.equals(((ThreadInfo) other).name);
        }

        public int compareName(ThreadInfo other) {
            return name.compareTo(other.name);
        }
    }
}
