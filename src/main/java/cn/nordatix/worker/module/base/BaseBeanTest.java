package cn.nordatix.worker.module.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The server's reply envelope {"status":int, "message":String, "data":{...}} with "data" read as a
 * bean of type T, for the Retrofit (MVP) screens. "data" that is not a JSON object (missing, "[]")
 * leaves getData() null.
 */
public class BaseBeanTest<T> {
    private int status;
    private String message;
    private T data;

    public static <T> BaseBeanTest<T> fromJson(String json, Class<T> clazz) {
        JSONObject obj = JSON.parseObject(json);
        BaseBeanTest<T> bean = new BaseBeanTest<T>();
        bean.setStatus(obj.getIntValue("status"));
        bean.setMessage(obj.getString("message"));
        Object data = obj.get("data");
        if (data instanceof JSONObject) {
            bean.setData(((JSONObject) data).toJavaObject(clazz));
        }
        return bean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
