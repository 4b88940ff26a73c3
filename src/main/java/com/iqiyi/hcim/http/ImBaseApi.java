package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HttpResult;
import java.util.List;

/**
 * The calls of the IM base service: the address list of a domain; ImBaseService implements them.
 */
public interface ImBaseApi {

    HttpResult<List<String>> dns(String domain);
}
