/*
 * Assigns labels 1 to 5 to the five PostBody.BodyType constants, in a table sized from the runtime
 * values() count.
 */
package network.adapter.okhttp;

import com.velreren.net.adapter.PostBody;

// Ordinal lookup table used by switch statements over PostBody.BodyType.
class PostBodyTypeMap {
    static final int[] $SwitchMap$com$qiyi$net$adapter$PostBody$BodyType = new int[PostBody.BodyType.values().length];

    static {
        // Each entry has its own try so that a NoSuchFieldError for one constant, raised when the
        // BodyType loaded at runtime lacks it, skips only that entry; its slot, like any unlisted
        // one, stays 0.
        try {
            $SwitchMap$com$qiyi$net$adapter$PostBody$BodyType[PostBody.BodyType.STRING_BODY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qiyi$net$adapter$PostBody$BodyType[PostBody.BodyType.JSON_BODY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qiyi$net$adapter$PostBody$BodyType[PostBody.BodyType.BYTE_ARRAY_BODY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qiyi$net$adapter$PostBody$BodyType[PostBody.BodyType.FORM_BODY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qiyi$net$adapter$PostBody$BodyType[PostBody.BodyType.POST_FILE_BODY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
