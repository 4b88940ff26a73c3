/*
 * Encodes a QMessage with nano protobuf and wraps it in Base64 as stored content. It checks that
 * CloudProtoMessageParser.parse turns that content into a BaseMessage, and returns null for
 * content that is not a message.
 */
package com.iqiyi.hcim.connector;

import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** IM messages the app reads back from the cloud store or a push: the wire form decoded into the SDK's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudProtoMessageParserTest {

    @Test
    public void aStoredWireMessageBecomesTheMessageAddressedToTheUser() {
        QMessage wire = new QMessage();
        wire.mId = "m-1";
        wire.from = "42";
        wire.body = "{\"itype\":\"like\"}";
        wire.date = 1700000000000L;
        wire.storeId = 7;
        wire.itype = "like";
        // Base64.DEFAULT may insert line breaks in its output, so the parser has to accept that
        // form.
        String content = Base64.encodeToString(MessageNano.toByteArray(wire), Base64.DEFAULT);

        // The second argument is the receiving user; the test sets no recipient on the wire
        // message, yet getTo returns this value.
        BaseMessage message = CloudProtoMessageParser.parse(content, "1001");

        assertEquals("m-1", message.getMessageId());
        assertEquals("42", message.getFrom());
        assertEquals("1001", message.getTo());
        assertEquals(1700000000000L, message.getDate());
        assertEquals(7, message.getStoreId());
        // With itype set to like, the type is CUSTOM and the itype is kept as its custom type.
        assertEquals(BaseMessage.Type.CUSTOM, message.getType());
        assertEquals("like", message.getType().getCustomType());
        // Messages read from this content are marked as coming from the cloud store.
        assertTrue(message.isFromCloudStore());
    }

    @Test
    public void contentThatIsNoMessageGivesNull() {
        // Failures at three stages: no content, text that is not valid Base64, and valid Base64
        // whose bytes do not form a message. Each gives null rather than an exception.
        assertNull(CloudProtoMessageParser.parse("", "1001"));
        assertNull(CloudProtoMessageParser.parse("not base64 !!", "1001"));
        assertNull(CloudProtoMessageParser.parse(Base64.encodeToString(new byte[]{(byte) 0xff, 0x01}, Base64.DEFAULT), "1001"));
    }
}
