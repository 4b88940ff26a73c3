/*
 * Declares the history-service calls, each keyed by the auth token. The offline fetches come in
 * overloads that add a dateTag, a business and a filterType in turn, and each returns an
 * OfflineMessage whose dateTag is the one to pass next time. Read state goes both ways: the
 * get*Viewed calls answer a map from id text to a long, and the set*Viewed calls send a map of
 * longs.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.entity.HistoryParam;
import com.iqiyi.hcim.entity.HistoryReceipt;
import com.iqiyi.hcim.entity.HistorySession;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The calls of the history service: offline messages, revokes, read state and stored messages; HistoryServiceImple implements them.
 */
public interface HistoryServiceApi {

    HttpResult<OfflineMessage> getAllBizOfflineMessage(String authToken, String dateTag);

    HttpResult<OfflineMessage> getAllBizOfflineMessage(String authToken, String dateTag, String filterType);

    HttpResult<OfflineMessage> getOfflineMessage(String authToken);

    HttpResult<OfflineMessage> getOfflineMessage(String authToken, String dateTag);

    HttpResult<OfflineMessage> getOfflineMessage(String authToken, String dateTag, Business business);

    HttpResult<OfflineMessage> getOfflineMessage(String authToken, String dateTag, Business business, String filterType);

    HttpResult<OfflineMessage> getOfflineCommand(String authToken, String dateTag, String business);

    HttpResult<OfflineMessage> getRevokeMessage(String authToken, String timestamp);

    /**
     * The ids go in as longs but come back as the map's string keys.
     */
    HttpResult<Map<String, Long>> getGroupCurrent(String authToken, Collection<Long> gids);

    HttpResult<Map<String, Long>> getPrivateCurrent(String authToken, Collection<Long> uids);

    /**
     * getGroupReceipt asks about several store ids at once; getGroupReceiptMembers asks about a
     * single one.
     */
    HttpResult<HistoryReceipt> getGroupReceipt(String authToken, long gid, Collection<Long> storeIds);

    HttpResult<Map<String, Long>> getGroupViewed(String authToken);

    HttpResult setGroupViewed(String authToken, Map<Long, Long> viewedIds);

    HttpResult<HistoryReceipt> getGroupReceiptMembers(String authToken, long gid, long storeId);

    HttpResult<Map<String, Long>> getPrivateViewed(String authToken);

    HttpResult setPrivateViewed(String authToken, Map<Long, Long> viewedIds);

    HttpResult<HistoryReceipt> getPrivateReceipt(String authToken, long touid, Collection<Long> storeIds);

    HttpResult<List<HistorySession>> getGroupMessage(String authToken, Collection<HistoryParam> historyParams);

    HttpResult<List<HistorySession>> getPrivateMessage(String authToken, Collection<HistoryParam> historyParams);
}
