/*
 * Checks that a CompositeFilter of a TypeFilter and an IdFilter accepts a wrapped message only
 * when both parts match. Four envelopes are tried: an auth reply with the matching id, an auth
 * reply with another id, a ping reply with the same id, and an empty envelope.
 */
package nexus.client.core.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iqiyi.hcim.proto.nano.ProtoPackets.QAuthResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QPingResponse;
import com.iqiyi.hcim.proto.nano.ProtoPackets.QYOneMessage;

import org.junit.Test;

/** Connector's reply matching: a request waits only for its own reply, by type and id. */
public class ReplyFilterTest {

    @Test
    public void onlyTheReplyOfTheSameTypeAndIdIsTaken() {
        MessageFilter authReplyFilter = new CompositeFilter(new TypeFilter(5), new IdFilter("a1"));

        QAuthResponse own = new QAuthResponse();
        own.mId = "a1";
        QAuthResponse other = new QAuthResponse();
        other.mId = "a2";
        QPingResponse sameIdOtherType = new QPingResponse();
        sameIdOtherType.mId = "a1";

        assertTrue(authReplyFilter.accept(new QYOneMessage().setAuthrsp(own)));
        assertFalse(authReplyFilter.accept(new QYOneMessage().setAuthrsp(other)));
        assertFalse(authReplyFilter.accept(new QYOneMessage().setPingrsp(sameIdOtherType)));
        // An envelope with no reply set has no type or id that could match, so it is refused.
        assertFalse(authReplyFilter.accept(new QYOneMessage()));
    }
}
