package com.lanvotra.library.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void splitsBaseAndParameters() {
        String url = "http://h/api/login?account=13800000000&password=&pwd=a_1";
        assertEquals("http://h/api/login?", UrlUtils.getBaseUrl(url));
        assertEquals("http://h/api/x", UrlUtils.getBaseUrl("http://h/api/x"));
        HashMap<String, String> params = UrlUtils.getUrlParams(url);
        assertEquals("13800000000", params.get("account"));
        assertEquals("a_1", params.get("pwd"));
        // a parameter without a value is left out
        assertEquals(2, params.size());
        assertNull(UrlUtils.getUrlParams("http://h/api/x?"));
        assertNull(UrlUtils.getUrlParams("http://h/api/x"));
    }
}
