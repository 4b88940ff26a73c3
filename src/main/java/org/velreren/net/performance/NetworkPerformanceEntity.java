/*
 * Records timing and outcome data for one HTTP request, covering every attempt made for it. Scalar
 * fields hold request-wide timestamps and counters, while the retries list holds one
 * PerformanceRetryEntity per attempt, appended by addRetry. The setters that take no index always
 * write into the last entry, so addRetry must run before setRequestTime, setStatistics and the
 * like for each attempt; otherwise they only log an error. The indexed getters read one attempt
 * and return a default (0, -1, an empty string, or a value parsed from url) when the list is
 * empty, the index is out of range, or that attempt has no StatisticsEntity.
 */
package org.velreren.net.performance;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.velreren.net.HttpLog;
import org.velreren.net.httpengine.eventlistener.StatisticsEntity;
import org.velreren.net.toolbox.StringTool;

/**
 * Most timestamp fields are package-private and have no setters in this class, so only code in the
 * same package can write them.
 */
public class NetworkPerformanceEntity {
  String url                        = null;//请求的URL

  //总时间是从execute开始到最后结束的差。
  long   startTime                  = 0l; //发起请求出队列之前
  long   fetchTime                  = 0l; //出队列之后
  long   endTime                    = 0l; //最后一次请求完成之时
  long   firstByteStart             = 0l; //第一次time to first byte开始的时间
  long   firstByteEnd               = 0l; //第一次time to first byte结束的时间
  /**
   * getRequestDuration uses this as the start point of its difference with requestEnd.
   */
  long   queueTime                  = 0l; //首次请求开始的时间
  long   requestEnd                 = 0l; //首次请求结束的时间
  long   lastRequestStart           = 0l; //最后一次请求开始的时间
  long   lastRequestEnd             = 0l; //最后一次请求结束的时间
  long   responseStart              = 0l; //读取响应数据开始的时间
  long   responseEnd                = 0l; //读取响应数据结束的时间

  int               retryCount     = 0;//重试的次数
  /**
   * A request-wide exception; getException and isSuccessful check it before looking at the last
   * attempt's statistics.
   */
  Exception         exception      = null;
  boolean           completed      = false;//当前请求是否已结束。
  boolean           fromCache      = false;
  int               fallbackCount  = 0;
  /**
   * getQueueTime returns this stored value; getTotalTime computes its own figure from startTime
   * and endTime and never reads it.
   */
  long              totalTime      = 0l;
  long              sendStart      = 0l;
  long              sendEnd        = 0l;
  String            sessionId      = null;
  long              lastUpdate     = 0l;
  int               errorCount     = 0;
  int               redirectCount  = 0;
  String            tag            = null;//请求标签
  int               sequence       = 0;
  /**
   * Holds one entry per attempt in the order addRetry created them, so the last element is always
   * the attempt now in progress; indexes handed out by addRetry match positions here.
   */
  List<PerformanceRetryEntity> retries = new ArrayList<>();
  int attemptCount = 0;
  int bufferSize = 0;
  int pendingCount = 0;

  public int getBufferSize() {
    return bufferSize;
  }

  public int getPendingCount() {
    return pendingCount;
  }

  public int getFallbackCount() {
    return fallbackCount;
  }

  public int getRedirectCount() {
    return redirectCount;
  }

  public int getRetryCount() {
    return retryCount;
  }

