package cn.nordatix.worker.bean;

/**
 * The server's reply envelope {"status":int, "message":String, "data":...}. "status" is the code in
 * the body (200 ok, 402, 403, 444, 445...), not the HTTP code; "data" is kept as its raw JSON text
 * (object or array) for the caller to parse.
 */
public class BeanSrvResp {
    private int status;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
