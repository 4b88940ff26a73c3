/*
 * Marker type that adds nothing to the network library's response-parser contract.
 */
package app.net.parser;

import com.velreren.net.adapter.IResponseParser;

public interface BaseResponseParser<T> extends IResponseParser<T> {

}
