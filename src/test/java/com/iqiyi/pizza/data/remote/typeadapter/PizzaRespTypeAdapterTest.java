package com.iqiyi.pizza.data.remote.typeadapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.remote.PizzaError;
import com.iqiyi.pizza.data.remote.PizzaResponse;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How the app's Gson reads every answer of its server (the feed, music and album screens' data): the
 * code and message come through whatever the data holds, and data that doesn't fit the expected type
 * becomes a local error response instead of a thrown parse error, so the screens take their error path.
 */
public class PizzaRespTypeAdapterTest {

    private static final Type FEEDS = new TypeToken<PizzaResponse<List<Feed>>>() {}.getType();

    @Test
    public void dataOfTheWrongShapeBecomesALocalError() {
        Gson gson = new Gson();

        PizzaResponse<List<Feed>> ok = gson.fromJson(
                "{\"code\":\"A00000\",\"msg\":null,\"data\":[{\"id\":7,\"video_title\":\"T\"}]}", FEEDS);
        assertTrue(ok.isSuccessful());
        assertEquals("", ok.getMsg());
        assertEquals(7L, (long) ok.getData().get(0).getId());

        PizzaResponse<List<Feed>> broken = gson.fromJson(
                "{\"code\":\"A00000\",\"msg\":\"\",\"data\":\"not a list\"}", FEEDS);
        assertTrue(broken instanceof PizzaError);
        assertEquals(PizzaResponse.LOCAL_CODE_ERROR, broken.getCode());
        assertFalse(broken.isSuccessful());
    }

    @Test
    public void anAnswerWithoutAMessageIsStillRead() {
        PizzaResponse<List<Feed>> ok = new Gson().fromJson(
                "{\"code\":\"A00000\",\"data\":[{\"id\":7,\"video_title\":\"T\"}]}", FEEDS);
        assertTrue(ok.isSuccessful());
        assertEquals("", ok.getMsg());
        assertEquals(7L, (long) ok.getData().get(0).getId());
    }
}
