/*
 * Parses fixed JSON envelopes with the app's Response and checks each accessor: success comes from
 * the envelope's status, and named fields come from "data". Numbers come back as Double, but the
 * text accessors read integral ones without a decimal part. Missing lists, maps and arrays read as
 * empty rather than null.
 */
package com.valteza.patient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valteza.patient.MV.Response;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The envelope as its callers read it: status, msg and the fields under "data". */
public class ResponseTest {

    /**
     * The data object has its own "status" of "进行中", so a field read that fell back to the
     * envelope would return "1".
     */
    private final Response ok = new Response("{\"status\":\"1\",\"msg\":\"成功\",\"data\":{"
            + "\"name\":\"王医生\",\"prize\":30.0,\"prdId\":3,\"status\":\"进行中\","
            + "\"cityHot\":[{\"cityCode\":\"110100\",\"cityName\":\"北京\",\"n\":2}],"
            + "\"userInfo\":{\"userId\":\"7\"},\"piclist\":[\"a.jpg\",\"b.jpg\"]}}");

    @Test
    public void statusOneIsSuccessAndOtherCodesAreNot() {
        assertTrue(ok.isSucceed());
        assertEquals("成功", ok.getMsg());
        Response refused = new Response("{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        assertFalse(refused.isSucceed());
        assertEquals("验证码错误", refused.getMsg());
        // A numeric status is still returned as text, as "1000".
        assertEquals("1000", new Response("{\"status\":1000,\"msg\":\"x\"}").getStatus());
    }

    @Test
    public void fieldsAreReadFromDataNotTheEnvelope() {
        assertEquals("进行中", ok.getString("status"));
        assertEquals("王医生", ok.getString("name"));
        assertEquals("7", ok.getMap("userInfo").get("userId"));
        assertEquals("7", ok.getData().get("userInfo") instanceof Map ? "7" : "");
    }

    @Test
    public void numbersAreDoublesAndIntegralOnesReadAsPlainText() {
        // Both numbers come back as Double, even the integral prdId.
        assertEquals(30.0, (Double) ok.getObject("prize"), 0);
        assertEquals(3.0, (Double) ok.getObject("prdId"), 0);
        assertEquals("3", ok.getString("prdId"));
        List<Map<String, String>> cities = ok.getListData("cityHot");
        assertEquals("北京", cities.get(0).get("cityName"));
        // Inside list entries, numbers also read as text without a decimal part: 2 becomes "2".
        assertEquals("2", cities.get(0).get("n"));
        assertArrayEquals(new Object[]{"a.jpg", "b.jpg"}, ok.getArgs("piclist"));
    }

    @Test
    public void missingListsAndMapsAreEmpty() {
        // This envelope has no "data" at all, and the accessors still return empty values.
        Response bare = new Response("{\"status\":\"1\",\"msg\":\"\"}");
        assertTrue(bare.getListData("cityHot").isEmpty());
        assertTrue(bare.getMap("appData").isEmpty());
        assertEquals(0, bare.getArgs("piclist").length);
    }
}
