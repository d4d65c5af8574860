package live.jialing.core.web;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the JSON result of a call; code 0 is success.
 */
public class ResponseResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
