package cn.nordatix.worker.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import cn.nordatix.worker.bean.BeanSrvResp;

/**
 * Reply handler of the WorkerRestClient calls: an HTTP success whose body is the JSON envelope
 * reaches onOK with it parsed into BeanSrvResp, whatever its "status"; a transport failure, an HTTP
 * error or a body that is not that JSON reaches onNG. statusCode 0 in onNG means no response came
 * back. Both run on the thread that created the handler (the UI thread).
 */
public abstract class OnResponse extends AsyncHttpResponseHandler {

    public abstract void onOK(int statusCode, Header[] headers, BeanSrvResp resp);

    public abstract void onNG(int statusCode, Header[] headers, String responseBody, Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = toText(responseBody);
        BeanSrvResp resp;
        try {
            resp = JSON.parseObject(body, BeanSrvResp.class);
        } catch (JSONException e) {
            onNG(statusCode, headers, body, e);
            return;
        }
        if (resp == null) {
            onNG(statusCode, headers, body, new JSONException("empty reply"));
            return;
        }
        onOK(statusCode, headers, resp);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onNG(statusCode, headers, toText(responseBody), error);
    }

    private String toText(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, getCharset());
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
