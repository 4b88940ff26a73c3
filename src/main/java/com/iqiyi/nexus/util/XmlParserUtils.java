/*
 * Turns an XML string holding a message stanza into a Message object. parseCenter creates a pull
 * parser over the string and advances to the first message start tag, then hands the parser,
 * positioned on that tag, to parseMessage. parseMessage reads the message attributes and then the
 * body, received and request child tags until the closing message tag. Parse errors are caught and
 * printed in parseCenter, so callers get null rather than an exception.
 */
package com.iqiyi.nexus.util;

import android.text.TextUtils;

import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.nexus.packet.Message;
import com.iqiyi.nexus.packet.XmlMessageReceipt;
import com.iqiyi.nexus.packet.XmlMessageRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserUtils {
    /**
     * Created on the first parseCenter call and reused by every later call; each call still makes
     * its own parser from it.
     */
    private static XmlPullParserFactory parserFactory;

    /**
     * Returns null when the input has no message element, or when any exception is thrown while
     * parsing, including a truncated message.
     */
    public static Message parseCenter(String message){
        Message result = null;
        try {
            parserFactory = parserFactory ==null?XmlPullParserFactory.newInstance():parserFactory;
            XmlPullParser xmlPullParser = parserFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(message));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        if ("message".equals(tagName)){
                            result = parseMessage(xmlPullParser);
                            // Returns at the first message element, so any content after it in the
                            // input is never read.
                            return result;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Must be called with the parser on the message start tag, because the Message object is only
     * created when that tag is seen. Child tags reached before it are skipped.
     */
    private static Message parseMessage(XmlPullParser parser) throws XmlPullParserException, IOException {
        Message message = null;
        boolean done = false;
        int eventType = parser.getEventType();
        while (!done) {
            switch (eventType) {
                case XmlPullParser.END_DOCUMENT:
                    done = true;
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("message".equals(name)) {
                        message = new Message();
                        String typeStr = parser.getAttributeValue("", "type");
                        Message.Type type = Message.Type.fromString(typeStr);
                        message.setType(type);
                        String dateStr = parser.getAttributeValue("", "date");
                        long date = NumUtils.parseLong(dateStr);
                        message.setDate(date);

                        // A missing id attribute becomes the placeholder ID_NOT_AVAILABLE, so the
                        // packet ID is never null.
                        String id = parser.getAttributeValue("", "id");
                        if (null == id) {
                            id = "ID_NOT_AVAILABLE";
                        }
                        message.setPacketID(id);
                        String from = parser.getAttributeValue("", "from");
                        message.setTo(parser.getAttributeValue("", "to"));
                        message.setFrom(from);
                        message.setAckid(parser.getAttributeValue("", "ackid"));
                        message.setMsgId(parser.getAttributeValue("", "messageid"));
                        // A non-empty storeId overrides group_messageid. For example,
                        // group_messageid="5" with storeId="9" stores 9, while storeId="" keeps 5.
                        String groupMsgId =   parser.getAttributeValue("","group_messageid") ;
                        String storeId = parser.getAttributeValue("", "storeId");
                        if(!TextUtils.isEmpty(storeId)) {
                            groupMsgId = storeId;
                        }
                        message.setStoreId(NumUtils.parseLong(groupMsgId));

                        // The at attribute is split on commas, so "a,b" gives the list [a, b].
                        // When the attribute is absent, split on null throws, the exception is
                        // swallowed, and the at list stays unset.
                        try {
                            String at = parser.getAttributeValue("", "at");
                            List<String> atList = Arrays.asList(at.split(","));
                            message.setAtList(atList);
                        }catch (Exception e){}

                        // The sender JID is read only for group chat messages; other types leave
                        // it unset.
                        if (Message.Type.groupchat.equals(type)) {
                            String sJid = parser.getAttributeValue("", "senderjid");

                            message.setGroupSenderJid(sJid);
                        }
                    } else if ("body".equals(name)) {
                        if(message != null) {
                            String encrypType = parser.getAttributeValue("","encrypType");
                            int encrypTypeInt = NumUtils.parseInteger(encrypType);
                            // nextText consumes the text and moves the parser to the body end tag,
                            // so the next event starts after the body element.
                            String body = parser.nextText();
                            message.setBody(body,encrypTypeInt);
                        }
                    } else if (name.equals("received")) {
                        if(message != null) {
                            String gid = parser.getAttributeValue("", "gid");
                            String receiptType = parser.getAttributeValue("", "type");
                            String msgId = parser.getAttributeValue("", "messageid");
                            String storeId = parser.getAttributeValue("", "storeId");
                            String total = parser.getAttributeValue("", "total");
                            String sendTotal = parser.getAttributeValue("", "sendTotal");
                            String readTotal = parser.getAttributeValue("", "readTotal");

                            // Builds the receipt from the received tag. Its numeric attributes
                            // (storeId, total, sendTotal, readTotal, type) go through NumUtils
                            // before being set, and the receipt is attached to the message.
                            XmlMessageReceipt xmlMessageReceipt = new XmlMessageReceipt(msgId);
                            xmlMessageReceipt.setReceiptGroupId(gid);
                            xmlMessageReceipt.setStoreId(NumUtils.parseLong(storeId));
                            xmlMessageReceipt.setTotal(NumUtils.parseLong(total));
                            xmlMessageReceipt.setSendTotal(NumUtils.parseLong(sendTotal));
                            xmlMessageReceipt.setReadTotal(NumUtils.parseLong(readTotal));
                            xmlMessageReceipt.setReceiptType(NumUtils.parseLong(receiptType));

                            message.setReceipt(xmlMessageReceipt);
                        }
                    } else  if (name.equals("request")) {
                        if(message != null) {
                            String requestType = parser.getAttributeValue("", "type");
                            // The request type attribute is parsed with NumUtils and wrapped in an
                            // XmlMessageRequest attached to the message.
                            message.setRequest(new XmlMessageRequest(NumUtils.parseLong(requestType)));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The closing message tag ends parsing and returns the Message built from the
                    // attributes and child tags above.
                    if ("message".equals(parser.getName())) {
                        if (message != null) {
                            return message;
                        } else {
                            message = null;
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Reached only when the document ends before a closing message tag.
        return null;
    }
}
