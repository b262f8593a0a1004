package com.smart.scan.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smart.scan.lib.data.UploadFileData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JsonUtilsTest {

    @Test
    public void beansListsAndMapsSurviveARoundTrip() {
        UploadFileData data = new UploadFileData("f1.png");
        List<UploadFileData> list = Arrays.asList(data, new UploadFileData("f2.pdf"));
        Map<String, String> map = Collections.singletonMap("type", "FILE");

        assertEquals(data, JsonUtils.fromJson(JsonUtils.toJson(data), UploadFileData.class));
        assertEquals(list, JsonUtils.fromJsonList(JsonUtils.toJson(list), UploadFileData.class));
        assertEquals(map, JsonUtils.parseStringMap(JsonUtils.toJson(map)));
    }

    @Test
    public void unreadableOrEmptyJsonGivesNull() {
        assertNull(JsonUtils.fromJson("{\"file\":", UploadFileData.class));
        assertNull(JsonUtils.fromJsonList("", UploadFileData.class));
    }
}
