/*
 * Reads the bundled AppConfig.json asset and returns its server_address string, or null when the
 * asset can't be opened or parsed.
 */
package com.brarolor.com.sale.utils;

import com.brarolor.com.sale.global.SaleApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载服务器组网的配置文件
 */
public final class AppConfigLoader {

    /**
     * 从AppConfig.json配置文件中读取服务器地址
     * @return 服务器地址
     */
    public static String readServerAddress() {

        String address = null;

        // Any failure here is caught and yields null, whether the asset is missing, the JSON is
        // malformed or the key is absent (getString throws for a missing key).
        try {
            InputStream inputStream = SaleApplication.getAppContext().getAssets().open("AppConfig.json");
            address = parseServerAddress(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    //解析InputStream
    private static String parseServerAddress(InputStream inputStream) throws IOException, JSONException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int read;
        // Copies the stream into memory one byte at a time; toString then decodes it with the
        // platform default charset.
        while ((read = inputStream.read()) != -1) {
            outputStream.write(read);
        }
        String json = outputStream.toString(); //获得json字符串
        JSONObject jsonObject = new JSONObject(json);

        String address = jsonObject.getString("server_address");
        outputStream.close();
        inputStream.close();

        return address;
    }

}