  /**
   * Reads requestTime from the last attempt only; with no attempts it logs and returns 0.
   */
  public int getLastRequestTime() {
    int result = 0;
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getRequestTime");
    } else {
      result = retries.get(retries.size() - 1).requestTime;
    }
    return result;
  }

  public int getErrorCount() {
    return errorCount;
  }

  /**
   * Prefers the request-wide exception and only then falls back to the exception stored in the
   * last attempt's statistics, which may be null.
   */
  public Exception getException() {
    if (exception != null) {
      return exception;
    }
    return getLastException();
  }
  public boolean isFromCache() {
    return fromCache;
  }

  /**
   * Only the last attempt is consulted, so a request whose first attempt failed and whose retry
   * succeeded (no request-wide exception) counts as successful.
   */
  public boolean isSuccessful() {
    return (exception == null) && (getLastException() == null);
  }

  /**
   * An out-of-range index makes getRetryException return null, so this also reports true for
   * attempts that do not exist.
   */
  public boolean isRetryErrorFree(int index) {
    return getRetryException(index) == null;
  }
  /**
   * 自动重试的时候，只记录当前次数的请求。
   */
  public void setStatistics(StatisticsEntity statisticsEntity) {
    // Attaches the statistics to the current (last) attempt; called before any addRetry, the value
    // is dropped and only an error is logged.
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setOkHttpStatisticsEntity");
    } else {
      retries.get(retries.size() - 1).statisticsEntity = statisticsEntity;
    }
  }

  public void setCallHashCode(String callHashCode) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setCallHashCode");
    } else {
      retries.get(retries.size() - 1).callHashCode = callHashCode;
    }
  }
  public void setFallback(int isFallback) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setFallback");
    } else {
      retries.get(retries.size() - 1).fallback = isFallback;
    }
  }

  /**
   * Returns 0 when no attempts exist but -1 when attempts exist and the index is outside
   * 0..size-1.
   */
  public int getFallback(int index) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getFallback");
    } else {
      if (index >= 0 && retries.size() > index) {
        return retries.get(index).fallback;
      } else {
        HttpLog.error("getFallback index error, index = %s, size = ", index, retries.size());
        return -1;
      }
    }
    return 0;
  }

  public String getTag() {
    return tag;
  }

  public int getAttemptCount() {
    return attemptCount;
  }

  /**
   * Re-creates the list if it was set to null, then appends a fresh entry; the return value is its
   * index, e.g. the third call returns 2, ready for the indexed getters.
   */
  public int addRetry() {
    if (retries == null) {
      retries = new ArrayList<>();
    }
    PerformanceRetryEntity entity = new PerformanceRetryEntity();
    retries.add(entity);
    return retries.size() - 1;
  }

  /**
   * Responses served from cache skip this write, so the current attempt keeps whatever lastRequest
   * value it already had.
   */
  public void setLastRequest(int islastRequest) {
    if (fromCache) {
      HttpLog.debug("url = %s from cache, ignore lastRequest", url);
    } else {
      if (retries == null || retries.size() == 0) {
        HttpLog.error("error to setLastRequest");
      } else {
        retries.get(retries.size() - 1).lastRequest = islastRequest;
      }
    }

  }

  /**
   * Unlike most siblings, an empty list returns 0 without logging; only an out-of-range index logs
   * and yields -1.
   */
  public int  getLastRequest(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
      result = 0;
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).lastRequest;
      } else {
        HttpLog.error("getLastRequest index error, index = %s, size = ", index, retries.size());
        result = -1;
      }
    }
    return result;
  }

  /**
   * Each attempt gets its own requestTime; set it after the matching addRetry so the value lands
   * on the right entry.
   */
  public void setRequestTime(int milliseconds) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setRequestTime");
    } else {
      retries.get(retries.size() - 1).requestTime = milliseconds;
    }
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public void setRetryTime(int milliseconds) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setRetryTime");
    } else {
      retries.get(retries.size() - 1).retryTime = milliseconds;
    }
  }


  /**
   * The three timeout setters each write only the current attempt, so timeouts that change between
   * retries stay distinguishable per index.
   */
  public void setReadTimeout(int milliseconds) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setReadTimeout");
    } else {
      retries.get(retries.size() - 1).readTimeout = milliseconds;
    }
  }

  /**
   * Returns -1 both when there are no attempts and when the index is out of range, so -1 never
   * comes from a stored timeout unless that value was set explicitly.
   */
  public int getReadTimeout(int index) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getReadTimeout");
    } else {
      if (index >= 0 && retries.size() > index) {
        return retries.get(index).readTimeout;
      } else {
        HttpLog.error("getReadTimeout index error, index = %s, size = ", index, retries.size());
        return -1;
      }
    }
    return -1;
  }

  public void setWriteTimeout(int milliseconds) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setWriteTimeout");
    } else {
      retries.get(retries.size() - 1).writeTimeout = milliseconds;
    }
  }

  public int getWriteTimeout(int index) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getWriteTimeout");
    } else {
      if (index >= 0 && retries.size() > index) {
        return retries.get(index).writeTimeout;
      } else {
        HttpLog.error("getWriteTimeout index error, index = %s, size = ", index, retries.size());
        return -1;
      }
    }
    return -1;
  }

  public void setConnectTimeout(int milliseconds) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to setConnectTimeout");
    } else {
      retries.get(retries.size() - 1).connectTimeout = milliseconds;
    }
  }

  public int getConnectTimeout(int index) {
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getConnectTimeout");
    } else {
      if (index >= 0 && retries.size() > index) {
        return retries.get(index).connectTimeout;
      } else {
        HttpLog.error("getConnectTimeout index error, index = %s, size = ", index, retries.size());
        return -1;
      }
    }
    return -1;
  }

  /**
   * Empty list gives 0 (with a log line), an out-of-range index gives -1; e.g. with two attempts,
   * index 2 yields -1.
   */
  public int getRequestTime(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getRequestTime");
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).requestTime;
      } else {
        HttpLog.error("getRequestTime index error, index = %s, size = ", index, retries.size());
        result = -1;
      }
    }
    return result;
  }

  /**
   * Here the empty case also yields -1, matching the out-of-range case rather than the 0 used by
   * getRequestTime.
   */
  public int getRetryTime(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
      HttpLog.error("error to getRetryTime");
      result = -1;
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).retryTime;
      } else {
        HttpLog.error("getRetryTime index error, index = %s, size = ", index, retries.size());
        result = -1;
      }
    }
    return result;
  }

  /**
   * Returns null when there are no attempts or when the last attempt never received a
   * StatisticsEntity.
   */
  public Exception getLastException() {
    if (retries != null && retries.size() != 0) {
      return retries.get(retries.size() - 1).statisticsEntity == null ? null: retries.get(retries.size() - 1).statisticsEntity.exception;
    }
    return null;
  }

  /**
   * An empty list returns null silently; only a bad index is logged.
   */
  public Exception getRetryException(int index) {
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        return retries.get(index).statisticsEntity == null ? null : retries.get(index).statisticsEntity.exception;
      } else {
        HttpLog.error("getRetryException index error, index = %s, size = ", index, retries.size());
      }
    }
    return null;
  }

  /**
   * Returns the stored totalTime field rather than deriving anything from the queue timestamps.
   */
  public long getQueueTime() {
    return totalTime;
  }

  /**
   * Unlike the other duration getters, this has no check that both values are positive; it returns
   * the plain difference of the two fields.
   */
  public long getRequestDuration() {
    return requestEnd - queueTime;
  }

  /**
   * Sums the two per-attempt parts; each part is 0 when the attempt or its statistics are missing,
   * so e.g. header 12 and body 30 give 42, and a bad index gives 0.
   */
  public long getRequestSendTime(int index) {
    return getRequestHeaderTime(index) + getRequestBodyTime(index);
  }

  public long getResponseDuration() {
    long result = 0;
    // Both timestamps must be positive; if reading never finished, e.g. start 500 and end 0, the
    // result is 0 instead of a negative number.
    if (responseEnd > 0 && responseStart > 0) {
      result = responseEnd - responseStart;
    }
    return result;
  }
  public long getFirstByteDuration() {
    long result = 0;
    // Same guard as getResponseDuration: an unset start or end yields 0.
    if (firstByteEnd > 0 && firstByteStart > 0) {
      result = firstByteEnd - firstByteStart;
    }
    return result;
  }
  public long getTotalTime() {
    // Returns 0 until endTime is recorded; e.g. startTime 1000 and endTime 1350 give 350.
    if (endTime <= 0) {
      return 0;
    }
    return endTime - startTime;
  }
  /**
   * Returns the raw dequeue timestamp, not a duration.
   */
  public long getFetchTime() {
    return fetchTime;
  }

  public long getLastRequestDuration() {
    long result = 0;
    // Measures only the final attempt, using the same both-positive guard as the other duration
    // getters.
    if (lastRequestEnd > 0 && lastRequestStart > 0) {
      result = lastRequestEnd - lastRequestStart;
    }
    return result;
  }
  /**
   * A negative index selects the request-wide exception through getException; any other index
   * selects that attempt's exception, and a missing exception gives Log.getStackTraceString's
   * empty result.
   */
  public String getStackTrace(int index) {
    String result;
    if (index >= 0) {
      result = Log.getStackTraceString(getRetryException(index));
    } else {
      result = Log.getStackTraceString(getException());
    }
    // Caps the trace at 1024 characters so a deep stack cannot produce an unbounded string.
    if (result.length() > 1024) {
      result = result.substring(0, 1024);
    }
    return result;
  }

  /**
   * The per-attempt statistics getters from here on share one pattern: no attempts gives the
   * default silently, a bad index logs and gives the default, and an attempt without a
   * StatisticsEntity also gives the default.
   */
  public long getResponseHeaderTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.responseHeaderTime;
      } else {
        HttpLog.error("getResponseHeaderTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getResponseBodyTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.responseBodyTime;
      } else {
        HttpLog.error("getResponseBodyTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getRequestHeaderTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.requestHeaderTime;
      } else {
        HttpLog.error("getRequestHeaderTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getRequestBodyTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.requestBodyTime;
      } else {
        HttpLog.error("getRequestBodyTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * Byte counts come straight from the attempt's StatisticsEntity; 0 stands for both "nothing
   * sent" and "not recorded".
   */
  public long getRequestLength(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.requestLength;
      } else {
        HttpLog.error("getRequestLength index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getResponseLength(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.responseLength;
      } else {
        HttpLog.error("getResponseLength index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * DNS, secure-connect and connect times are kept per attempt, so a retry that reused a
   * connection can report different values from the first attempt.
   */
  public long getDnsTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.dnsTime;
      } else {
        HttpLog.error("getDnsTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getSecConnectTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.secConnectTime;
      } else {
        HttpLog.error("getSecConnectTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getConnectTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.connectTime;
      } else {
        HttpLog.error("getConnectTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public long getOkHttpTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.okHttpTime;
      } else {
        HttpLog.error("getOkHttpTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * Returns an int, unlike the long timing getters around it, with 0 as the default.
   */
  public int getStreamNum(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.streamNum;
      } else {
        HttpLog.error("getStreamNum index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * The empty-string default keeps callers from getting null in the fallback cases.
   */
  public String getServerIp(int index) {
    String result = "";
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? "" : retries.get(index).statisticsEntity.serverIp;
      } else {
        HttpLog.error("getServerIp index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * With no usable statistics, the host is parsed from url through Uri.parse, so these fallback
   * paths depend on url having been set.
   */
  public String getHost(int index) {
    String result;
    if (retries == null || retries.size() == 0) {
      result = Uri.parse(url).getHost();
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? Uri.parse(url).getHost() : retries.get(index).statisticsEntity.host;
      } else {
        HttpLog.error("getHost index error, index = %s, size = ", index, retries.size());
        result = Uri.parse(url).getHost();
      }
    }
    return result;
  }

  /**
   * Same fallback shape as getHost, but takes the path component of url.
   */
  public String getPath(int index) {
    String result;
    if (retries == null || retries.size() == 0) {
      result = Uri.parse(url).getPath();
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? Uri.parse(url).getPath() : retries.get(index).statisticsEntity.path;
      } else {
        HttpLog.error("getPath index error, index = %s, size = ", index, retries.size());
        result = Uri.parse(url).getPath();
      }
    }
    return result;
  }

  /**
   * Falls back to StringTool.getQuery on url when no attempt statistics are available.
   */
  public String getQueryParam(int index) {
    String result;
    if (retries == null || retries.size() == 0) {
      result = StringTool.getQuery(url);
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? StringTool.getQuery(url) : retries.get(index).statisticsEntity.queryParam;
      } else {
        HttpLog.error("getQueryParam index error, index = %s, size = ", index, retries.size());
        result = StringTool.getQuery(url);
      }
    }
    return result;
  }

  /**
   * The method, protocol type and protocol version getters all default to an empty string.
   */
  public String getMethod(int index) {
    String result = "";
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? "" : retries.get(index).statisticsEntity.method;
      } else {
        HttpLog.error("getMethod index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public String getProtoType(int index) {
    String result = "";
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? "" : retries.get(index).statisticsEntity.protoType;
      } else {
        HttpLog.error("getProtoType index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public String getProtoVersion(int index) {
    String result = "";
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? "" : retries.get(index).statisticsEntity.protoVersion;
      } else {
        HttpLog.error("getProtoVersion index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * DNS type, errno and response code all default to 0 when the attempt or its statistics are
   * missing, so 0 cannot be told apart from a stored zero.
   */
  public int getDnsType(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.dnsType;
      } else {
        HttpLog.error("getDnsType index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public int getErrno(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.errno;
      } else {
        HttpLog.error("getErrno index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * A respCode of 0 means no status was stored for that attempt.
   */
  public int getRespCode(int index) {
    int result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.respCode;
      } else {
        HttpLog.error("getRespCode index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * Compression and keep-alive values are stored as strings and default to empty.
   */
  public String getRespComp(int index) {
    String result = "";
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? "" : retries.get(index).statisticsEntity.respComp;
      } else {
        HttpLog.error("getRespComp index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  public String getConnAlive(int index) {
    String result = "";
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? "" : retries.get(index).statisticsEntity.connAlive;
      } else {
        HttpLog.error("getConnAlive index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

  /**
   * Same per-attempt pattern as the other statistics getters, returning 0 for missing data.
   */
  public long getNetworkLatencyTime(int index) {
    long result = 0;
    if (retries == null || retries.size() == 0) {
    } else {
      if (index >= 0 && retries.size() > index) {
        result = retries.get(index).statisticsEntity == null ? 0 : retries.get(index).statisticsEntity.networkLatencyTime;
      } else {
        HttpLog.error("getNetworkLatencyTime index error, index = %s, size = ", index, retries.size());
      }
    }
    return result;
  }

}
